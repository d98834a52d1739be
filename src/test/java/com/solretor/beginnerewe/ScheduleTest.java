package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/* The review schedule the quiz and the launch screen rest on. */
public class ScheduleTest extends AppTest {

    static final long DAY = 1440 * MINUTE;

    @Test
    public void aPhraseIsDueAMinuteAfterLearningThenAtItsNextReviewWhichMovesFurtherEachTime() {
        // A fixed time keeps the schedule independent of the clock.
        long learnt = 1_700_000_000_000L;
        learn(1, learnt);
        assertEquals(0, db.countDue(learnt + MINUTE - 1));
        assertEquals(1, db.countDue(learnt + MINUTE));

        db.markWordReviewed(1);
        assertEquals(0, db.countDue(learnt + DAY));
        // After a review, due equals next, eight days after learning.
        assertEquals(1, db.countDue(learnt + 8 * DAY));

        long now = learnt + 9 * DAY;
        assertEquals(1, db.countSessions(now));
        db.updateSessions(now);
        // Next minus learnt was 8 days, added to now.
        assertEquals(now + 8 * DAY, phrase(1, 14));
        assertEquals(0, db.countSessions(now));

        // Next minus learnt is now 17 days (9 + 8), so the interval grows.
        now += 17 * DAY;
        db.updateSessions(now);
        assertEquals(now + 17 * DAY, phrase(1, 14));
    }

    @Test
    public void learningAPhraseAgainReplacesItsSchedule() {
        learn(1, 1000);
        learn(1, 5000);
        // Each learning takes a new schedule id.
        assertEquals(2, db.getLastId());
        assertEquals(1, db.countWordsLearnt());
        assertEquals(5000 + MINUTE, phrase(1, 6));
    }
}
