package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OpTest extends AppTest {

    @Test
    public void aFirstLaunchShowsDayZeroAndOpensTheFirstLesson() {
        Op op = launch(Op.class, null);
        assertEquals("Day 0", text(op, R.id.mod_t));
        idle(2000);
        assertEquals("0 words learnt.", text(op, R.id.mod_c));
        Bp bp = follow(op, Bp.class);
        assertEquals("Woezɔ", text(bp, R.id.mld_t));
        assertEquals("Welcome", text(bp, R.id.mld_c));
    }

    @Test
    public void leavingTheLaunchScreenBrieflyStillOpensTheFirstLesson() {
        ActivityController<Op> screen = start(Op.class, null);
        idle(300);
        Op op = leaveAndReturn(screen);
        idle(2000);
        assertEquals("0 words learnt.", text(op, R.id.mod_c));
        opened(op, Bp.class);
    }

    @Test
    public void aLaunchOnALaterDayRollsTheDayOver() {
        long today = today();
        // Started three days ago, last launched yesterday, target met and rewarded: the launch
        // must reset all of this.
        db.setStartDay(today - 3);
        db.setLastDay(today - 1);
        db.setWordsLearnt(12);
        db.applyReward("za");
        // Phrase 1 is shown; phrase 2 is learnt, reviewed and deactivated.
        db.markWord(new long[]{35, 1});
        learn(2, System.currentTimeMillis() - 2 * MINUTE);
        db.markWordReviewed(2);
        db.updateActive(new long[]{0, 2});
        assertEquals(179, db.countNewWords(1));

        Op op = launch(Op.class, null);
        assertEquals(today, progress(1));
        assertEquals(0, progress(8));
        // The rollover clears the goal that applyReward set.
        assertEquals(0, progress(10));
        // Phrase 1's mark is cleared; phrase 2 is learnt and stays out of the 181.
        assertEquals(180, db.countNewWords(1));
        assertEquals(1, db.getWordState(2));
        // Phrase 2 is active again and due at once, though its review had moved its due eight days
        // on.
        assertEquals(1, db.countDue(System.currentTimeMillis()));

        idle(600);
        // the launch screen shows the day number on one of its three variants
        for (int launches = 1; launches < 40 && !text(op, R.id.mod_t).equals("Day 3"); launches++) {
            op = launch(Op.class, null);
            idle(600);
        }
        assertEquals("Day 3", text(op, R.id.mod_t));
    }

    @Test
    public void aLaunchWithTheTargetMetAndNothingDueGoesHome() {
        // Today's last day with 12 learnt means no rollover and the day's target is met.
        db.setStartDay(today() - 1);
        db.setLastDay(today());
        db.setWordsLearnt(12);
        Op op = launch(Op.class, null);
        idle(2000);
        opened(op, Sv.class);
    }

    @Test
    public void backPressedOnceOnTheLaunchScreenOnlyWarns() {
        Op op = launch(Op.class, null);
        op.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        // Waits past the launch screen's delay to show that nothing is started.
        idle(2000);
        assertNull(shadowOf(op).getNextStartedActivity());
    }
}
