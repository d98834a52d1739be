package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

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
            // Column 8 is the day's learnt count, which each phrase raises.
            assertEquals(learnt, progress(8));
            click(bp, R.id.lwl_but);
            if (learnt == 1) {
                assertEquals("Ŋdi", text(bp, R.id.mld_t));
                assertEquals("Good morning", text(bp, R.id.mld_c));
            }
        }
        assertEquals(12, db.countLearned(1));
        // Each phrase is due a minute after learning; the extra millisecond covers the time the
        // test takes.
        assertEquals(12, db.countDue(System.currentTimeMillis() + MINUTE + 1));
        Sv home = follow(bp, Sv.class);
        assertEquals("12 /12 words learnt today.", home.getActionBar().getTitle());
    }

    @Test
    public void theStageAdvancesWhenItsLearntPhrasesReachTheThresholdAndTheNextDayTeachesLessonTwo() {
        // fourteen days of twelve phrases from the first lesson
        for (long id = 1; id <= 168; id++) {
            learn(id, System.currentTimeMillis());
        }
        Bp bp = launch(Bp.class, "bk_gx", 97, 0);
        learnShown(bp);
        // 168 phrases learnt beforehand plus one here; the stage is still 1 at 169 and becomes 2
        // with the next phrase.
        assertEquals(169, db.countStageOneWords());
        assertEquals(1, progress(4));
        click(bp, R.id.lwl_but);
        learnShown(bp);
        assertEquals(2, progress(4));

        // A last day of yesterday makes this launch a new day.
        db.setLastDay(today() - 1);
        Op nextDay = launch(Op.class, null);
        idle(2000);
        assertEquals("Ŋkɔwò ɖe?", text(follow(nextDay, Bp.class), R.id.mld_t));
    }

    @Test
    public void aStageWithOneNewPhraseLeftSendsTheLearnScreenHome() {
        // Stage one has 181 phrases (see SvTest), so marking 180 leaves one new.
        for (long id = 1; id <= 180; id++) {
            db.markWord(new long[]{35, id});
        }
        opened(launch(Bp.class, "bk_gx", 97, 0), Sv.class);
    }

    @Test
    public void aPhraseShownBeforeTheUserLeftCanStillBeLearntOnReturn() {
        ActivityController<Bp> screen = start(Bp.class, "bk_gx", 97, 0);
        // Lets the phrase appear before the screen is left.
        idle(200);
        learnShown(leaveAndReturn(screen));
        assertEquals(1, progress(8));
    }
}
