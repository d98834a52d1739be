/*
 * Runs one timed yes-or-no vocabulary question. A word is shown with either its own meaning or a
 * meaning from a second query, chosen by coin flip, and the user taps check or close. onCreate
 * reads the stage from the progress rows, picks the word from the launch code in the "yk_gx"
 * extra, starts a 12-second answer timer and a 10-second progress-bar countdown, counts due
 * reviews, then shows the question and binds the buttons. A wrong answer, a timeout or a back
 * press records a 321 answer, resets the streak, passes 0 to updateActive when wordActive is 1 and
 * returns to Sv. A correct answer records 789 and raises the streak; with at least two reviews due
 * it relaunches this activity carrying the streak, or at a streak of four opens Fu, and otherwise
 * returns to Sv.
 */
package com.solretor.beginnerewe;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class Yn extends Activity
{	
	/**
	 * Creation time in milliseconds; every insertAnswer call and the countDue query use it, so all
	 * records for one question share one timestamp.
	 */
	long startTime = 0 ;
	/**
	 * Filled by countDue in onCreate; a correct answer moves on only when it is at least 2, and
	 * showQuestion uses it for the star thresholds.
	 */
	long reviewCount = 0 ;
	
	int launchCode = 0 ;
	int wordId = 0 ;
	int wordActive = 0 ;
	int streak = 0 ;
	
	/**
	 * 0 records the answer against currentWordId and 1 against lastWordId; the share menu uses the
	 * same switch to pick which word to quote.
	 */
	int mode = 0 ;
	/**
	 * Stays 0 until the first onResume sets it, so later onResume calls restart the timers that
	 * onPause cancelled.
	 */
	int resumed = 0 ;
	String currentWord = " " ;
	String currentMeaning = " " ;
	
	int wordLength = 0 ;
	int meaningLength = 0 ;
	String otherMeaning = " " ;
	
	/**
	 * 0 until showQuestion runs; 1 means the word's own meaning is shown (check is correct), 2
	 * means another meaning is shown (close is correct); both buttons do nothing further on 0.
	 */
	int questionType = 0 ;
	String questionText = "" ;
	
	int stage = 0 ;
	int lastWordId = 0 ;
	String lastWord = " " ;
	String lastMeaning = " " ;
	int lastActive = 0 ;
	String lastWordNote = " " ;
	int lastWordLength = 0 ;
	int lastMeaningLength = 0 ;
	
	int currentWordId = 0 ;
	String word = " " ;
	String meaning = " " ;
	int currentActive = 0 ;
	String currentNote = " " ;
	int currentWordLength = 0 ;
	int currentMeaningLength = 0 ;
	
	String meaningOfWord = " " ;
	String wordExample = " " ;
	
	WordDatabase wordDb ;
	
	ProgressTimer progressTimer ;
	ProgressBar leftBar ;
	ProgressBar rightBar ;
	
	CountDownTimer answerTimer ;
	
  private InterstitialAd mInterstitialAd;
	
	/**
	 * Walks every row but keeps columns 2 and 3 only from the last one; the other get calls
	 * discard their values. On an empty cursor meaningOfWord keeps its previous value (initially "
	 * "), and otherMeaning copies it either way.
	 */
	private void readMeaningRow(Cursor meaningRows)
   {
   	if (meaningRows.moveToFirst()) 
    	{
         do
         {         
            meaningRows.getInt(0) ;
            meaningRows.getString(1) ;
           	meaningOfWord = meaningRows.getString(2) ;
           	wordExample = meaningRows.getString(3) ;
	         meaningRows.getInt(4) ;
	         meaningRows.getLong(5) ;	        
	         meaningRows.getLong(6) ;         
	         meaningRows.getInt(7) ;    	         
	         meaningRows.getInt(8) ; 
	         meaningRows.getString(9) ;
	         meaningRows.getLong(10) ;			         
         }while (meaningRows.moveToNext());
      }
   	meaningRows.close() ;
   	otherMeaning = meaningOfWord ;
   }
	/**
	 * stage comes from column 4 of the last progress row and stays 0 when there are no rows; this
	 * must run before loadCurrentWord, which passes stage to its query.
	 */
	private void readStatsRow(Cursor statRows)
   {
   	if (statRows.moveToFirst()) 
    	{
         do
         {         
            statRows.getInt(0) ;
            statRows.getLong(1) ; 
            statRows.getLong(2) ;
	         statRows.getInt(3) ;
	         stage = statRows.getInt(4) ;
	         statRows.getInt(5) ;
	         statRows.getString(6) ;
	         statRows.getString(7) ;
	         statRows.getInt(8) ;
	         statRows.getInt(9) ;
	         statRows.getInt(10) ;      	         
         }while (statRows.moveToNext());
      }
   	statRows.close() ;
   }
	/**
	 * Keeps columns 0–3, 8, 15 and 16 of the last row, then copies them into word, meaning,
	 * wordLength and meaningLength, the shared fields showQuestion reads. With no rows the copies
	 * are the earlier values, " " and 0.
	 */
	private void readCurrentWordRow(Cursor currentRows)
	{
		if (currentRows.moveToFirst()) 
   	{
        do
        {         
           currentWordId = currentRows.getInt(0) ;
           currentWord = currentRows.getString(1) ;
           currentMeaning = currentRows.getString(2) ; 
           currentNote = currentRows.getString(3) ;
           currentRows.getInt(4) ;
        	 currentRows.getLong(5) ;         
 	        currentRows.getLong(6) ; 
	        currentRows.getInt(7) ;
	        currentActive = currentRows.getInt(8) ;
	        currentRows.getString(9) ;
	        currentRows.getLong(10) ;
	        currentWordLength = currentRows.getInt(15) ;
	        currentMeaningLength = currentRows.getInt(16) ; 		         
        }while (currentRows.moveToNext());
      }
  	currentRows.close() ;
  	word = currentWord ;
  	meaning = currentMeaning ;
  	wordLength = currentWordLength ;
  	meaningLength = currentMeaningLength ;
	}
	/**
	 * Mirrors readCurrentWordRow for the launch-code-14 path; whichever of the two runs last
	 * decides what word and meaning the question shows.
	 */
	private void readLastWordRow(Cursor lastWordRows)
	{
		if (lastWordRows.moveToFirst()) 
   	{
        do
        {         
           lastWordId = lastWordRows.getInt(0) ;
           lastWord = lastWordRows.getString(1) ;
           lastMeaning = lastWordRows.getString(2) ;
           lastWordNote = lastWordRows.getString(3) ;
           lastWordRows.getInt(4) ;
        	 lastWordRows.getLong(5) ;   
        	 lastWordRows.getLong(6) ;         
	        lastWordRows.getInt(7) ;
	        lastActive = lastWordRows.getInt(8) ; 
	        lastWordRows.getString(9) ;
	        lastWordRows.getLong(10) ;
	        lastWordLength = lastWordRows.getInt(15) ;
	        lastMeaningLength = lastWordRows.getInt(16) ;		         
        }while (lastWordRows.moveToNext());
      }
  	lastWordRows.close() ;
  	word = lastWord ;
  	meaning = lastMeaning ;
  	wordLength = lastWordLength ;
  	meaningLength = lastMeaningLength ;
	}
	public static boolean coinFlip() 
	{
		// Math.random returns a value in [0, 1), so this is true about half the time.
		return Math.random() < 0.5;
	}
	public static boolean rareChance() 
	{
		// True for about 9 calls in 100.
		return Math.random() < 0.09;
	}
	// Occasionally load an interstitial ad and show it once loaded.
	private void loadAd()
	{
		// Most launches skip this block, leaving mInterstitialAd null for the life of this
		// activity.
		if (rareChance())
		{
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");		
			
			AdRequest adRequest = new AdRequest.Builder().build();
			
			mInterstitialAd.loadAd(adRequest);
			
			mInterstitialAd.setAdListener(new AdListener() 
	    {

        @Override
        public void N() 
        {
          mInterstitialAd.h();
        }
	    });
		}
	}

	/**
	 * onPause closes this database and onResume reopens it, so the open and close calls come in
	 * pairs across the lifecycle.
	 */
	private void openWordDatabase() 
  {
		wordDb = new WordDatabase(this);
		wordDb.open();
	}

	private void bindCloseButton()
	{
		// The close button means "no": it is the correct answer only when questionType is 2.
		// Example: streak 1, reviewCount 3, type 2 → a 789 record, streak becomes 2, and
		// goToNextOrFinish relaunches with streak 2.
		ImageButton imgCloseButton = (ImageButton)findViewById(R.id.slb_sc);
		
		imgCloseButton.setImageResource(R.drawable.ic_close_white_48dp);
		
	  imgCloseButton.setOnClickListener(new View.OnClickListener()
	  {
		  @Override
			public void onClick(View v) 
		  {	
				// Runs before the switch, so the word is marked reviewed even when questionType is
				// 0 and the default branch returns without leaving.
				recordAnswer() ;
				
				switch (questionType)
				{
					//when correct				
					case 2:						
				    long[] csAnswerWord = new long[]{ startTime, wordId, 789, wordActive } ;						
				    wordDb.insertAnswer(csAnswerWord) ;
				    	
				    streak++ ;

		        Toast.makeText(getApplicationContext(), "Correct ! ", Toast.LENGTH_SHORT).show();
				
		        // With fewer than 2 reviews due the break falls through to returnToHome, and the
		        // raised streak is not passed anywhere.
		        if (reviewCount >= 2)
		        {    	
		        	goToNextOrFinish() ;
		        	return ;
		        }
		        	
				  break ; 
				  
				  //when wrong			    	
			    case 1:			    		
				    long[] udAnswerWord = new long[]{ startTime, wordId, 321, wordActive } ;						
				    wordDb.insertAnswer(udAnswerWord) ;
				    
				    // Only an active word gets the updateActive call with 0, and the toast text
				    // follows the same condition.
				    if (wordActive == 1)
				    {
					    long[] udClearActive = new long[]{ 0, wordId } ;						
					    wordDb.updateActive(udClearActive) ;			
				    }
				    
				    Toast.makeText(getApplicationContext(), "Incorrect" 
				    +(wordActive == 1 ?". Word deactivated. " :"." ), Toast.LENGTH_SHORT).show(); 			    	

				    streak = 0 ;
				  
				  break ;
				  
				  default: return ;				  
				}
			
				// Reached after any wrong answer and after a correct answer with fewer than 2
				// reviews due.
				returnToHome() ;
		  }
	  });
	}

	private void bindCheckButton()
	{
		// The check button means "yes": case 1 (own meaning shown) is correct and case 2 is wrong,
		// the reverse of the close button.
		ImageButton imgCheckButton = (ImageButton)findViewById(R.id.slb_fc);
		
		imgCheckButton.setImageResource(R.drawable.ic_check_white_48dp);
		
	  imgCheckButton.setOnClickListener(new View.OnClickListener()
	  {
		  @Override
			public void onClick(View v) 
		  {				  			
				recordAnswer() ;
				

				switch (questionType)
				{
        	//when correct				
					case 1:						
				    long[] csAnswerWord = new long[]{ startTime, wordId, 789, wordActive } ;						
				    wordDb.insertAnswer(csAnswerWord) ;
				    	
				    streak++ ;

		        Toast.makeText(getApplicationContext(), "Correct ! ", Toast.LENGTH_SHORT).show();
				
		        if (reviewCount >= 2)
		        {    	
		        	goToNextOrFinish() ;
		        	return ;
		        }

				  break ; 
				  
				  //when wrong			    	
			    case 2:
				    long[] udAnswerWord = new long[]{ startTime, wordId, 321, wordActive } ;						
				    wordDb.insertAnswer(udAnswerWord) ;
				    
				    if (wordActive == 1)
				    {
					    long[] udClearActive = new long[]{ 0, wordId } ;						
					    wordDb.updateActive(udClearActive) ;			
				    }
				    
				    Toast.makeText(getApplicationContext(), "Incorrect" 
				    +(wordActive == 1 ?". Word deactivated." :"." ), Toast.LENGTH_SHORT).show(); 			    	
				 
				    streak = 0 ;
				    
				  break ;
				  
				  default: return ;				  
				}
			
				returnToHome() ;
			}
		});
		}
	//An unanswered question counts as wrong when the timer runs out
	private void startAnswerTimer()
	{
  	// Twelve seconds with 500 ms ticks; onTick is empty, so only onFinish matters. The progress
  	// bars run for 10 seconds, so they empty about two seconds before this fires.
  	answerTimer = new CountDownTimer(12000L, 500L) 
		{
          	
         public void onTick(long millisUntilFinished) 
         {
         }
          	
         public void onFinish() 
         {		
  	    // Writes the same record as a wrong tap, so running out of time counts as a wrong answer.
  	    long[] tdAnswerWord = new long[]{ startTime, wordId, 321, wordActive } ;						
  	    wordDb.insertAnswer(tdAnswerWord) ;			    
			    
	      if (wordActive == 1)
	      {
		      long[] tdClearActive = new long[]{ 0, wordId } ;						
		      wordDb.updateActive(tdClearActive) ;			
	      }
			    
	      Toast.makeText(getApplicationContext(), (wordActive == 1 ?"Word deactivated." : "Unanswered, demoted."), Toast.LENGTH_SHORT).show(); 			    	
			 
	      streak = 0 ; 
				returnToHome() ;
         }              	
     }.start();
	}
	private void recordAnswer()
	{
		// Only launch code 14 sets mode 1; for a launch code that loads no word, mode stays 0 and
		// currentWordId stays 0.
		if (mode == 0)
		{
	  	wordDb.markWordReviewed(currentWordId) ;
			String wordIdStr = Integer.toString(currentWordId) ; 
			String[] wkData = new String[]{ "b", wordIdStr } ;
			wordDb.updateWordFlag(wkData) ;						  	
		}
		else
			if (mode == 1)
			{
				wordDb.markWordReviewed(lastWordId) ;
				String wordIdStr = Integer.toString(lastWordId) ; 
				String[] wkData = new String[]{ "b", wordIdStr } ;
				wordDb.updateWordFlag(wkData) ;											
			}
	}
	private void loadRecentStats()
	{
		Cursor statRows = wordDb.fetchProgress() ;		
  	readStatsRow(statRows) ;		
	}
	private void loadLastWord()
	{
	  //Fetch the word by Cursor
		Cursor lastWordRows = wordDb.queryWord(wordId) ;
		
  	readLastWordRow(lastWordRows) ;					
	}
	private void loadCurrentWord()
	{
	  //Fetch the word by Cursor
		int[] allParams = new int[]{ 97, stage } ;
		Cursor currentRows = wordDb.queryWords(allParams) ;
		
  	readCurrentWordRow(currentRows) ;
	}
	/**
	 * 151 and 154 select different query parameters, and any other value returns without touching
	 * otherMeaning; showQuestion passes 151, while 154 would pass the loaded word's length.
	 */
	private void loadQuestion(int qState)
	{
		Cursor meaningRows = null;
		switch (qState)
		{
		case 151: 
			int[] allParams = new int[]{ 99, 3 } ;
			
			meaningRows = wordDb.queryWords(allParams) ;					
			break ; 

		case 154: 
			allParams = new int[]{ 101, wordLength } ;
			
			meaningRows = wordDb.queryWords(allParams) ;
			break ;
			
		default: return ; 
		}
		
		readMeaningRow(meaningRows) ;
	}
//==All database methods/handlers above ==
  
  public void cancelTimers()
  {
  	// Either timer can be null before onCreate has created it; cancelling stops a pending
  	// onFinish, so a timer cannot record a second answer after a tap.
  	if (answerTimer != null)
  	{
  		answerTimer.cancel();
  	}	
  	if (progressTimer != null)
  	{
  		progressTimer.cancel();
  	}	
  }
	/**
	 * All four icons are reset to light gray first so no tint carries over; 1 and 2 mark the
	 * leading circles, 3 and 4 also darken them. A value outside 0–4 only resets the tint and
	 * leaves the images as they were.
	 */
	public void updateStars(int currentStreak)
	{
		ImageView starOne = (ImageView) findViewById(R.id.su_io);
		ImageView starTwo = (ImageView) findViewById(R.id.su_it);
		ImageView starThree = (ImageView) findViewById(R.id.su_ih);
		ImageView starFour = (ImageView) findViewById(R.id.su_if);

		starOne.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		starTwo.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		starThree.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		starFour.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		
		if (currentStreak == 0)
		{
		  starOne.setImageResource(R.drawable.ic_brightness_1_black_24dp);	
		  starTwo.setImageResource(R.drawable.ic_brightness_1_black_24dp);	
		  starThree.setImageResource(R.drawable.ic_brightness_1_black_24dp);	
		  starFour.setImageResource(R.drawable.ic_brightness_1_black_24dp);				
		}		
		if (currentStreak == 1)
		{
		  starOne.setImageResource(R.drawable.ic_check_circle_black_24dp);					
		  starTwo.setImageResource(R.drawable.ic_brightness_1_black_24dp);	
		  starThree.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		  starFour.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}		
		if (currentStreak == 2)
		{
		  starOne.setImageResource(R.drawable.ic_check_circle_black_24dp);					
		  starTwo.setImageResource(R.drawable.ic_check_circle_black_24dp);
		  starThree.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		  starFour.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}		
		if (currentStreak == 3)
		{
			
			starOne.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starTwo.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starThree.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starFour.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			
		  starOne.setImageResource(R.drawable.ic_check_circle_black_24dp);					
		  starTwo.setImageResource(R.drawable.ic_check_circle_black_24dp);
		  starThree.setImageResource(R.drawable.ic_check_circle_black_24dp);
		  starFour.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}		
		if (currentStreak == 4)
		{
			starOne.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starTwo.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starThree.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			starFour.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);

			starOne.setImageResource(R.drawable.ic_check_circle_black_24dp);					
		  starTwo.setImageResource(R.drawable.ic_check_circle_black_24dp);
		  starThree.setImageResource(R.drawable.ic_check_circle_black_24dp);
		  starFour.setImageResource(R.drawable.ic_check_circle_black_24dp);
		}		
	}
	/**
	 * Drives both bars from the remaining time in tenths of a second: 4,550 ms left gives 45, so a
	 * 10,000 ms run falls from about 100, the value setupProgressBars starts at, to 0.
	 */
	public class ProgressTimer extends CountDownTimer 
	{
     public ProgressTimer(long startTime, long interval)
     {
     	 super(startTime, interval);    
     }

     @Override
     public void onFinish() 
     {
     	 // Forces both bars to 0 because the last tick can come before the time reaches zero.
     	 leftBar.setProgress(0) ;	
     	 rightBar.setProgress(0) ;	
     }
     @Override
     public void onTick(long millisUntilFinished) 
     {
    	 leftBar.setProgress((int)(millisUntilFinished / 100)) ;
    	 rightBar.setProgress((int)(millisUntilFinished / 100)) ;
     }                
	}
	
	public void returnToHome() 
	{
		// Timers are cancelled first so a pending onFinish cannot fire after leaving; the flags
		// clear the task, leaving Sv as the only activity.
		cancelTimers() ;
		
		Intent newHomeIntent = new Intent(this, Sv.class);
	  newHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		startActivity(newHomeIntent);
		finish();
	}	
	/**
	 * Relaunches while streak is not 4 and at least one review is due; otherwise it opens Fu only
	 * at streak 4. Example: streak 3 and a correct answer give streak 4 → progressEnough is false
	 * → Fu.
	 */
	public void goToNextOrFinish() 
	{
		boolean keepGoing = true ;
		
		//1) max streak is 4
		//2) review size must be at least 1 
		//for remember as the next activity. 
		
		boolean progressEnough = true ;
		
    progressEnough &= (streak != 4) ;
    progressEnough &= (reviewCount >= 1) ;
    
	  keepGoing = progressEnough ;
		
		if (keepGoing == true)
		{
			cancelTimers() ;
				
			Bundle targetCode = new Bundle(); 
			// 45 takes the current-word branch in onCreate; 999 lands in nextResultCode, which
			// only launch code 14 reads, and streak carries the count forward.
			int[] nextTarget = {45, 999, streak} ;			
			targetCode.putIntArray("yk_gx", nextTarget);		
		  Intent revIntent = new Intent(this, Yn.class);
		  revIntent.putExtras(targetCode);
		  revIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(revIntent);
			finish(); 			
		}
		
		//When streak is good enough	
		else	
		{
			// From the buttons this else branch is reached only at streak 4, because they call
			// this method only when reviewCount is at least 2; any lower streak returns without
			// leaving.
			if (streak < 4)
			{
				if (streak >= 5)
				{
					returnToHome() ;
				}
				return ;
			}
			
  		cancelTimers() ;
  		
			Bundle targetCode = new Bundle(); 
			int[] dbSizeInfo = {131, 0} ;			
			targetCode.putIntArray("bk_gx", dbSizeInfo);		
		  Intent wordReturn = new Intent(this, Fu.class);
		  wordReturn.putExtras(targetCode);
		  wordReturn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(wordReturn);
			finish();		
			return ;
		}		
  }
	//Leaving counts as an unanswered question
	@Override 
	public void onBackPressed() 
	{
    // super is not called; returnToHome finishes the activity after recording the same answer a
    // timeout does.
    long[] udAnswerWord = new long[]{ startTime, wordId, 321, wordActive } ;						
    wordDb.insertAnswer(udAnswerWord) ;
    
    if (wordActive == 1)
    {
	    long[] udClearActive = new long[]{ 0, wordId } ;						
	    wordDb.updateActive(udClearActive) ;			
    }
    
    Toast.makeText(getApplicationContext(), (wordActive == 1 ?"Word deactivated. " : "Unanswered, demoted."), Toast.LENGTH_SHORT).show(); 			    	
		 
    streak = 0 ; 
		
		returnToHome();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Order matters here: loadRecentStats sets stage before loadCurrentWord uses it, wordId is
		// set before loadLastWord, and reviewCount is counted before showQuestion and the buttons
		// read it.
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.y_yn);
		
		if (resumed == 1)
		{
			returnToHome() ;
		}
		
		openWordDatabase() ;
		
		getActionBar().setDisplayHomeAsUpEnabled(true);							

		ActionBar actionBarView = getActionBar();
		actionBarView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60"))) ;
		actionBarView.setTitle(" Do you remember ? ");
	  
		startTime = Calendar.getInstance().getTimeInMillis() ;	
		
		loadRecentStats() ;
		
		int[] progInfo ;
		
		// The launching intent must carry an int array under "yk_gx" with at least three entries:
		// launch code, a word id used only by code 14, and the streak.
		Bundle targetCode = getIntent().getExtras(); 
		progInfo = targetCode.getIntArray("yk_gx");			
		
		launchCode = progInfo[0] ;

		int nextResultCode = progInfo[1];	
		
		streak = progInfo[2] ;
		
		//Load an ad to view
		loadAd() ;

		// Codes 77, 33 and 45 all load the word picked by stage; 14 loads one word by the id
		// passed in the second entry.
		switch (launchCode)
		{
		  case 77: 
		  case 33:
		  case 45:
		  	loadCurrentWord();
		  	
			  wordId = currentWordId ;
			  wordActive = currentActive ;
			  
			  //Set mode to current so the answer is recorded for the current word
			  mode = 0 ;
			  
				break ; 
			  
		  case 14: 
		  	
		  	wordId = nextResultCode ;
		  	
		  	loadLastWord() ;
		  	
		  	wordActive = lastActive ;
		  	
			  //Set mode to last so the answer is recorded for the last word
			  mode = 1 ;
			  
		  break ;	
			               
		  // An unknown code loads no word, so the question uses " " and mode stays 0.
		  default: break ;
		}
		
		startAnswerTimer() ;
		
		setupProgressBars() ;
		
		// Counts with the same startTime the answer records use.
		reviewCount = wordDb.countDue(startTime) ; 
		
		
		showQuestion() ;
		
		bindCheckButton() ;
		
		bindCloseButton() ;
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menuStruct) 
	{
		getMenuInflater().inflate(R.menu.yn, menuStruct);
		
	  return true;		
	}   
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		wordDb.close();
		cancelTimers() ;
	}
  @Override
   public boolean onOptionsItemSelected(MenuItem menuStruct) 
  {
    int iButtonId = menuStruct.getItemId();    	
    
		String shareText = "" ;

    switch (iButtonId)
    {
      case R.id.ynm_sh: 
      	
      	switch (mode)
      	{
      	  case 0: 
      	  	
      	  	// nextInt(6) + 1 yields 1 to 6, so each word-quoting text has a 1 in 6 chance and the
      	  	// generic text 4 in 6.
      	  	switch (new Random().nextInt(6) + 1)
      	  	{
      	  	  case 1: 
      	  	  	
      	  	  	shareText = "I just learnt " +(currentWord)
      	  	  			+" means " +(currentMeaning) +" on Beginner Ewe App! " ;
      	  	    
      	  	    break;  
      	  	    
	      	  	case 2: shareText = "I just learnt on Beginner Ewe App that " +(currentWord) 
	          			+" means '"+(currentMeaning) +"'" ;
	      	  			
	      	  	break;  	
	      	  	
      	  	  default: shareText = "Check out Beginner Ewe on Google Play Store !" ; 
        			
      	  	  break;
      	  }

      	  break;  	
      	  
      	  case 1: 
      	  	
      	  	switch (new Random().nextInt(6) + 1)
      	  	{
      	  	  case 1: 
      	  	  	
      	  	  	shareText = "I just learnt " +(lastWord)
      	  	  			+" means " +(lastMeaning) +" on Beginner Ewe App! " ;
      	  	    
      	  	    break;  
      	  	    
      	  	  case 2: shareText = "I just learnt on Beginner Ewe App that " +(lastWord) 
      	  			+" means '"+(lastMeaning) +"'" ;
      	  			
      	  			break;  
      	  			
      	  	  default: shareText = "Check out Beginner Ewe on Google Play Store !" ; 
      				
      				break;      	  	  
      	  	}

      	  break;  
      	} 
      	
    		Intent shareIntent = new Intent() ;
    		
    		shareIntent.setAction(Intent.ACTION_SEND) ;
    		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText) ;   		
  	    shareIntent.setType("text/plain") ;
    		
    		startActivity(shareIntent) ;
    		    		
  		return true ; 	    
  	    
      // This item and the home arrow leave without recording an answer, unlike the back button.
      case R.id.ynm_sv: 
  			returnToHome() ;
  		return true ; 
  		
      case android.R.id.home: 
  			returnToHome() ;
  		return true ;

  	  default: break ;   
    }
    return super.onOptionsItemSelected(menuStruct);
  }
  @Override
   protected void onPause() 
  {
    super.onPause();
    
  	// The timers are cancelled here; onResume restarts them, and start() runs from the full
  	// duration, so a pause resets the 12-second window.
  	wordDb.close();
  	
  	cancelTimers() ;
  }
  @Override
   protected void onResume() 
  {
    super.onResume();
    
  	wordDb.open();
  	
  	if (resumed == 1)
  	{
  		answerTimer.start() ;
  		progressTimer.start() ;
  	}
  	resumed = 1 ;
  }
	/**
	 * Both bars share one drawable and a white background and start at 100, matching the first
	 * ProgressTimer ticks.
	 */
	public void setupProgressBars()
	{
	 leftBar = (ProgressBar)findViewById(R.id.p_sarl);					
	 Resources res1 = getResources();
	 leftBar.setProgressDrawable(res1.getDrawable(R.drawable.yn_pbd));
	 leftBar.setBackgroundColor(getResources().getColor(R.color.white));
	 leftBar.setProgress(100);
	
	 rightBar = (ProgressBar)findViewById(R.id.p_sarr);					
	 Resources res2 = getResources();
	 rightBar.setProgressDrawable(res2.getDrawable(R.drawable.yn_pbd));
	 rightBar.setBackgroundColor(getResources().getColor(R.color.white));
	 rightBar.setProgress(100);
	 
	 progressTimer = new ProgressTimer(10000L, 100L) ;
	 progressTimer.start() ;	
	}
	public void showQuestion()
	{	
		// The first &= discards the initial true; the chain then holds for streak 3 with 1+ due, 2
		// with 2+, 1 with 3+ and 0 with 4+, i.e. streak + reviewCount ≥ 4. Example: streak 2 with
		// 1 due leaves the stars untouched, and streak 4 never matches.
		boolean highStreak = true ;
		
		highStreak &= (streak == 3) & (reviewCount >= 1) ;
		highStreak |= (streak == 2) &(reviewCount >= 2) ;
		highStreak |= (streak == 1) &(reviewCount >= 3) ;
		highStreak |= (streak == 0) &(reviewCount >= 4) ;
		
		//Show the streak only when enough reviews are due
		if (highStreak == true)
		{
  		updateStars(streak);
  	}
  	
  	TextView meaningLabelCView = (TextView) findViewById(R.id.mld_cyn);
		
		//Either the word's own meaning or another one is shown
		if (coinFlip() == true)
		{
			questionType = 1 ;
			
			//Smaller text for long entries
			if (meaningLength > 38)
			{
				meaningLabelCView.setTextSize(20.0F) ;
			}
			else
			{
				meaningLabelCView.setTextSize(24.0F) ;
			}
		  	questionText = " The meaning of "+(word)
		  +" is '" +(meaning) +"'";					  	
		}
		else
		{
			questionType = 2 ;	
			
			//Fetch another meaning to show
			loadQuestion(151) ;
			
			//Smaller text for long entries
			if (meaningLength > 38)
			{
				meaningLabelCView.setTextSize(20.0F) ;
			}
			else
			{
				meaningLabelCView.setTextSize(24.0F) ;
			}
			
		  	questionText = " The meaning of "+(word)
		  			+ " is '" +(otherMeaning) +"'";					  				  	  			
		}
  
  	meaningLabelCView.setText(questionText) ;
	}
}
