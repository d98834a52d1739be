package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FuTest extends AppTest {

    @Test
    public void addingTheBonusPhraseLearnsItForATwelveHourReview() {
        // Three phrases are already learnt today, so the bonus phrase makes four.
        db.setWordsLearnt(3);
        Fu fu = launch(Fu.class, "bk_gx", 131, 0);
        assertEquals("Woezɔ", text(fu, R.id.mld_t));
        assertEquals("Welcome", text(fu, R.id.mld_c));
        click(fu, R.id.lwr_but);
        assertEquals(1, db.countWordsLearnt());
        assertEquals(4, progress(8));
        assertEquals(1, db.getWordState(1));
        // Next minus learnt time: 720 minutes is twelve hours.
        assertEquals(720 * MINUTE, phrase(1, 14) - phrase(1, 5));
        opened(fu, Sv.class);
    }
}
