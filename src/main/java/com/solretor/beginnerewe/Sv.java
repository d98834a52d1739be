/*
 * Runs the lesson word-list screen: onCreate opens WordDatabase, reads today's progress row, may
 * move the lesson stage on, and sets a daily goal of 12 words, or 18 when goalFlag equals
 * WordDatabase.REWARDED_GOAL, shown in the action bar title. Six lesson buttons, a favorites
 * toggle and a meanings toggle all redraw one ListView through showWordList or showMeaningList
 * plus a progress counter, sharing currentLesson, favoriteMode, visibilityMode and pendingAction.
 * Tapping a word loads its row and either starts Yn or opens a detail dialog with a favorite
 * toggle and ads. When the goal is met online, a rewarded video can be offered; onRewarded calls
 * database.applyReward and restarts the activity so onCreate recomputes the goal.
 */
package com.solretor.beginnerewe;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;
import java.util.Random;

/**
 * Implements RewardedVideoAdListener so the rewarded ad created in onCreate reports back to this
 * activity; onRewarded and H0 are the callbacks here that do any work.
 */
public class Sv extends Activity implements RewardedVideoAdListener {

    /**
     * Created and opened in initDatabase, opened again in onResume and closed in onDestroy; every
     * list, counter and dialog in this screen reads from it, so it must be open before any of them
     * run.
     */
    WordDatabase database;

    /**
     * Looked up in onStart rather than onCreate, so svi_fvoc and svi_saoc rely on onStart having
     * run before they change the icons.
     */
    private ImageButton favoriteButton, visibilityButton;
    private RewardedVideoAd rewardedAd;
    /**
     * Reassigned each time maybeShowInterstitial passes its random check, and also in
     * showRewardDialog, so it only ever refers to the most recently created interstitial.
     */
    private InterstitialAd interstitialAd;

    /**
     * todayMillis is the current time taken once in onCreate; it is passed to countSessions and
     * updateSessions there and to countDue in setupMoreButton, which runs later in onCreate and so
     * sees the value already set.
     */
    long reviewCount = 0,
            todayMillis = 0;
    /**
     * favoriteState tracks the favorite button inside one word dialog (0 before any tap, 32 after
     * marking, 46 after unmarking). visibilityMode switches between 77, which shows showWordList,
     * and 99, which shows showMeaningList. favoriteMode switches between 29, paired with
     * showLearnedProgress, and 79, paired with showReviewProgress, and is passed as the second
     * element to getWords.
     */
    int favoriteState = 0,
            dailyGoal = 0,
            visibilityMode = 77, favoriteMode = 29;
    /**
     * currentLesson stays within 1 to 6, set by the lesson buttons. pendingAction is 0x60 while
     * the word list is shown and 0x61 while the meaning list is shown; showWordList attaches the
     * item click handler only when it reads 0x60.
     */
    int currentLesson = 1, pendingAction = 0x60;
    /**
     * Kept so the anonymous listeners can build dialogs with the activity as context; inside those
     * listeners "this" would be the listener object.
     */
    final Context context = this;
    /**
     * Static, so the time of the last "Press again to exit!" toast lives at class level rather
     * than in one instance; it starts at 0.
     */
    private static long lastBackPressTime;
    /**
     * wordsLearnedToday and goalFlag are filled by readDayCursor; wordId is filled by
     * readWordCursor and names the word whose favorite flag the dialog button changes.
     */
    int wordsLearnedToday = 0, goalFlag = 0, wordId = 0;
    /**
     * Filled from columns 1 and 2 of the word cursor and shown in the word dialog after doubled
     * single quotes are collapsed.
     */
    String primaryText = " ", secondaryText = " ";
    /**
     * favoriteStatus is 0 or 7 from column 11 of the word row; primaryLength and secondaryLength
     * come from columns 15 and 16 and pick the dialog text sizes; stage and unlockState come from
     * columns 4 and 10 of the progress row.
     */
    int favoriteStatus = 0, primaryLength = 0, secondaryLength = 0,
            stage = 0, unlockState = 0;
    /**
     * 1 when a network was active or connecting at onCreate, otherwise 0; it is not refreshed
     * later while the screen is open.
     */
    int online = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_sv);
        // Runs first so the goal-reached branch further down already sees whether the device is
        // online.
        updateOnlineState();
        // Loading starts this early so a video has time to arrive before the user can confirm in
        // showRewardDialog.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(Sv.this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        final ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        // Order matters: the database must be open before loadDayStats reads from it, and
        // loadDayStats sets stage, which checkLessonProgress tests. A stage written by
        // checkLessonProgress is not read back into the field here.
        initDatabase();
        loadDayStats();
        checkLessonProgress();
        // Any goalFlag other than 0 or REWARDED_GOAL leaves dailyGoal at 0, so wordsLearnedToday
        // >= dailyGoal holds below, neither inner branch matches, and the add button gets no
        // listener.
        if (goalFlag == 0) {
            dailyGoal = 12;
        } else if ((goalFlag == WordDatabase.REWARDED_GOAL)) {
            dailyGoal = 18;
        }
        todayMillis = Calendar.getInstance().getTimeInMillis();
        // Sessions are counted against the current moment; updateSessions is only called when at
        // least one is counted.
        reviewCount = database.countSessions(todayMillis);
        if (reviewCount >= 1) {
            database.updateSessions(todayMillis);
        }
        // For example, 5 words learnt with goalFlag 0 gives the title "5 /12 words learnt today."
        actionBar.setTitle(Integer.toString(wordsLearnedToday) + " /" + dailyGoal + " words learnt today.");
        setupAboutButton();
        setupShareButton();
        setupMoreButton();

        Button adbutton = (Button) findViewById(R.id.svi_aa);
        // With the goal met, the button reads "+1": offline with goalFlag 0 it stays as the layout
        // defines; online with goalFlag 0 it opens the reward dialog; with the rewarded goal
        // already in place it is greyed and disabled, since only one reward is offered.
        if (wordsLearnedToday >= dailyGoal) {
            if (goalFlag == 0 & (online == 1)) {
                adbutton.setText("+1");
                adbutton.setTextColor(getResources().getColor(R.color.drge));
                adbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRewardDialog();

                    }
                });
            } else if (goalFlag == WordDatabase.REWARDED_GOAL) {
                adbutton.setText("+1");
                adbutton.setTextColor(getResources().getColor(R.color.black));
                adbutton.setEnabled(false);
            }

        } else {
            // Below the goal the same button opens Bp through setupAddButton instead.
            setupAddButton();
        }
        // showWordList attaches the click handler itself because pendingAction starts at 0x60; the
        // second call below attaches one again, and setOnItemClickListener keeps only the latest,
        // so one handler remains.
        showWordList(new int[]{currentLesson, favoriteMode});
        if (pendingAction == 0x60) {
            setupItemClickListener(0x60);
        }
        // Lesson 1 and favoriteMode 29 are the starting state, which is why the learned counter is
        // shown here and setupLessonButtons highlights the first button.
        showLearnedProgress(currentLesson);
        setupLessonButtons();

    }

    /**
     * Enables the review button only when countDue reports at least one item for todayMillis; it
     * must run after todayMillis is set in onCreate.
     */
    private void setupMoreButton() {

        long cc = database.countDue(todayMillis);

        final Button button = (Button) findViewById(R.id.moreq);
        Resources bb = getResources();

        if (cc >= 1) {

            button.setTextColor(bb.getColor(R.color.white));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle xp = new Bundle();
                    xp.putIntArray("yk_gx", new int[]{77, 999, 0});
                    Intent i = new Intent(Sv.this, Yn.class);
                    i.putExtras(xp);
                    // NEW_TASK with CLEAR_TASK clears the existing task before Yn starts, and
                    // finish() ends this activity, so back from Yn does not return here; the other
                    // navigation methods use the same pattern.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();

                }
            });
        } else {

            // With nothing due the button is greyed and disabled and gets no listener.
            button.setTextColor(bb.getColor(R.color.black));
            button.setEnabled(false);

        }


    }


    /**
     * The goal is checked again at click time: wordsLearnedToday <= dailyGoal - 1 is the same as
     * being below the goal, so with a goal of 12, 11 words opens Bp and 12 greys and disables the
     * button.
     */
    private void setupAddButton() {
        final Button button = (Button) findViewById(R.id.svi_aa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordsLearnedToday <= (dailyGoal - 1)) {
                    openBookActivity();
                } else {
                    Resources bb = getResources();
                    button.setTextColor(bb.getColor(R.color.black));
                    button.setEnabled(false);
                }
            }
        });


    }


    /**
     * Each of the six buttons selects one lesson (s = 1 through m = 6): it sets currentLesson,
     * redraws the list for the current visibilityMode, shows the counter for the current
     * favoriteMode, sets pendingAction and makes itself the only white button.
     */
    private void setupLessonButtons() {


        final Button s = (Button) findViewById(R.id.bt_s);
        final Button d = (Button) findViewById(R.id.bt_d);
        final Button t = (Button) findViewById(R.id.bt_t);
        final Button e = (Button) findViewById(R.id.bt_e);
        final Button l = (Button) findViewById(R.id.bt_l);
        final Button m = (Button) findViewById(R.id.bt_m);
        // The starting highlight matches currentLesson's initial value of 1.
        s.setTextColor(getResources().getColor(R.color.white));
        d.setTextColor(getResources().getColor(R.color.black));
        t.setTextColor(getResources().getColor(R.color.black));
        e.setTextColor(getResources().getColor(R.color.black));
        l.setTextColor(getResources().getColor(R.color.black));
        m.setTextColor(getResources().getColor(R.color.black));

        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentLesson = 1;

                // pendingAction already equals 0x60 whenever visibilityMode is 77, because
                // svi_saoc sets it before redrawing, so showWordList attaches the click handler
                // whether the assignment comes before or after the call, as it does in different
                // lesson handlers.
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        showLearnedProgress(1);
                        showWordList(new int[]{1, favoriteMode});
                        pendingAction = 0x60;

                    } else if ((favoriteMode == 79)) {

                        showReviewProgress(1);
                        showWordList(new int[]{1, favoriteMode});
                        pendingAction = 0x60;

                    }

                } else if (visibilityMode == 99) {

                    // In meaning mode pendingAction becomes 0x61 and showMeaningList attaches no
                    // item click handler of its own.
                    if (favoriteMode == 29) {
                        showLearnedProgress(1);
                        showMeaningList(new int[]{1, favoriteMode});
                        pendingAction = 0x61;


                    } else if (favoriteMode == 79) {
                        showReviewProgress(1);
                        showMeaningList(new int[]{1, favoriteMode});
                        pendingAction = 0x61;

                    }

                }


                // Recoloring all six buttons on each click keeps exactly one highlighted,
                // whichever button was highlighted before.
                s.setTextColor(getResources().getColor(R.color.white));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.black));
            }
        });


        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLesson = 2;
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        showLearnedProgress(2);
                        showWordList(new int[]{2, favoriteMode});
                        pendingAction = 0x60;

                    } else if ((favoriteMode == 79)) {

                        showReviewProgress(2);
                        showWordList(new int[]{2, favoriteMode});
                        pendingAction = 0x60;

                    }

                } else if (visibilityMode == 99) {

                    if (favoriteMode == 29) {
                        showLearnedProgress(2);
                        showMeaningList(new int[]{2, favoriteMode});
                        pendingAction = 0x61;


                    } else if (favoriteMode == 79) {
                        showReviewProgress(2);
                        showMeaningList(new int[]{2, favoriteMode});
                        pendingAction = 0x61;

                    }

                }
                s.setTextColor(getResources().getColor(R.color.black));
                d.setTextColor(getResources().getColor(R.color.white));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.black));
            }

        });

        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentLesson = 3;
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        pendingAction = 0x60;
                        showWordList(new int[]{3, favoriteMode});
                        showLearnedProgress(3);
                    } else if ((favoriteMode == 79)) {
                        pendingAction = 0x60;
                        showWordList(new int[]{3, favoriteMode});
                        showReviewProgress(3);
                    }

                } else if (visibilityMode == 99) {

                    if (favoriteMode == 29) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{3, favoriteMode});
                        showLearnedProgress(3);
                    } else if ((favoriteMode == 79)) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{3, favoriteMode});
                        showReviewProgress(3);
                    }

                }
                s.setTextColor(getResources().getColor(R.color.black));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.white));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.black));
            }

        });

        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLesson = 4;
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        showWordList(new int[]{4, favoriteMode});
                        pendingAction = 0x60;
                        showLearnedProgress(4);
                    } else if ((favoriteMode == 79)) {
                        showWordList(new int[]{4, favoriteMode});
                        pendingAction = 0x60;
                        showReviewProgress(4);
                    }

                } else if (visibilityMode == 99) {

                    if (favoriteMode == 29) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{4, favoriteMode});
                        showLearnedProgress(4);
                    } else if ((favoriteMode == 79)) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{4, favoriteMode});
                        showReviewProgress(4);
                    }

                }
                s.setTextColor(getResources().getColor(R.color.black));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.white));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.black));
            }

        });

        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLesson = 5;
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        showWordList(new int[]{5, favoriteMode});
                        pendingAction = 0x60;
                        showLearnedProgress(5);
                    } else if ((favoriteMode == 79)) {
                        showWordList(new int[]{5, favoriteMode});
                        pendingAction = 0x60;
                        showReviewProgress(5);
                    }

                } else if (visibilityMode == 99) {

                    if (favoriteMode == 29) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{5, favoriteMode});
                        showLearnedProgress(5);
                    } else if ((favoriteMode == 79)) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{5, favoriteMode});
                        showReviewProgress(5);
                    }

                }
                s.setTextColor(getResources().getColor(R.color.black));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.white));
                m.setTextColor(getResources().getColor(R.color.black));
            }
        });

        m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentLesson = 6;
                if (visibilityMode == 77) {

                    if (favoriteMode == 29) {
                        showWordList(new int[]{6, favoriteMode});
                        pendingAction = 0x60;
                        showLearnedProgress(6);
                    } else if ((favoriteMode == 79)) {
                        showWordList(new int[]{6, favoriteMode});
                        pendingAction = 0x60;
                        showReviewProgress(6);
                    }

                } else if (visibilityMode == 99) {

                    if (favoriteMode == 29) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{6, favoriteMode});
                        showLearnedProgress(6);
                    } else if ((favoriteMode == 79)) {
                        pendingAction = 0x61;
                        showMeaningList(new int[]{6, favoriteMode});
                        showReviewProgress(6);
                    }

                }
                s.setTextColor(getResources().getColor(R.color.black));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.white));
            }

        });


    }

    /**
     * Creates and opens the database; onResume opens it again and onDestroy closes it.
     */
    private void initDatabase() {
        database = new WordDatabase(this);
        database.open();


    }

    /**
     * Reads the progress row into stage, wordsLearnedToday and goalFlag through readDayCursor,
     * which also closes the cursor.
     */
    private void loadDayStats() {
        Cursor cursor = database.fetchProgress();
        readDayCursor(cursor);
    }

    /**
     * Starts a fresh Sv on a cleared task and finishes this one, so onCreate runs again and
     * rereads goalFlag and wordsLearnedToday after a reward.
     */
    private void restartActivity() {
        Intent intent = new Intent(Sv.this, Sv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();


    }

    private void openBookActivity() {

        Bundle xp = new Bundle();
        // The extras key "bk_gx" carries a two-element int array read by Bp.
        xp.putIntArray("bk_gx", new int[]{57, 0});
        Intent i = new Intent(Sv.this, Bp.class);
        i.putExtras(xp);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Only 0x60 installs a handler; any other value, such as 0x61, leaves the list's current
     * handler in place.
     */
    private void setupItemClickListener(int number) {

        if (number == 0x60) {


            final ListView mainListView = (ListView) findViewById(R.id.svm);
            mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    // SimpleCursorAdapter reports each row's _id column as the item id, so this is
                    // the word's row id narrowed to int, and both loadWord and the Yn extras use
                    // it.
                    int index = (int) id;
                    loadWord(index);

                    // getWordState decides the path: 1 sends the word id to Yn in "yk_gx" as {14,
                    // id, 0} and finishes; any other state opens the dialog below.
                    if (database.getWordState(id) == 1) {

                        Bundle extras = new Bundle();
                        extras.putIntArray("yk_gx", new int[]{14, index, 0});
                        Intent a = new Intent(Sv.this, Yn.class);
                        a.putExtras(extras);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(a);
                        finish();
                    } else {

                        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
                        dialog.setContentView(R.layout.y_fv);
                        // Each opened dialog requests a new banner ad for its own AdView.
                        AdView mAdView = (AdView) dialog.findViewById(R.id.fv_adv);
                        AdRequest ff = new AdRequest.Builder().build();
                        mAdView.loadAd(ff);

                        // nextInt(100) + 1 gives 1 to 100, and values 88 to 100 pass, so about 13
                        // taps in 100 start an interstitial.
                        maybeShowInterstitial(88);


                        // The progress row is reread here so unlockState, which decides the
                        // favorite icon below, reflects the database at the moment of the tap.
                        database.refresh();
                        loadLessonStats();

                        TextView pron = (TextView) dialog.findViewById(R.id.mld_t);
                        TextView mea = (TextView) dialog.findViewById(R.id.mld_c);
                        TextView tip = (TextView) dialog.findViewById(R.id.llu_tv);
                        ImageButton more = (ImageButton) dialog.findViewById(R.id.lwl_but);
                        final ImageButton favbut = (ImageButton) dialog.findViewById(R.id.hrt_bt);

                        Random t = new Random();
                        // nextInt(8) + 1 gives 1 to 8; values 1 to 3 each pick their own text and
                        // 4 to 8, five values out of eight, share the last one.
                        int z = (t.nextInt(8)) + 1;
                        if (z == 1) {
                            tip.setText("     .. do you remember?");
                        } else if (z == 2) {
                            tip.setText("    ... focus.");
                        } else if (z == 3) {
                            tip.setText("    .. let it sink in.");
                        } else if (z > 3) {
                            tip.setText("    .. take a moment.");
                        }

                        // Longer text gets a smaller size, in sp, the unit setTextSize(float)
                        // uses: a length of 12 gives 28 and 9 gives 46; a meaning length of 30
                        // gives 22 and 29 gives 26.
                        if (primaryLength >= 10) {
                            pron.setTextSize(28);
                        } else {
                            pron.setTextSize(46);
                        }
                        if (secondaryLength >= 30) {
                            mea.setTextSize(22);
                        } else {
                            mea.setTextSize(26);
                        }

                        // Collapses doubled single quotes as used in SQL string literals, so
                        // "it''s" displays as "it's".
                        String adj = primaryText.replace("\'\'", "\'");
                        String nts = secondaryText.replace("\'\'", "\'");

                        pron.setText(adj);
                        mea.setText(nts);
                        // The icon is chosen only when unlockState is 0, and only for
                        // favoriteStatus 0 or 7; any other combination keeps the icon from the
                        // y_fv layout.
                        if (unlockState == 0) {
                            if (favoriteStatus == 0) {
                                favbut.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                            } else if (favoriteStatus == 7) {
                                favbut.setImageResource(R.drawable.ic_favorite_white_36dp);
                            }
                        }


                        // Reset for each new dialog so the first tap decides from favoriteStatus
                        // as loaded from the database.
                        favoriteState = 0;
                        favbut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // favoriteStatus is not reread after setFavorite, so after the
                                // first tap the state alternates on its own: starting from 0, taps
                                // give 32 (marked, {7, wordId}), then 46 (unmarked, {0, wordId}),
                                // then 32 again.
                                if (favoriteState == 0) {

                                    if (favoriteStatus == 0) {

                                        favoriteState = 32;
                                        // 7 and 0 are the same values readWordCursor later reads
                                        // back as favoriteStatus.
                                        database.setFavorite(new long[]{7, wordId});
                                        favbut.setImageResource(R.drawable.ic_favorite_white_36dp);
                                    } else if (favoriteStatus == 7) {
                                        favoriteState = 46;
                                        database.setFavorite(new long[]{0, wordId});
                                        favbut.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                                    }

                                } else if (favoriteState == 46) {
                                    favoriteState = 32;
                                    database.setFavorite(new long[]{7, wordId});
                                    favbut.setImageResource(R.drawable.ic_favorite_white_36dp);
                                } else if (favoriteState == 32) {
                                    favoriteState = 46;
                                    database.setFavorite(new long[]{0, wordId});
                                    favbut.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                                }
                            }
                        });

                        more.setImageResource(R.drawable.ic_list_white_48dp);

                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only closes the dialog; the list stays as it was.
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }


                }

            });


        }

    }

    /**
     * Finds the labels through the activity's view hierarchy rather than through a row view passed
     * in; MeaningViewBinder calls it while binding.
     */
    private void setLabelColorsWhite() {
        TextView prontext = (TextView) findViewById(R.id.ccre);
        TextView meatext = (TextView) findViewById(R.id.mrsu);

        prontext.setTextColor(getResources().getColor(R.color.white));
        meatext.setTextColor(getResources().getColor(R.color.white));
    }

    private void setupAboutButton() {
        ImageButton aboutbt = (ImageButton) findViewById(R.id.svi_sho);
        aboutbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Sv.this, Pr.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();


            }
        });
    }

    /**
     * nextInt(3) + 1 picks one of three share texts at random; the intent is a plain ACTION_SEND
     * with text/plain started directly.
     */
    private void setupShareButton() {
        ImageButton shareb = (ImageButton) findViewById(R.id.svi_sha);
        shareb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random u = new Random();
                int m = (u.nextInt(3)) + 1;
                String shareBody = "";


                if (m == 1) {
                    shareBody = "Checkout \'Beginner Ewe\' Android App.    > https://apps.example/details?id=app <";
                } else if (m == 2) {
                    shareBody = "I'm learning Ewe with \'Beginner Ewe\' Android App.  > https://apps.example/details?id=app < ";
                } else if (m > 2) {
                    shareBody = "Word by word. Beginner Ewe android app.  > https://apps.example/details?id=app <";
                }

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);

            }
        });
    }

    /**
     * Uses the same fetchProgress cursor as loadDayStats but keeps only stage and unlockState,
     * leaving wordsLearnedToday and goalFlag unchanged.
     */
    private void loadLessonStats() {
        Cursor cursor = database.fetchProgress();
        readProgressCursor(cursor);
    }

    /* Advances the lesson stage once the current stage's count falls in its range */
    public void checkLessonProgress() {
        // Each test reads the stage field, which setStage does not update, so one call moves at
        // most one stage: at stage 1 with a count of 175, setStage(2) runs and the stage 2 test
        // still sees 1. A count outside the window, such as 185 at stage 1, leaves the stage
        // unchanged.
        if (stage == 1) {
            int count = (int) database.countStageOneWords();
            // The windows are 11 wide and start 181 apart (170, 351, 532, 713, 894); the long
            // counts are narrowed to int first.
            if (((count >= 170) & (count <= 180))) {
                database.setStage(2);
            }
        }
        if (stage == 2) {
            int count = (int) database.countStageTwoWords();
            if (((count >= 351) & (count <= 361))) {
                database.setStage(3);
            }
        }
        if (stage == 3) {
            int count = (int) database.countStageThreeWords();
            if (((count >= 532) & (count <= 542))) {
                database.setStage(4);
            }
        }
        if (stage == 4) {
            int count = (int) database.countStageFourWords();
            if (((count >= 713) & (count <= 723))) {
                database.setStage(5);
            }
        }
        if (stage == 5) {
            int count = (int) database.countStageFiveWords();
            if (((count >= 894) & (count <= 904))) {
                database.setStage(6);
            }
        }
        if (stage == 6) {
            // Stage 6 moves on only for exactly 1086, not a range.
            if (((int) database.countStageSixWords() == 1086)) {
                database.setStage(7);
            }
        }
    }

    /**
     * Fills wordId, the two texts, favoriteStatus and both lengths for the given row id; an empty
     * result leaves the previous word's values.
     */
    private void loadWord(int i) {
        Cursor cursor = database.queryWord(i);
        readWordCursor(cursor);
    }

    /**
     * Walks every row, so with several rows the last one wins, and an empty cursor leaves stage
     * and unlockState unchanged; the other getX calls discard their results.
     */
    private void readProgressCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(0);
                cursor.getLong(1);
                cursor.getLong(2);
                cursor.getInt(3);
                stage = cursor.getInt(4);
                cursor.getInt(5);
                cursor.getString(6);
                cursor.getString(7);
                cursor.getInt(8);
                cursor.getInt(9);
                // Column 10 is the same column readDayCursor stores as goalFlag, since both read
                // fetchProgress.
                unlockState = cursor.getInt(10);

            }

            while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void readWordCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                // Only columns 0, 1, 2, 11, 15 and 16 are kept; the others are read and dropped.
                wordId = cursor.getInt(0);
                primaryText = cursor.getString(1);
                secondaryText = cursor.getString(2);
                cursor.getString(3);
                cursor.getInt(4);
                cursor.getLong(5);
                cursor.getLong(6);
                cursor.getInt(7);
                cursor.getInt(8);
                cursor.getString(9);
                cursor.getLong(10);
                favoriteStatus = cursor.getInt(11);
                cursor.getInt(12);
                cursor.getString(13);
                cursor.getLong(14);
                primaryLength = cursor.getInt(15);
                secondaryLength = cursor.getInt(16);
            }

            while (cursor.moveToNext());
        }
        // Closing here means callers must not use the cursor after this method returns.
        cursor.close();
    }


    /**
     * Same walk as readProgressCursor but keeps stage, wordsLearnedToday and goalFlag; with no
     * rows they keep their initial 0, which gives the default goal of 12 in onCreate.
     */
    private void readDayCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(0);
                cursor.getLong(1);
                cursor.getLong(2);
                cursor.getInt(3);
                stage = cursor.getInt(4);
                cursor.getInt(5);
                cursor.getString(6);
                cursor.getString(7);
                wordsLearnedToday = cursor.getInt(8);
                cursor.getInt(9);
                goalFlag = cursor.getInt(10);

            }

            while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Gives custom handling only to a column named "dta": a value of 0 turns the labels white.
     * Returning true tells SimpleCursorAdapter the view is already bound; false lets the adapter
     * set the text itself.
     */
    private class MeaningViewBinder implements SimpleCursorAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            if (columnIndex == cursor.getColumnIndex("dta")) {
                if (cursor.getLong(columnIndex) == 0) {

                    setLabelColorsWhite();

                }
                return true;
            }
            return false;
        }
    }

    /**
     * Binds ph, mea, uit and ott into lv_ln rows and installs MeaningViewBinder; unlike
     * showWordList it attaches no item click handler.
     */
    private void showMeaningList(int[] list) {

        Cursor cursor = database.getWords(list);
        String[] columns = new String[]{"ph", "mea", "uit", "ott"};
        int[] to = new int[]{R.id.ccre, R.id.mrsu, R.id.tic_p, R.id.eli_y};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.lv_ln, cursor, columns, to);
        adapter.setViewBinder(new MeaningViewBinder());
        ListView dataListView = (ListView) findViewById(R.id.svm);
        dataListView.setAdapter(adapter);


    }

    /**
     * Asks whether to watch a rewarded video; "yes" closes the dialog and calls H on the rewarded
     * ad only when D returns true, and "no" just closes it.
     */
    private void showRewardDialog() {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // The layout and gravity are set on the window before setContentView, keeping the dialog
        // at content size and centred.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.d_ao);
        Button yesb = (Button) dialog.findViewById(R.id.ba_yes);
        Button nob = (Button) dialog.findViewById(R.id.ba_no);


        interstitialAd = new InterstitialAd(Sv.this);

        yesb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rewardedAd.D()) {
                    rewardedAd.H();
                }

            }
        });

        nob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });

        dialog.show();

    }

    /**
     * Binds ph, uit and ott into sv_ln rows and replaces the ListView's adapter; the click handler
     * is attached only when pendingAction reads 0x60 at this moment, so callers that want it must
     * have set that value first.
     */
    private void showWordList(int[] list) {

        Cursor cursor = database.getWords(list);
        String[] columns = new String[]{"ph", "uit", "ott"};
        int[] to = new int[]{R.id.scre, R.id.tic_p, R.id.eli_y};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.sv_ln, cursor, columns, to);
        final ListView dataListView = (ListView) findViewById(R.id.svm);
        dataListView.setAdapter(adapter);
        if (pendingAction == 0x60) {
            setupItemClickListener(0x60);
        }


    }


    /**
     * A threshold of 88 passes for 13 of the 100 possible draws; each pass builds and loads a new
     * interstitial, and its listener's N callback calls h on it.
     */
    private void maybeShowInterstitial(int threshold) {
        if (new Random().nextInt(100) + 1 >= threshold) {
            interstitialAd = new InterstitialAd(Sv.this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest loadInterstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(loadInterstitialAdRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void N() {

                    interstitialAd.h();


                }
            });
        }
    }

    /*Free up memory */
    public void runGc() {
        // Runtime.gc() only asks the JVM to collect garbage; it may not free anything at once.
        Runtime.getRuntime().gc();
    }

    @Override
    public void H0() {
        // Starts loading another rewarded ad so a later offer has one available.
        loadRewardedAd();
    }

    @Override
    public void I0() {

    }

    @Override
    public void J0() {

    }

    @Override
    public void Q0() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // After the reward callback, applyReward is called and the activity restarts so onCreate
        // rereads goalFlag and recomputes dailyGoal, the title and the "+1" button.
        database.applyReward("za");
        restartActivity();
    }

    @Override
    public void O() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void Q() {

    }

    private void loadRewardedAd() {
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * Called only from onCreate, so online stays whatever it was when the screen opened.
     */
    public void updateOnlineState() {
        online = isOnline() ? 1 : 0;
    }

    @Override
    public void onBackPressed() {

        // A second press within 1500 ms of the last toast exits; otherwise another toast is shown.
        // With a toast at time t, a press at t + 1000 exits and one at t + 2000 toasts again.
        // Since lastBackPressTime starts at 0, the first press only toasts.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()) super.onBackPressed();
        else
            showExitToast();

    }

    /**
     * Runs after onCreate and on each return to the foreground, syncing both toolbar icons with
     * favoriteMode and visibilityMode and re-enabling the buttons.
     */
    @Override
    protected void onStart() {
        super.onStart();
        favoriteButton = (ImageButton) findViewById(R.id.svi_fv);
        visibilityButton = (ImageButton) findViewById(R.id.svi_sa);
        favoriteButton.setEnabled(true);
        visibilityButton.setEnabled(true);
        if (favoriteMode == 29) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
        } else if (favoriteMode == 79) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_white_36dp);
        }
        if (visibilityMode == 77) {
            visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
        } else if (visibilityMode == 99) {
            visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
        }

    }

    @Override
    protected void onPause() {
        rewardedAd.J(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        rewardedAd.F(this);
        super.onResume();
        // onResume follows onCreate, so on first start open runs twice; the database is closed
        // only in onDestroy.
        database.open();

    }

    @Override
    protected void onDestroy() {
        rewardedAd.G(Sv.this);
        super.onDestroy();
        runGc();
        // The database is closed after super.onDestroy() and runGc, so nothing in this class may
        // use it afterwards.
        database.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No menu items are handled here; every selection goes to the default Activity handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows countLearned for the lesson over a fixed total: lessons 1 to 5 use 181 and lesson 6
     * uses 182, so 40 learned in lesson 3 reads "40 / 181"; an index outside 1 to 6 leaves the
     * text unchanged.
     */
    public void showLearnedProgress(int index) {
        TextView dispText = (TextView) findViewById(R.id.disp_s);


        String i = String.valueOf(database.countLearned(index));


        if (index == 1) {
            dispText.setText(i + " / 181");
        } else if (index == 2) {
            dispText.setText(i + " / 181");
        } else if (index == 3) {
            dispText.setText(i + " / 181");
        } else if (index == 4) {
            dispText.setText(i + " / 181");
        } else if (index == 5) {
            dispText.setText(i + " / 181");
        } else if (index == 6) {
            dispText.setText(i + " / 182");
        }

    }

    /**
     * Same layout as showLearnedProgress but counts with countReviewed; it is the counter used
     * while favoriteMode is 79.
     */
    public void showReviewProgress(int index) {
        TextView dispText = (TextView) findViewById(R.id.disp_s);

        String i = String.valueOf(database.countReviewed(index));

        if (index == 1) {
            dispText.setText(i + " / 181");
        } else if (index == 2) {
            dispText.setText(i + " / 181");
        } else if (index == 3) {
            dispText.setText(i + " / 181");
        } else if (index == 4) {
            dispText.setText(i + " / 181");
        } else if (index == 5) {
            dispText.setText(i + " / 181");
        } else if (index == 6) {
            dispText.setText(i + " / 182");
        }

    }

    /**
     * Has the public void (View) shape a layout's onClick attribute needs; nothing in this class
     * calls it. It flips favoriteMode between 29 and 79, swaps the icon and counter, and redraws
     * the current lesson in the current visibility mode.
     */
    public void svi_fvoc(View view) {
        if (favoriteMode == 29) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_white_36dp);
            favoriteMode = 79;
            showReviewProgress(currentLesson);
            if (visibilityMode == 77) {
                showWordList(new int[]{currentLesson, 79});
                pendingAction = 0x60;
            } else if (visibilityMode == 99) {
                showMeaningList(new int[]{currentLesson, 79});
                pendingAction = 0x61;
            }

        } else if (favoriteMode == 79) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
            favoriteMode = 29;
            showLearnedProgress(currentLesson);
            if (visibilityMode == 77) {
                showWordList(new int[]{currentLesson, 29});
                pendingAction = 0x60;
            } else if (visibilityMode == 99) {
                showMeaningList(new int[]{currentLesson, 29});
                pendingAction = 0x61;
            }
        }
    }

    /**
     * Flips visibilityMode between 77 and 99 for the current lesson, keeping the favorites choice.
     * pendingAction is set before the redraw, so returning to the word list lets showWordList
     * attach the click handler.
     */
    public void svi_saoc(View view) {
        if (visibilityMode == 77) {
            pendingAction = 0x61;

            if (favoriteMode == 29) {
                showMeaningList(new int[]{currentLesson, 29});
                showLearnedProgress(currentLesson);
            } else if (favoriteMode == 79) {
                showMeaningList(new int[]{currentLesson, 79});
                showReviewProgress(currentLesson);
            }

            visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
            visibilityMode = 99;
        } else if (visibilityMode == 99) {
            pendingAction = 0x60;

            if (favoriteMode == 29) {
                showWordList(new int[]{currentLesson, 29});
                pendingAction = 0x60;
                showLearnedProgress(currentLesson);
            } else if (favoriteMode == 79) {
                showWordList(new int[]{currentLesson, 79});
                pendingAction = 0x60;
                showReviewProgress(currentLesson);
            }

            visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
            visibilityMode = 77;
        }
    }

    public void showExitToast() {
        Toast mToast = Toast.makeText(getBaseContext(), "Press again to exit!", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        mToast.show();
        // Recording the time here is what lets a quick second back press pass the test in
        // onBackPressed.
        lastBackPressTime = System.currentTimeMillis();
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // connection still being set up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
