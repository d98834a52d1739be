package com.solretor.beginnerewe;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Flashcard screen for one session: shows a phrase, counts it as learnt on the right button, and
 * moves to the next phrase, the results screen or the menu on the left button.
 */
public class Bp extends Activity
{
    private AdView bp_adv;
    WordDatabase wordDatabase;
    CountDownTimer done_timer,flip_timer;

    /**
     * 38 means the current card has not been counted yet and 65 means it has, so repeated right
     * taps on one card add to words_learnt only once.
     */
    int card_state = 38;
    int words_learnt = 0,daily_target= 0;
    int streak= 0;
    int learnt_today = 0;

    String date_pattern = "dd MMMM yyyy";
    long ts = 0;
    long last_row_id = 0, id_last_learnt = 0;

    int activity_resumed = 0;

    int done = 0;

    //COLUMNS READ FROM THE PROGRESS TABLE
    int learn_stage = 0;
    int goal_flag = 0;

    //COLUMNS READ FROM THE WORD TABLE
    int _id = 0;
    String txt_ewe = " ", txt_eng = " ";
    int ewe_length = 0;
    int eng_length = 0;

    int phrase_shown = 0;

    /**
     * Math.random() is in [0, 1), so this is true half the time.
     */
    public static boolean coinFlip() {
        return Math.random() < 0.5;
    }

    /**
     * True for about three calls in four.
     */
    public static boolean randomThreeInFour() {
        return Math.random() < 0.75;
    }


    public Bp() {
    }

    private void loadCurrentWord(){
        readProgress(wordDatabase.fetchProgress());
    }

    private void loadWordDetails(){
        readWord(wordDatabase.queryWords(new int[]{90, learn_stage}));
    }

    /**
     * With several rows the last row's values stay. An empty cursor leaves the fields as they
     * were, which is 0 on a fresh instance (daily target 12).
     */
    private void readProgress(Cursor cursor){
        if(cursor.moveToFirst()){
            do{
                cursor.getInt(0);
                cursor.getLong(1);
                cursor.getLong(2);
                cursor.getInt(3);
                learn_stage = cursor.getInt(4);
                cursor.getInt(5);
                cursor.getString(6);
                cursor.getString(7);
                learnt_today = cursor.getInt(8);
                cursor.getInt(9);
                goal_flag = cursor.getInt(10);
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * An empty cursor keeps the previous word, or the initial " " text if none was read yet.
     */
    private void readWord(Cursor cursor){
        if(cursor.moveToFirst()){
            do{
                _id = cursor.getInt(0);
                txt_ewe = cursor.getString(1);
                txt_eng = cursor.getString(2);
                cursor.getString(3);
                cursor.getInt(4);
                cursor.getLong(5);
                cursor.getLong(6);
                cursor.getInt(7);
                cursor.getInt(8);
                cursor.getString(9);
                cursor.getLong(10);
                cursor.getInt(11);
                cursor.getInt(12);
                cursor.getString(13);
                cursor.getLong(14);
                ewe_length = cursor.getInt(15);
                eng_length = cursor.getInt(16);
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadAd(){
        bp_adv = (AdView)findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        //Now load ad
        bp_adv.loadAd(adRequest);
    }

    /**
     * Bound again after every flip timer. setOnClickListener replaces the previous listener, so
     * only one is active.
     */
    private void bindLeftButton(){
        ImageButton learn = (ImageButton)findViewById(R.id.lwl_but);
        //LISTENER
        learn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ImageButton ret = (ImageButton)findViewById(R.id.lwr_but);
                ret.setImageResource(R.drawable.ic_purp);

                // Makes the next card countable once.
                card_state = 38;
                long words_due = wordDatabase.countDue(ts);
                wordDatabase.markWord(new long[]{35L,_id});
                //get words memorised this stage
                int words_on_stage = (int)wordDatabase.countNewWords(learn_stage);


                // Same as words_learnt >= daily_target. This return leaves streak unchanged.
                if(words_learnt > daily_target - 1){
                    if(words_due >= 1){
                        openResults();
                    }else{
                        goToMenu();
                    }
                    return;
                }


                // Streak decides whether to break for the results screen. Checkpoints 3, 7, 13 and
                // 21 go to results with a 50% chance, and 35, 51, 77 and 95 with a 75% chance,
                // only when words are due. Every path ends in a break, so no case falls into the
                // next.
                switch (streak) {
                    case 4: case 5: case 6:
                    case 8: case 9: case 10: case 11: case 12:
                    case 14: case 15: case 16: case 17: case 18: case 19: case 20:
                    case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34:
                    case 36: case 37: case 38: case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50:
                    case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60: case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71: case 72: case 73: case 74: case 75: case 76:
                    case 78: case 79: case 80: case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91: case 92: case 93: case 94:
                    case 96: case 97: case 98: case 99:
                        streak ++;
                        // Only 2 to 1087 stage words show the next phrase, and exactly 1 goes to
                        // the menu. Any other count leaves the screen as it is, with streak
                        // already raised.
                        if(words_on_stage  >= 2 & words_on_stage <= 1087){
                            showPhrase();
                            break;
                        }else if(words_on_stage == 1){goToMenu();break;}
                        else{break;}
                    // randomThreeInFour() true (75%) with words due opens results without raising
                    // streak. Otherwise streak rises and the next phrase is shown.
                    case 35: case 51: case 77: case 95:
                        if(!randomThreeInFour()){
                            streak ++;
                            if(words_on_stage >= 2 & words_on_stage <= 1087){
                                showPhrase();
                                break;
                            }else if(words_on_stage == 1){goToMenu();break;}
                            else{break;}
                        }else {
                            if(words_due >= 1){
                                openResults();
                                break;
                            }
                            else{
                                streak ++;
                                if(words_on_stage >= 2 & words_on_stage <= 1087){
                                    showPhrase();
                                    break;
                                }else if(words_on_stage == 1){goToMenu();break;}
                                else{break;}
                            }

                        }
                    case 3: case 7: case 13: case 21:
                        if(!coinFlip()){
                            streak ++;
                            if(words_on_stage >= 2 & words_on_stage <= 1087){
                                showPhrase();
                                break;
                            }else if(words_on_stage == 1){goToMenu();break;}
                            else{break;}
                        }else {
                            if(words_due >= 1){
                                openResults();
                                break;
                            }
                            else{
                                streak ++;
                                if(words_on_stage >= 2 & words_on_stage <= 1087){
                                    showPhrase();
                                    break;
                                }else if(words_on_stage == 1){goToMenu();break;}
                                else{break;}
                            }
                        }
                    // Streak is not raised here, so every later left tap lands here again and
                    // leaves the screen.
                    case 100:
                        if(words_due >= 1){
                            openResults();
                        }else{goToMenu();}
                        break;

                    // Covers 0, 1 and 2, and values above 100.
                    default:
                        //streaks above 100 are left as they are
                        if(streak > 100){break;}
                        streak ++;
                        if(words_on_stage >= 2 & words_on_stage <= 1087){
                            showPhrase();
                            break;
                        }else if(words_on_stage == 1){goToMenu();break;}
                        else{break;}

                }

            }
        });
    }

    private void initRepository(){
        wordDatabase = new WordDatabase(Bp.this);
        wordDatabase.open();
    }

    public void cancelTimers(){
        if(done_timer != null ){
            done_timer.cancel();
        }
        if(flip_timer != null ){
            flip_timer.cancel();
        }
    }

    public void onStageChanged(){
        if(learn_stage == 7){
            wordDatabase.countNewWords(learn_stage);

        }
    }

    public void showPhrase(){
        String learn_status = Integer.toString(words_learnt);

        phrase_shown ++;
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
        // Lets the share menu build a message from the current word.
        done = 0;

        if(words_learnt == 0){
            actionBar.setTitle("  New Phrase! ");
        }else if(words_learnt != 0){
            actionBar.setTitle(learn_status + " words learnt today. ");
        }


        loadWordDetails();

        TextView lt = (TextView)findViewById(R.id.mld_t);
        TextView lc = (TextView)findViewById(R.id.mld_c);

        lt.setTextColor(getResources().getColor(R.color.grsv));
        lc.setTextColor(getResources().getColor(R.color.silv));

        // Ewe text of 10 or more characters drops from 52 to 28, and English of 30 or more from 26
        // to 22.
        if(ewe_length >= 10){lt.setTextSize(28);}
        else{
            lt.setTextSize(52);
        }

        if(eng_length >= 30){lc.setTextSize(22);}
        else{
            lc.setTextSize(26);
        }

        // Stored text may hold apostrophes doubled as in SQL literals, e.g. don''t shown as don't.
        String tx_ewe = txt_ewe.replace("''", "'");
        String tx_engl = txt_eng.replace("''", "'");

        lt.setText(tx_ewe);// sets Ewe Text
        lc.setText(tx_engl); // sets English Translation

        startFlipTimer();
    }

    /**
     * Timers are cancelled first so a pending onFinish cannot rebind buttons on a finishing
     * activity. NEW_TASK with CLEAR_TASK drops this screen from the back stack.
     */
    public void goToMenu(){
        cancelTimers();
        Intent intent = new Intent(Bp.this,Sv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void openResults(){
            //for intent passing data with activities
        cancelTimers();
        Bundle resInfo = new Bundle();
        resInfo.putIntArray("yk_gx", new int[]{33,0, 0});
        Intent intent = new Intent(Bp.this,Yn.class);
        intent.putExtras(resInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Both buttons stay disabled for 500 ms. Then the left button is enabled and the reset timer
     * keeps the right one disabled for 1500 ms more, about 2 s in all.
     */
    public void startFlipTimer(){
        final ImageButton lwl_but = (ImageButton)findViewById(R.id.lwl_but);
        final ImageButton lwr_but = (ImageButton)findViewById(R.id.lwr_but);

        flip_timer = new CountDownTimer(500,100){
            public void onTick(long ms){
                // With a target of 12, 0 to 10 learnt shows the forward arrow and 11 shows the
                // list icon, because the next counted card reaches the target and the next left
                // tap leaves the screen.
                int stage_cuts = daily_target - 1;
                if(words_learnt <= stage_cuts - 1){
                    lwl_but.setImageResource(R.drawable.ic_arrow_forward_white_48dp);
                }else if(words_learnt == stage_cuts){
                    lwl_but.setImageResource(R.drawable.ic_list_white_48dp);
                }

                lwl_but.setEnabled(false);
                lwr_but.setImageResource(R.drawable.ic_purp);
                lwr_but.setEnabled(false);
            }

            public void onFinish(){
                lwl_but.setEnabled(true);
                bindLeftButton(); // Listener for phrase to phrase
                startResetTimer();
            }
        };flip_timer.start();



    }


    @Override
    public void onBackPressed() {
        goToMenu();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_bp);

        if(activity_resumed == 1){
            goToMenu();
        }

        initRepository();
        getActionBar().setDisplayHomeAsUpEnabled(true);

        loadAd();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(date_pattern);
        String td = sdf.format(cal.getTime());

        ts = cal.getTimeInMillis();
        loadCurrentWord();

        // Any other goal_flag leaves daily_target at 0, so the check below always takes the
        // results/menu branch.
        if(goal_flag == 0){
            daily_target = 12;
        }else if(goal_flag == WordDatabase.REWARDED_GOAL){
            daily_target = 18;
        }


        words_learnt = learnt_today;
        onStageChanged();

        Bundle resultInfo = getIntent().getExtras();
        // The starting intent must carry an int array "bk_gx" with at least two elements.
        int[] prop = resultInfo.getIntArray("bk_gx");

        int old_wl = prop[0];
        int old_wmv = prop[1];
        int new_wmv = (int)wordDatabase.countNewWords(learn_stage); //get words memorised this stage

        // Unlike the left button, a count of 0 also goes to the menu here. Above 1087 nothing is
        // shown.
        if(words_learnt <= daily_target - 1 ){
            if(new_wmv >= 2 & new_wmv <= 1087){
                showPhrase();
            }else if(new_wmv <= 1){goToMenu();}

        }else {
            long due_now = wordDatabase.countDue(ts);
            if(due_now >= 1){
                openResults();
            }else{goToMenu();}

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bp, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wordDatabase.close();
        if(bp_adv != null)bp_adv.destroy();
        cancelTimers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.bpm_sv) {
            goToMenu();
            return true;
        }else if(id == android.R.id.home){
            goToMenu();
            return true;
        }else if(id ==R.id.bpm_sh){
            String body = "";

            if(done == 0){
                // Picks 1 to 6. Only 1 and 2 name the word (one chance in three), and 3 to 6 share
                // the generic line. If done is not 0 the body stays empty.
                int share_pick = 1 + new Random().nextInt(6);
                if(share_pick == 1){
                    body = "I just learnt "+txt_ewe+" means "+txt_eng+" on Beginner Ewe App! ";
                }
                else if(share_pick == 2){
                    body = "I just learnt on Beginner Ewe App that "+txt_ewe+" means "+txt_eng;
                }
                else if(share_pick >= 3){
                    body = "Check out Beginner Ewe on Google Play Store !";
                }
            }

            //Build the share intent
            Intent share_intent = new Intent();
            //Set our action
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_TEXT, body);
            share_intent.setType("text/plain");
            startActivity(share_intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(bp_adv != null)bp_adv.pause();
        wordDatabase.close();
        cancelTimers();
      }

    @Override
    protected void onResume(){
        super.onResume();
        wordDatabase.open();
        if(bp_adv != null)bp_adv.resume();
        // onPause cancelled the flip timer, so it is restarted from its full 500 ms to re-enable
        // the buttons. It is skipped on the first resume after onCreate.
        if(activity_resumed == 1){flip_timer.start();}
        activity_resumed = 1;
    }

    public void bindRightButton(){
        final ImageButton lwr_but = (ImageButton)findViewById(R.id.lwr_but);
        lwr_but.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();

                long ntsd = cal.getTimeInMillis();


                last_row_id = wordDatabase.getLastId();
                id_last_learnt = last_row_id + 1;
                // Times are the tap time, one minute later and eight days later. 86400000*8 =
                // 691,200,000 is computed in int and fits, but a factor above 24 would overflow.
                wordDatabase.insertLearnt(new long[]{_id, ntsd, ntsd+60000, ntsd+86400000*8, id_last_learnt, 1});

                // Each tap still inserts a learnt row, but only the first tap on a card is
                // counted.
                if(card_state == 38){
                    words_learnt++;
                    wordDatabase.setWordsLearnt(words_learnt);
                    card_state = 65;
                }

                advanceStage();

                lwr_but.setImageResource(R.drawable.ic_check_black_48dp);
                TextView lt = (TextView)findViewById(R.id.mld_t);
                TextView lc = (TextView)findViewById(R.id.mld_c);
                lt.setTextColor(getResources().getColor(R.color.black));
                lc.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    //DELAYED RESET TIMER FUNCTION
    public void startResetTimer(){
        final ImageButton lwr_but = (ImageButton)findViewById(R.id.lwr_but);

        done_timer = new CountDownTimer(1500,100){
            public void onTick(long ms){
                lwr_but.setImageResource(R.drawable.ic_purp);
                lwr_but.setEnabled(false);
            }

            public void onFinish(){
               lwr_but.setImageResource(R.drawable.ic_add_white_48dp);
                lwr_but.setEnabled(true);
                bindRightButton();
            }
        };done_timer.start();


    }

    /**
     * Moves to the next stage when the stage's count falls in its window: 170–180, 351–361,
     * 532–542, 713–723, 894–904, or exactly 1086. learn_stage is not updated here, so at most one
     * check runs per call.
     */
    public void advanceStage(){
        if(learn_stage == 1){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageOneWords();
            if(wlfs <= 180 & wlfs >= 170){
                wordDatabase.setStage(2);
            }
        }

        if(learn_stage == 2){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageTwoWords();
            if(wlfs >= 351 & wlfs <= 361){
                wordDatabase.setStage(3);
            }
        }

        if(learn_stage == 3){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageThreeWords();
            if(wlfs <= 542 & wlfs >= 532){
                wordDatabase.setStage(4);
            }
        }

        if(learn_stage == 4){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageFourWords();
            if(wlfs >= 713 & wlfs <= 723){
                wordDatabase.setStage(5);
            }
        }

        if(learn_stage == 5){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageFiveWords();
            if(wlfs >= 894 & wlfs <= 904){
                wordDatabase.setStage(6);
            }
        }

        if(learn_stage == 6){
            //if run out of records to memorise this stage
            int wlfs = (int)wordDatabase.countStageSixWords();
            if(wlfs == 1086){
                wordDatabase.setStage(7);
            }
        }


    }



}
