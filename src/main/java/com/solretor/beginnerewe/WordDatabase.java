package com.solretor.beginnerewe;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/* The phrase book, each phrase's learning schedule, the answers given and the day's progress. */
public class WordDatabase extends SQLiteOpenHelper {

    /**
     * The file name in the app's database directory; with no file there, the helper runs onCreate
     * on the first open.
     */
    private static final String NAME = "beginnerewe.db";

    /** The goal flag once a rewarded ad is watched: the day's target is 18. */
    static final int REWARDED_GOAL = 37819173;
    /**
     * The result stored for a right answer; getWords counts answers with this value.
     */
    static final int RIGHT_ANSWER = 789;

    /**
     * Callers read this row by column position (the tests read 1 last_day, 4 stage, 8 learnt_today
     * and 10 goal), so new columns belong at the end.
     */
    private static final String PROGRESS = "SELECT _id, last_day, start_day, launch_state, stage, flag_a, reward,"
            + " note, learnt_today, flag_b, goal FROM progress";
    /**
     * Learnt means learnt is nonzero and active is 1; a learnt phrase with active 0 reads 'to
     * relearn'.
     */
    private static final String STATUS = "CASE WHEN learnt = 0 THEN 'new' WHEN active = 1 THEN 'learnt'"
            + " ELSE 'to relearn' END";
    /**
     * Also read by position: 5 learnt, 6 due, 9 the status, 11 fav and 14 next.
     */
    private static final String PHRASE = "SELECT _id, ph, mea, note, shown, learnt, due, mark, active, " + STATUS
            + ", reviewed, fav, stage, flag, next, length(ph), length(mea) FROM words";
    /** The phrases of a stage neither learnt nor shown. */
    private static final String NEW_IN_STAGE = "stage = ? AND learnt = 0 AND mark = 0";

    /**
     * Kept because onCreate reads the phrase book from resources, and it runs on the first open
     * rather than here.
     */
    private final Context context;

    public WordDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs inside the helper's transaction, so if the phrase book fails to load, no
        // tables are left and creation is tried again on the next open.
        db.execSQL("CREATE TABLE progress (_id INTEGER PRIMARY KEY, last_day INTEGER, start_day INTEGER,"
                + " launch_state INTEGER, stage INTEGER, flag_a INTEGER, reward TEXT, note TEXT,"
                + " learnt_today INTEGER, flag_b INTEGER, goal INTEGER)");
        // The only progress row; setProgress and the other progress updates have no WHERE and rely
        // on it being alone. The stage starts at 1.
        db.execSQL("INSERT INTO progress VALUES (1, 0, 0, 0, 1, 0, 'ze', '', 0, 79, 0)");
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, ph TEXT, mea TEXT, note TEXT DEFAULT '',"
                + " shown INTEGER DEFAULT 0, learnt INTEGER DEFAULT 0, due INTEGER DEFAULT 0, mark INTEGER DEFAULT 0,"
                + " active INTEGER DEFAULT 0, reviewed INTEGER DEFAULT 0, fav INTEGER DEFAULT 0, stage INTEGER,"
                + " flag TEXT DEFAULT 'a', next INTEGER DEFAULT 0, schedule_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE answers (_id INTEGER PRIMARY KEY, time INTEGER, word INTEGER, result INTEGER,"
                + " active INTEGER)");
        // one phrase a line: stage, Ewe, English
        try (BufferedReader book = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.phrases), StandardCharsets.UTF_8))) {
            for (String line = book.readLine(); line != null; line = book.readLine()) {
                // Each line must split into exactly three fields, since SQLite rejects any other
                // number of bind arguments; a blank line or a missing field aborts creation. The
                // stage is bound as text and stored as an integer by the column's affinity.
                db.execSQL("INSERT INTO words (stage, ph, mea) VALUES (?, ?, ?)", line.split("\t"));
            }
        } catch (IOException e) {
            throw new IllegalStateException("the phrase book can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the first version is the only one
    }

    /**
     * Creates or opens the database now, so the phrase book loads here rather than on the first
     * query; returns this for chaining.
     */
    public WordDatabase open() {
        getWritableDatabase();
        return this;
    }

    /**
     * Closing drops the cached connection, and the next getWritableDatabase opens a new one.
     */
    public void refresh() {
        close();
        open();
    }

    /**
     * rawQuery and longForQuery take only strings, so numbers are bound as text. Comparisons with
     * INTEGER columns still match because the column's affinity converts the text; an expression
     * without affinity needs a CAST, as in request 101.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private Cursor query(String sql, Object... values) {
        return getWritableDatabase().rawQuery(sql, args(values));
    }

    /**
     * execSQL binds each value with its own type, so Longs go in as integers.
     */
    private void exec(String sql, Object... values) {
        getWritableDatabase().execSQL(sql, values);
    }

    /**
     * Throws SQLiteDoneException when the query returns no row, and gives 0 for a NULL.
     */
    private long longFor(String sql, Object... values) {
        return DatabaseUtils.longForQuery(getWritableDatabase(), sql, args(values));
    }

    private long count(String where, Object... values) {
        return longFor("SELECT COUNT(*) FROM words WHERE " + where, values);
    }

    // the progress row

    public Cursor fetchProgress() {
        return query(PROGRESS);
    }

    /** The day number of the local date at that time, given in seconds. */
    public long getDayNumber(long seconds) {
        // julianday of a date is N.5 because Julian days begin at noon; reading it as a long drops
        // the half, so consecutive local dates give consecutive numbers in the device's time zone.
        return longFor("SELECT julianday(date(?, 'unixepoch', 'localtime'))", seconds);
    }

    /**
     * The column name is pasted into the SQL, so only the fixed names used below may be passed.
     */
    private void setProgress(String column, Object value) {
        exec("UPDATE progress SET " + column + " = ?", value);
    }

    public void setStartDay(long day) {
        setProgress("start_day", day);
    }

    public void setLastDay(long day) {
        setProgress("last_day", day);
    }

    public void setLaunchState(int state) {
        setProgress("launch_state", state);
    }

    public void setStage(int stage) {
        setProgress("stage", stage);
    }

    public void setWordsLearnt(int count) {
        setProgress("learnt_today", count);
    }

    /**
     * The code and the goal flag change in one statement.
     */
    public void applyReward(String code) {
        exec("UPDATE progress SET reward = ?, goal = ?", code, REWARDED_GOAL);
    }

    public void clearReward(String code) {
        exec("UPDATE progress SET reward = ?, goal = 0", code);
    }

    public void setDayFlags(long[] flags) {
        exec("UPDATE progress SET flag_a = ?, flag_b = ?", flags[0], flags[1]);
    }

    // a new day, stage by stage: phrases shown but not learnt lose their mark,
    // learnt phrases deactivated by a wrong answer are active again and due now

    private void newDay(int stage, long now) {
        // Shown but unlearnt phrases count as new again, since NEW_IN_STAGE needs mark = 0.
        exec("UPDATE words SET mark = 0 WHERE stage = ? AND learnt = 0", stage);
        // Only learnt phrases left inactive change; due = now makes them due at once.
        exec("UPDATE words SET active = 1, due = ? WHERE stage = ? AND learnt > 0 AND active = 0", now, stage);
    }

    /**
     * Only now[0] is read; the eight methods differ only in the stage.
     */
    public void newDayStageOne(long[] now) {
        newDay(1, now[0]);
    }

    public void newDayStageTwo(long[] now) {
        newDay(2, now[0]);
    }

    public void newDayStageThree(long[] now) {
        newDay(3, now[0]);
    }

    public void newDayStageFour(long[] now) {
        newDay(4, now[0]);
    }

    public void newDayStageFive(long[] now) {
        newDay(5, now[0]);
    }

    public void newDayStageSix(long[] now) {
        newDay(6, now[0]);
    }

    public void newDayStageSeven(long[] now) {
        newDay(7, now[0]);
    }

    public void newDayStageEight(long[] now) {
        newDay(8, now[0]);
    }

    /** {flag, "all"} sets the review flag of every phrase, {flag, id} that of one. */
    public void updateWordFlag(String[] flag) {
        // Any other second value is taken as a phrase id.
        if (flag[1].equals("all")) {
            exec("UPDATE words SET flag = ?", flag[0]);
        } else {
            exec("UPDATE words SET flag = ? WHERE _id = ?", flag[0], flag[1]);
        }
    }

    // phrases

    public long countWordsLearnt() {
        return count("learnt > 0");
    }

    public long countNewWords(int stage) {
        return count(NEW_IN_STAGE, stage);
    }

    /**
     * {90, stage}: the first phrase of the stage neither learnt nor shown; {97, stage}: the learnt phrase of that
     * stage or below that is due first; {99, stage}: a random phrase of that stage or below; {101, length}: a
     * random phrase whose Ewe is that long.
     */
    public Cursor queryWords(int[] request) {
        // Each request gives a cursor of at most one row, and an empty one when nothing matches.
        switch (request[0]) {
            case 90:
                return query(PHRASE + " WHERE " + NEW_IN_STAGE + " ORDER BY _id LIMIT 1", request[1]);
            case 97:
                // This orders by due alone, so the phrase returned may not be due yet; countDue
                // tells whether any is.
                return query(PHRASE + " WHERE stage <= ? AND learnt > 0 ORDER BY due LIMIT 1", request[1]);
            case 99:
                // Unlearnt phrases are included.
                return query(PHRASE + " WHERE stage <= ? ORDER BY random() LIMIT 1", request[1]);
            case 101:
                // length() has no affinity, so without the CAST the text bound by query never
                // equals it.
                return query(PHRASE + " WHERE length(ph) = CAST(? AS INTEGER) ORDER BY random() LIMIT 1", request[1]);
            default:
                throw new IllegalArgumentException("no such request: " + request[0]);
        }
    }

    public Cursor queryWord(int id) {
        return query(PHRASE + " WHERE _id = ?", id);
    }

    /** {mark, id}: the phrase is marked as shown. */
    public void markWord(long[] mark) {
        // Each call adds one to shown, even when the phrase is already marked.
        exec("UPDATE words SET mark = ?, shown = shown + 1 WHERE _id = ?", mark[0], mark[1]);
    }

    /** {word, learnt, due, next, schedule row id, active}: the phrase is learnt; learning it again reschedules it. */
    public void insertLearnt(long[] schedule) {
        // The whole schedule is overwritten, so learning a phrase twice keeps only the second
        // schedule.
        exec("UPDATE words SET learnt = ?, due = ?, next = ?, schedule_id = ?, active = ? WHERE _id = ?",
                schedule[1], schedule[2], schedule[3], schedule[4], schedule[5], schedule[0]);
    }

    /** The largest schedule row id, 0 before any. */
    public long getLastId() {
        return longFor("SELECT MAX(schedule_id) FROM words");
    }

    public long countDue(long now) {
        // Inclusive: a phrase whose due equals now counts.
        return count("learnt > 0 AND due <= ?", now);
    }

    /** A reviewed phrase is due again at its next review time. */
    public void markWordReviewed(int id) {
        // reviewed takes the wall clock in milliseconds, the unit of the schedule times.
        exec("UPDATE words SET due = next, reviewed = ? WHERE _id = ?", System.currentTimeMillis(), id);
    }

    /** The learnt phrases whose next review time has passed. */
    public long countSessions(long now) {
        return count("learnt > 0 AND next <= ?", now);
    }

    /** Their next review moves as far past now as it was past their learning: a longer interval each time. */
    public void updateSessions(long now) {
        // Example: learnt at L with next at L + 8 days, and run at L + 9 days, next becomes now +
        // 8 days; run 17 days later, next - learnt is 17 days, so next becomes that now + 17 days.
        exec("UPDATE words SET next = ? + next - learnt WHERE learnt > 0 AND next <= ?", now, now);
    }

    /** {time, word, 789 right or 321 wrong, active}. */
    public void insertAnswer(long[] answer) {
        exec("INSERT INTO answers (time, word, result, active) VALUES (?, ?, ?, ?)",
                answer[0], answer[1], answer[2], answer[3]);
    }

    /** {active, id}. */
    public void updateActive(long[] active) {
        exec("UPDATE words SET active = ? WHERE _id = ?", active[0], active[1]);
    }

    public long getWordState(long id) {
        // An unknown id throws rather than giving 0.
        return longFor("SELECT active FROM words WHERE _id = ?", id);
    }

    /** {7 favourite or 0, id}. */
    public void setFavorite(long[] favorite) {
        exec("UPDATE words SET fav = ? WHERE _id = ?", favorite[0], favorite[1]);
    }

    /** {lesson, 29 all or 79 favourites}: the home list, with each phrase's status and its right answers. */
    public Cursor getWords(int[] list) {
        // Any list[1] other than 79 lists the whole lesson; fav = 7 matches the value setFavorite
        // stores.
        return query("SELECT _id, ph, mea, " + STATUS + " AS uit, (SELECT COUNT(*) FROM answers WHERE word = words._id"
                + " AND result = " + RIGHT_ANSWER + ") AS ott FROM words WHERE stage = ?"
                + (list[1] == 79 ? " AND fav = 7" : "") + " ORDER BY _id", list[0]);
    }

    public long countLearned(int lesson) {
        return count("stage = ? AND learnt > 0", lesson);
    }

    public long countReviewed(int lesson) {
        // Counts each phrase that has any answer, right or wrong, once.
        return count("stage = ? AND _id IN (SELECT word FROM answers)", lesson);
    }

    // the learnt phrases of stages 1 to n

    private long countLearntUpTo(int stage) {
        // Cumulative: each count includes every lower stage.
        return count("stage <= ? AND learnt > 0", stage);
    }

    public long countStageOneWords() {
        return countLearntUpTo(1);
    }

    public long countStageTwoWords() {
        return countLearntUpTo(2);
    }

    public long countStageThreeWords() {
        return countLearntUpTo(3);
    }

    public long countStageFourWords() {
        return countLearntUpTo(4);
    }

    public long countStageFiveWords() {
        return countLearntUpTo(5);
    }

    public long countStageSixWords() {
        return countLearntUpTo(6);
    }
}
