/*
 * Start screen that decides where a session goes next. It reads the progress row, turns the
 * current time into a day number and compares it with the stored last and start days. On a new day
 * it resets the daily counters and runs the per-stage new-day updates. It then sets state to 11,
 * 22 or 33. It shows a count line and a button label on short timers. After 1.8 s, or earlier
 * through the button, chooseNextScreen opens a lesson (Bp), a review (Yn) or the home screen (Sv).
 * The three timers are shared: every route cancels them, onPause cancels them and onResume
 * restarts them.
 */
package com.solretor.beginnerewe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Op extends Activity {

	WordDatabase wordDb;
	/**
	 * Static, so it outlives the activity instance. It starts at 0, which makes the first back
	 * press show the hint.
	 */
	private static long lastBackPress;

	String dateFormat = "dd MMMM yyyy";

	long todayMillis = 0L;
	/**
	 * 11 opens a lesson, 22 opens a lesson or a review at random, 33 goes home, and 0 does
	 * nothing.
	 */
	int state = 0;
	long lastDay = 0L;
	long dayStart = 0L;
	int learntToday = 0;
	int level = 0;

	CountDownTimer routeTimer;
	CountDownTimer buttonTimer;
	CountDownTimer countTimer;


	/**
	 * Keeps columns 1, 2, 4 and 8 (last day, start day, level, learnt today). The last row wins,
	 * and the cursor is closed even when empty.
	 */
	private void readProgressRow(Cursor cursor) {

		if (cursor.moveToFirst()) {
			do {
				cursor.getInt(0);
				lastDay = cursor.getLong(1);
				dayStart = cursor.getLong(2);
				cursor.getInt(3);
				level = cursor.getInt(4);
				cursor.getInt(5);
				cursor.getString(6);
				cursor.getString(7);
				learntToday = cursor.getInt(8);
				cursor.getInt(9);
				cursor.getInt(10);
			} while (cursor.moveToNext());
		}

		cursor.close();

	}

	private void chooseNextScreen() {

		switch (state) {

		case 11:
			openLesson();
			break;
			
		case 22:

			Random rs = new Random();
			// Values run from 1 to 3, so a review opens one time in three and a lesson two times
			// in three.
			int sV = rs.nextInt(3) + 1;

			if (sV > 1) {
				openLesson();
			}

			if (sV == 1) {
				openReview();
			}

			break;

		case 33:

			goHome();

			break;
		}

	}

	private void loadProgress() {

		Cursor progressCursor = wordDb.fetchProgress();

		// retrieve the values
		readProgressRow(progressCursor);

	}

	// open the database
	private void openDb() {

		wordDb = new WordDatabase(this);
		wordDb.open();

	}

	private void startSession() {

		final Calendar dayCal = Calendar.getInstance();

		SimpleDateFormat dayFormat = new SimpleDateFormat(dateFormat);
		String formattedDate = dayFormat.format(dayCal.getTime());

		todayMillis = (dayCal.getTimeInMillis());


		long dayStore = 0;
		// The database gets seconds. The int cast below drops any fraction of the returned day
		// number, e.g. 19000.7 becomes 19000.
		dayStore = (todayMillis / 1000); 
		double myDay = 0;
		myDay = wordDb.getDayNumber(dayStore);


		long checkDay = (int)myDay;
		
		// Days since the recorded start day, used for the "Day n" label.
		String stringDay = Long.toString(checkDay-dayStart);
		long sessionCount = wordDb.countSessions(todayMillis);
		// Sessions are updated only if at least one already exists for this time.
		if (sessionCount >= 1) {wordDb.updateSessions(todayMillis);}

		String wordCountRaw = Long.toString(wordDb.countWordsLearnt());
		
		final Button startButton = (Button) findViewById(R.id.mod_t);
		final TextView subHeader = (TextView) findViewById(R.id.mod_c);

		countTimer = new CountDownTimer(1000, 100) {
			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {

				subHeader.setText(wordCountRaw + " words learnt.");
			}
		}.start();

		// A start day of 0 is treated as the first run, which records today as both start day and
		// last day. This branch attaches no click listener, so routing is left to routeTimer.
		if (dayStart == 0) {
			startButton.setText("Day 0");
			
			wordDb.setStartDay(checkDay);
			wordDb.setLastDay(checkDay);

		} else {

			buttonTimer = new CountDownTimer(500, 100) {

				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {
	
					Random  rsb = new Random();
					// Values run from 1 to 20. 1 (5%) turns the button into a store link, 2 to 10
					// (45%) show the title, and 11 to 20 (50%) show the day label. The last two
					// both route through chooseNextScreen.
					int csV = rsb.nextInt(20) + 1;
					
					if (csV == 1) {
						startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						startButton.setText("StartFromZero\n Ewe");
						startButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
							Intent startApp = new Intent(Intent.ACTION_VIEW);
							startApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.startfromzero_ewe"));
							startActivity(startApp);
						}
					});
						
					}
					
					if (csV > 1 && csV < 11) {	    	
						startButton.setText("Beginner\n Ewe");
						setupStartButton();
					}
					
					if (csV >= 11) {
						startButton.setText("Day " + stringDay);
						setupStartButton();
			    }
	
				}
	
			}.start();

		}

		// On the same day with 12 or more words learnt, the screen reviews if any word is due and
		// otherwise goes home. With fewer than 12 it opens a lesson. On a new day the counters are
		// reset first and a lesson follows.
		if (lastDay == checkDay && learntToday >= 12) {

			long checkLearn = wordDb.countDue(todayMillis);
			int reviewMode;

			if (checkLearn >= 1) {
				reviewMode = 1;
			} else {
				reviewMode = 0;
			}

			if (reviewMode == 1) {
				state = 22;
			} else {
				state = 33;
			}

		} else if (lastDay == checkDay && learntToday < 12) {

			state = 11;

		} else if (lastDay != checkDay) {

			wordDb.setLastDay(checkDay);
			wordDb.setWordsLearnt(0);

			wordDb.newDayStageOne(new long[] { todayMillis });
			wordDb.newDayStageTwo(new long[] { todayMillis });
			wordDb.newDayStageThree(new long[] { todayMillis });
			wordDb.newDayStageFour(new long[] { todayMillis });
			wordDb.newDayStageFive(new long[] { todayMillis });
			wordDb.newDayStageSix(new long[] { todayMillis });
			wordDb.newDayStageSeven(new long[] { todayMillis });

			wordDb.newDayStageEight(new long[] { todayMillis });
			
			String reminderUpd[]={"a", "all"};

			wordDb.updateWordFlag(reminderUpd);
			
			wordDb.clearReward("ze");
			wordDb.setDayFlags(new long[]{0, 79});
			
			state = 11;

		}

		// Routes automatically after 1.8 s. A button click can route sooner, and every route
		// cancels this timer so it does not fire twice.
		routeTimer = new CountDownTimer(1800, 100) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {

				chooseNextScreen();

			}
		}.start();

	}
	
	 private void setupStartButton()
		{
		 
		Button startButton = (Button)findViewById(R.id.mod_t);
		 
		startButton.setOnClickListener(new View.OnClickListener() {
						    
		    public void onClick(View view) {		    	
		    	chooseNextScreen();
		    }
		    
		    });
		
		}

	
    public void cancelTimers(){
    	
        if (routeTimer != null){routeTimer.cancel();}
        if (buttonTimer != null){buttonTimer.cancel();}
        if (countTimer != null){countTimer.cancel();}
        
    }
    
    public void showExitHint()
    {
       
        cancelTimers();
    	
    	Toast exitToast = Toast.makeText(getBaseContext(), "Press again to exit!", Toast.LENGTH_SHORT);
        exitToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitToast.show();
        
        lastBackPress = System.currentTimeMillis();

    }

    /**
     * With at most one new word left for the level, this goes home instead of opening a lesson.
     */
    public void openLesson()
	{
    		cancelTimers();
    	 
    	 	int checkStage = (int)wordDb.countNewWords(level);
    	 	
    	 	if (checkStage <=1) {goHome();}
    	 	else {

    	 		if (checkStage >1 ) {
    	 
            		Bundle bundle = new Bundle();
            		
        			// The 97 selects a branch of the lesson screen's mode switch.
        			bundle.putIntArray("bk_gx", new int[] { 97, 0 });

        			Intent myIntentZ = new Intent(this, Bp.class);
        			myIntentZ.putExtras(bundle);
        			myIntentZ.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        			startActivity(myIntentZ);
        			finish();
    	 		}
    	 	}
	}
    
    public void goHome()
	{
    		cancelTimers();
    	
    		Intent myIntentReview = new Intent(this, Sv.class);

    		myIntentReview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		
    		startActivity(myIntentReview);
    		finish();
	}
    
    public void openReview()
	{
    	 
    		cancelTimers();
    	
        	Bundle bundle = new Bundle();
    		// The extra key and values are read by Yn.
    		bundle.putIntArray("yk_gx", new int[] { 77, 999, 0 });
    		
    		Intent myIntentReview = new Intent(this, Yn.class);
    		myIntentReview.putExtras(bundle);
    		myIntentReview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		startActivity(myIntentReview);
    		finish();
	}

    @Override
	public void onBackPressed() {

		// A second press within 1500 ms of the hint exits. Otherwise the hint shows again and
		// restarts the window.
		if (lastBackPress + 1500 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			showExitHint();
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {

    	// Window features must be requested before the content view is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(bundle);
		setContentView(R.layout.y_op);

		openDb();

		// Runs before loadProgress, so the progress row is read after this write.
		wordDb.setLaunchState(0);

		loadProgress();

		startSession();		 		 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wordDb.close();
		
        cancelTimers();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		wordDb.close();
		
        cancelTimers();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
				
		wordDb.open();

		// CountDownTimer.start restarts from the full duration. On the first resume the timers
		// started in onCreate begin again, e.g. routeTimer counts a fresh 1.8 s.
		cancelTimers();
		if (routeTimer != null){routeTimer.start();}
		if (buttonTimer != null){buttonTimer.start();}
		if (countTimer != null){countTimer.start();}
	}
	
}
