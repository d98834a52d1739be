package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/* The host's part for the tests: each test starts on a fresh install, with the app's database open beside it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Milliseconds, the unit of the schedule times.
     */
    static final long MINUTE = 60000;
    WordDatabase db;

    @Before
    public void openDatabase() {
        // The first open creates the tables and loads the phrase book into this test's fresh
        // database.
        db = new WordDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * With a null key the intent carries no extras; setup() takes the screen through create, start
     * and resume.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, String key, int... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, extras);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T launch(Class<T> screen, String key, int... extras) {
        return start(screen, key, extras).get();
    }

    /** The user leaves the screen briefly and comes back to it. */
    static <T extends Activity> T leaveAndReturn(ActivityController<T> screen) {
        // The callback order Android uses when a screen is hidden and shown again.
        return screen.pause().stop().restart().start().resume().get();
    }

    /** The intent the screen started, which must open that screen. */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        // Taking the intent removes it, so a second call sees the next one; if nothing was
        // started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    static void idle(long millis) {
        // Runs the main looper's tasks posted within that many milliseconds and advances its
        // clock.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** A text view of a row of the home list as it is drawn, or null where the row has none. */
    static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row.
        TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void tapRow(ListView list, int position) {
        // No row view is passed, so the listener gets null.
        list.performItemClick((View) null, position, list.getAdapter().getItemId(position));
    }

    /**
     * Column positions follow WordDatabase's progress query.
     */
    long progress(int column) {
        try (Cursor row = db.fetchProgress()) {
            row.moveToFirst();
            return row.getLong(column);
        }
    }

    long phrase(long id, int column) {
        try (Cursor row = db.queryWord((int) id)) {
            row.moveToFirst();
            return row.getLong(column);
        }
    }

    long answers(long word, int result) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(),
                "SELECT COUNT(*) FROM answers WHERE word = ? AND result = ?", new String[]{"" + word, "" + result});
    }

    /** Learns the phrase as Bp does, at that time. */
    void learn(long id, long time) {
        // Time 0 gives due 60000 and next 691200000, one minute and eight days later.
        db.insertLearnt(new long[]{id, time, time + MINUTE, time + 8 * 1440 * MINUTE, db.getLastId() + 1, 1});
    }

    long today() {
        // getDayNumber takes seconds.
        return db.getDayNumber(System.currentTimeMillis() / 1000);
    }
}
