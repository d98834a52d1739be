package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BpTest extends AppTest {

    /** Waits out the learn screen's timers, then learns the phrase shown. */
    private static void learnShown(Bp bp) {
        idle(2100);
        click(bp, R.id.lwr_but);
    }

    @Test
    public void learningTwelvePhrasesMeetsTheDaysTargetAndGoesHome() {
        Bp bp = launch(Bp.class, "bk_gx", 97, 0);
        for (int learnt = 1; learnt <= 12; learnt++) {
            learnShown(bp);
            assertEquals(learnt, progress(8));
            click(bp, R.id.lwl_but);
            if (learnt == 1) {
                assertEquals("Ŋdi", text(bp, R.id.mld_t));
                assertEquals("Good morning", text(bp, R.id.mld_c));
            }
        }
        assertEquals(12, db.countLearned(1));
        assertEquals(12, db.countDue(System.currentTimeMillis() + MINUTE + 1));
        Sv home = follow(bp, Sv.class);
        assertEquals("12 /12 words learnt today.", home.getActionBar().getTitle());
    }

    @Test
    public void theStageAdvancesWhenItsLearntPhrasesReachTheThreshold() {
        // the full book's first lesson: 170 more phrases after the 90 of this book, 168 of them learnt
        for (int i = 0; i < 170; i++) {
            db.getWritableDatabase().execSQL("INSERT INTO words (stage, ph, mea) VALUES (1, 'ph', 'mea')");
        }
        for (long id = 91; id < 91 + 168; id++) {
            learn(id, System.currentTimeMillis());
        }
        Bp bp = launch(Bp.class, "bk_gx", 97, 0);
        learnShown(bp);
        assertEquals(169, db.countStageOne());
        assertEquals(1, progress(4));
        click(bp, R.id.lwl_but);
        learnShown(bp);
        assertEquals(2, progress(4));
    }
}
