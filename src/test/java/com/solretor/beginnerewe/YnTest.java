package com.solretor.beginnerewe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class YnTest extends AppTest {

    /**
     * The result values stored in answers, as WordDatabase.RIGHT_ANSWER and insertAnswer give
     * them.
     */
    static final int RIGHT = 789, WRONG = 321;
    /**
     * Ten minutes back, so phrases learnt then are already due.
     */
    final long past = System.currentTimeMillis() - 10 * MINUTE;

    /** Check says the meaning shown is the phrase's own, close that it is not. */
    private static void answer(Yn yn, boolean right) {
        // Which button means the meaning is right depends on the question's type.
        click(yn, (yn.questionType == 1) == right ? R.id.slb_fc : R.id.slb_sc);
    }

    @Test
    public void homesReviewButtonOpensTheQuizAndARightAnswerWaitsForTheNextReview() {
        learn(1, past);
        Sv start = launch(Sv.class, null);
        click(start, R.id.moreq);
        Yn yn = follow(start, Yn.class);
        assertTrue(text(yn, R.id.mld_cyn).startsWith(" The meaning of Woezɔ is '"));
        answer(yn, true);
        assertEquals(1, answers(1, RIGHT));
        // After a right answer nothing is due now, so the phrase's due has moved on.
        assertEquals(0, db.countDue(System.currentTimeMillis()));
        Sv home = follow(yn, Sv.class);
        // The row shows the phrase's one right answer.
        assertEquals("1", rowText(home.findViewById(R.id.svm), 0, R.id.eli_y));
    }

    @Test
    public void aWrongAnswerOrTimeOutDeactivatesThePhraseAndBackCountsAsWrong() {
        learn(1, past);
        // Phrase 1 is due a millisecond earlier, so it is asked first.
        learn(2, past + 1);
        answer(launch(Yn.class, "yk_gx", 77, 999, 0), false);
        assertEquals(1, answers(1, WRONG));
        assertEquals(0, db.getWordState(1));

        Yn yn = launch(Yn.class, "yk_gx", 77, 999, 0);
        // Waits past the question's time limit.
        idle(12000);
        assertEquals(1, answers(2, WRONG));
        assertEquals(0, db.getWordState(2));
        opened(yn, Sv.class);

        launch(Yn.class, "yk_gx", 77, 999, 0).onBackPressed();
        assertEquals(2, answers(2, WRONG));

        // the question's timer runs again when the user comes back to it
        Yn returnedTo = leaveAndReturn(start(Yn.class, "yk_gx", 77, 999, 0));
        idle(12000);
        assertEquals(3, answers(2, WRONG));
        opened(returnedTo, Sv.class);

        Sv home = launch(Sv.class, null);
        ListView list = home.findViewById(R.id.svm);
        // A learnt but inactive phrase reads 'to relearn', and tapping it opens a card.
        assertEquals("to relearn", rowText(list, 0, R.id.tic_p));
        tapRow(list, 0);
        assertEquals(R.id.mld_t, ShadowDialog.getLatestDialog().findViewById(R.id.mld_t).getId());
    }

    @Test
    public void fourRightAnswersInARowBringABonusPhrase() {
        for (int id = 1; id <= 5; id++) {
            // Distinct times keep the due order fixed.
            learn(id, past + id);
        }
        Yn yn = launch(Yn.class, "yk_gx", 77, 999, 0);
        for (int streak = 1; streak < 4; streak++) {
            answer(yn, true);
            yn = follow(yn, Yn.class);
            // The third extra counts right answers in a row.
            assertArrayEquals(new int[]{45, 999, streak}, yn.getIntent().getIntArrayExtra("yk_gx"));
        }
        answer(yn, true);
        Fu bonus = follow(yn, Fu.class);
        assertEquals(" Bonus Word! ", bonus.getActionBar().getTitle());
        assertEquals("Mele nyuie", text(bonus, R.id.mld_t));
    }
}
