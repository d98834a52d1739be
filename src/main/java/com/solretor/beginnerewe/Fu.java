/*
 * Shows one phrase and lets the user mark it learnt or favourite, with the content chosen by the
 * int array in the "bk_gx" extra. onCreate opens WordDatabase, reads the progress row for the
 * current stage and today's learnt count, then calls updateTexts. updateTexts sends the first
 * array entry to a branch that loads either a stage-filtered row into the bonus fields or a row by
 * id into the phrase fields. The add button, favourite button and share menu read those same
 * fields, so the database must be open and a row loaded before any of them run. Every exit path
 * goes back to Sv with the task cleared.
 */
package com.solretor.beginnerewe;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class Fu extends Activity {
	
	WordDatabase wordDb;
	private AdView adView;
	
	int dayCount = 0;

	int mode = 0;
	int subMode = 0;

	String dateFormat = "dd MMMM yyyy";
	long nowMillis = 0L;
		
	long lastId = 0L;
	/**
	 * Row id handed to insertLearnt; onCreate sets it to the stored last id plus one.
	 */
	long newRowId = 0L;
	
	/**
	 * Set to 1 by onResume.
	 */
	int resumed = 0;
	/**
	 * 0 means the bonus fields are on screen, 1 means the phrase fields are. This picks the fields
	 * used by the favourite icon and the share text.
	 */
	int layoutMode = 0;
	int phraseId = 0;
	
	int learntToday = 0;
	int stage = 0;
	
	int currentId = 0;
	String phrase = " ";
	String translation = " ";
	int phraseCount = 0;
	int favorite = 0;
	int phraseLength = 0;
	int translationLength = 0;
	
	int bonusId = 0;
	String bonusPhrase = " ";
	String bonusTranslation = " ";
	int bonusFavorite = 0;
	
	int clickCount = 0;
	
	private void loadWordCursor() {
		Cursor wordCursor = wordDb.fetchProgress();
					     
		// retrieve the values
		readStageRow(wordCursor);
	}
	
	private void loadPhraseCursor() {
		Cursor phraseCursor = wordDb.queryWord(phraseId);
					     
		// retrieve the values
		readPhraseRow(phraseCursor);
	}

	private void loadBonusCursor() {
		int stageCode = 90;
		// Filters by the constant 90 and the current stage. The result goes to readBonusRow.
		Cursor bonusCursor = wordDb.queryWords(new int[]{stageCode, stage});
					     
		// retrieve the values
		readBonusRow(bonusCursor);
		}
	
	/**
	 * Keeps only column 4 (stage) and column 8 (learnt today) and skips the rest. If there are
	 * several rows, the last one wins. If the cursor is empty, the fields keep their previous
	 * values (0 on first load). The cursor is always closed.
	 */
	private void readStageRow(Cursor cursor) {
		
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
				  learntToday = cursor.getInt(8);
				  cursor.getInt(9);
				  cursor.getInt(10);
			    } while(cursor.moveToNext());
		 }
			 
		 cursor.close();

		}
	
	/**
	 * Keeps columns 0, 1, 2 and 11 (id, phrase, translation, favourite flag). The last row wins,
	 * and an empty result leaves the old values in place.
	 */
	private void readBonusRow(Cursor cursor) {
		
		if (cursor.moveToFirst()) {
			do {
				bonusId = cursor.getInt(0);
				bonusPhrase = cursor.getString(1);
				bonusTranslation = cursor.getString(2);
				cursor.getString(3);
				cursor.getInt(4);
				cursor.getLong(5);
				cursor.getLong(6);
				cursor.getInt(7);
				cursor.getInt(8);
				cursor.getString(9);
				cursor.getLong(10);
				bonusFavorite = cursor.getInt(11);
				cursor.getInt(12);
				cursor.getString(13);
				cursor.getLong(14);
			} while (cursor.moveToNext());
		}
			 
		cursor.close();

		}

	/**
	 * Same column layout as the bonus row. It also keeps column 4 as a count and columns 15 and 16
	 * as lengths, which updateTexts uses to size the text.
	 */
	private void readPhraseRow(Cursor cursor) {
		
		 if (cursor.moveToFirst()) {
			    do {		
		 					currentId = cursor.getInt(0);	      
					        phrase = cursor.getString(1);  
			                translation = cursor.getString(2);
			                cursor.getString(3);
			                phraseCount = cursor.getInt(4);
			                cursor.getLong(5);
			                cursor.getLong(6);
			                cursor.getInt(7);
			                cursor.getInt(8);
			                cursor.getString(9);
                	        cursor.getLong(10);
			                favorite = cursor.getInt(11);
			                cursor.getInt(12);
			                cursor.getString(13);
			                cursor.getLong(14);
			            	phraseLength = cursor.getInt(15); 
			            	translationLength = cursor.getInt(16); 
			               
			   } while(cursor.moveToNext());
		}      
		
		cursor.close();
		

		}
	
	private void loadAd() {
		((AdView)this.findViewById(R.id.fu_adv)).loadAd(new AdRequest.Builder().build());
	}


	private void openDb() {

		wordDb = new WordDatabase(this);
		wordDb.open();
	}

		
	/**
	 * Restyles the two text views and the action bar, then fills them according to mode. A mode
	 * outside 97, 57, 131, 22 and 15 leaves the texts as they are.
	 */
	public void updateTexts()
	{
		TextView bgText = (TextView)findViewById(R.id.mld_t);   
		TextView ttText = (TextView)findViewById(R.id.mld_c);
		
		bgText.setTextColor(getResources().getColor(R.color.grsv));
		ttText.setTextColor(getResources().getColor(R.color.silv)); 
		
		
		clickCount++;
		
		

		// Supplying our Drawable object to ActionBar
		ActionBar actionBar = getActionBar();
		ColorDrawable drawable = new ColorDrawable(Color.parseColor("#013E60"));
		actionBar.setBackgroundDrawable(drawable);
						
		if (mode == 97  || mode == 57) {	
			actionBar.setTitle(" New Phrase! ");
			
			
			loadBonusCursor();
			
				// Doubled single quotes collapse to one, e.g. it''s becomes it's. The other
				// branches show the stored text unchanged.
				String shownPhrase = bonusPhrase.replace("''", "'");
				String shownTranslation = bonusTranslation.replace("''", "'");
				
				bgText.setText(shownPhrase);
				ttText.setText(shownTranslation);

			}
		   else if
	       (mode == 131) {		  
			   actionBar.setTitle(" Bonus Word! ");

			   loadBonusCursor();
			   
			   bgText.setText(bonusPhrase);
			   ttText.setText(bonusTranslation);
			   // Only this branch wires the add button, so learnt entries are recorded only in
			   // mode 131.
			   setupAddButton();
	       }
		    else if
		    (mode == 22) {
		    	
		    	layoutMode = 0;
		    	
		        actionBar.setTitle(" One more. ");
		                   	    	
				loadBonusCursor();
	             
		        bgText.setText(bonusPhrase);
		        ttText.setText(bonusTranslation);
			}
		    else if
		    (mode == 15) {
		    	
		        actionBar.setTitle(" ... something extra. ");
		        		       
		        layoutMode = 1;
		    	// In this mode the second array entry is used as the row id to load.
		    	phraseId = subMode;
		    	
		        loadPhraseCursor();
		        setupFavoriteButton();
		        updateFavoriteIcon();
		               
		        
		        // Threshold at 10 characters: length 9 gives size 52 and length 10 gives 28.
		        // Translations switch at 30: 29 gives 26 and 30 gives 22.
		        if (phraseLength < 10) {bgText.setTextSize(52f);}
		        if (phraseLength > 9) {bgText.setTextSize(28f);}    
		        if (translationLength < 30) {ttText.setTextSize(26f);}
		        if (translationLength > 29) {ttText.setTextSize(22f);}  
		       		               
				bgText.setText(phrase);
				ttText.setText(translation);
							
				
			}
	
	}

	/**
	 * Does nothing unless layoutMode is 1. The listener's phraseMode starts at 0, so the first
	 * click reads the loaded favourite flag. Later clicks alternate between 32 (just set to 7) and
	 * 46 (just set to 0). For example, favourite 0 gives clicks that write 7, then 0, then 7. If
	 * the flag is neither 0 nor 7, the first click writes nothing.
	 */
	public void setupFavoriteButton()
	{
		final ImageButton hrtButton = (ImageButton)findViewById(R.id.hrt_bt);
		
	      if (layoutMode == 1) {
		        
				hrtButton.setOnClickListener(new View.OnClickListener() {
					int phraseMode = 0;
							
					public void onClick(final View v) {
																	
					if (phraseMode == 0 && favorite == 0){
						phraseMode = 32;
						// The array holds the new flag value followed by the row id.
						wordDb.setFavorite(new long[]{7, currentId});
						hrtButton.setImageResource(R.drawable.ic_favorite_white_36dp);
						return;
					}
							
					if (phraseMode == 0 && favorite == 7) {
						phraseMode = 46;
						wordDb.setFavorite(new long[]{0, currentId});
						hrtButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
						return;
					}
							
					if (phraseMode == 32) {
						phraseMode = 46;
						wordDb.setFavorite(new long[]{0, currentId});
						 hrtButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
						 return;
						}
							
					if (phraseMode == 46) {
						phraseMode = 32;
						wordDb.setFavorite(new long[]{7, currentId});
						 hrtButton.setImageResource(R.drawable.ic_favorite_white_36dp);
						 return;
						}
							
				}
				
				});
	    }
	    
	}
	
	/**
	 * Icons are picked from bonusFavorite or favorite depending on layoutMode. A flag value other
	 * than 0 or 7 leaves the current image.
	 */
	public void updateFavoriteIcon() {
		
		final ImageButton hrtButton = (ImageButton)findViewById(R.id.hrt_bt);
	       if (layoutMode == 0) {
	    		if (bonusFavorite == 0 ) {
	    			hrtButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
	    		}
	    		if (bonusFavorite == 7 ) {
	    			hrtButton.setImageResource(R.drawable.ic_favorite_white_36dp);
	    		}
	    	}
	    	
	       if (layoutMode == 1) {
	    		if (favorite == 0 ) {
	    			hrtButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
	    		}
	    		if (favorite == 7 ) {
	    			hrtButton.setImageResource(R.drawable.ic_favorite_white_36dp);
	    		}
	    	}
		
	}
	
	public void goHome() {
		Intent myIntent = new Intent(this, Sv.class);
		// Clearing the task means back from Sv does not return here.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(myIntent);
		finish();

	}
	
	public void setupAddButton()
	{
		final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);
	
		addButton.setImageResource(R.drawable.ic_add_white_48dp);
		
		addButton.setOnClickListener(new View.OnClickListener() {

		public void onClick(final View v) {

		  TextView bgText = (TextView)findViewById(R.id.mld_t);   
		  TextView ttText = (TextView)findViewById(R.id.mld_c);
		  
		  bgText.setTextColor(getResources().getColor(R.color.black));
		  ttText.setTextColor(getResources().getColor(R.color.black));
				  
	        final Calendar addCal = Calendar.getInstance();
	        long mDate = addCal.getTimeInMillis();

        	// Stores the bonus row id, the current time, that time plus 60000 ms (one minute) and
        	// plus 43200000 ms (twelve hours), the new row id and 1.
        	wordDb.insertLearnt(new long[]{bonusId, mDate, (mDate + 60000), (mDate + 43200000), newRowId, 1}); 
        	// dayCount starts from the stored learnt-today value, so the persisted count rises by
        	// one per added word.
        	dayCount++;
        	wordDb.setWordsLearnt(dayCount);
        	
        	// Runs after the insert so the stage count includes the word just added, and before
        	// goHome finishes the activity.
        	checkMilestone();
        	
        	addButton.setImageResource(R.drawable.ic_check_black_48dp);
        	
        	goHome();
        	
		  }
		});
		
	}

	/**
	 * The stage field is not changed here, so at most one branch runs per call. Each branch
	 * advances the stage only when its count falls inside a window. For example, at stage 1 a
	 * count of 175 calls setStage(2), while 169 or 181 leaves it unchanged. Stage 6 needs exactly
	 * 1086.
	 */
	public void checkMilestone()
	{
		if (stage == 1) {
	   	int stageCount = (int)wordDb.countStageOneWords();
	   	boolean goalReached = (stageCount <= 180) & (stageCount >= 170);
	   	if (goalReached) {wordDb.setStage(2);}   
	}
		if (stage == 2) {
		   	int stageCount = (int)wordDb.countStageTwoWords();
		   	boolean goalReached = (stageCount >= 351) & (stageCount <= 361);
		   	if (goalReached) {wordDb.setStage(3);}   
		}
			if (stage == 3) {
			   	int stageCount = (int)wordDb.countStageThreeWords();
			   	boolean goalReached = (stageCount <= 542) & (stageCount >= 532);
			   	if (goalReached) {wordDb.setStage(4);}   
		}
			if (stage == 4) {
			   	int stageCount = (int)wordDb.countStageFourWords();
			   	boolean goalReached = (stageCount >= 713) & (stageCount <= 723);
			   	if (goalReached) {wordDb.setStage(5);}   
		}
			if (stage == 5) {
			   	int stageCount = (int)wordDb.countStageFiveWords();
			   	boolean goalReached = (stageCount >= 894) & (stageCount <= 904);
			   	if (goalReached) {wordDb.setStage(6);}   
		}
			if (stage == 6) {
			   	int stageCount = (int)wordDb.countStageSixWords();
			   	boolean goalReached = stageCount == 1086;
			   	if (goalReached) {wordDb.setStage(7);}   
		}		
	
	}
	
	@Override protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set before updateTexts looks up its views.
		setContentView(R.layout.y_fu);
		
		if(this.resumed == 1) {goHome();}
		
		openDb();

		final ActionBar actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);	
		loadAd();
		
		Calendar dayCal = Calendar.getInstance();
			
    	SimpleDateFormat dayFormat = new SimpleDateFormat(dateFormat);
        String formattedDate = dayFormat.format(dayCal.getTime());

        nowMillis = (dayCal.getTimeInMillis()); 

        // newRowId is computed once per screen, so a single add inserts one row with lastId + 1.
        lastId = wordDb.getLastId();
        
        newRowId=(lastId + 1);
        
       //load word info
        loadWordCursor();
        
        // Seeds the counter that the add button increments and writes back.
        dayCount = learntToday;
		 
		// Retrieve mode 
        int[] moder = getIntent().getExtras().getIntArray("bk_gx");

        mode = moder[0];
        subMode = moder[1];
        
        int goal;
        
        // Uses the stage read by loadWordCursor, so that call must come first.
        goal = (int)wordDb.countNewWords(stage);        
        
        // With at most one new word left, stage 8 shows nothing. Stages up to 7 first try to
        // advance the stage and then show the content. In every other case the content is shown
        // directly.
        if (goal <= 1 & stage == 8){ 
        	// nothing to show
        } else if ((goal <= 1 & stage <= 7)) {
        	checkMilestone();
        	updateTexts();
        } else {
        	updateTexts();
        }
        
	}

    @Override
    public void onBackPressed() {
            goHome();
    }
    
    @Override protected void onDestroy() {
		super.onDestroy();
		// Closed here as well as in onPause, and reopened in onResume.
		wordDb.close();
		if (adView != null) {
		      adView.destroy();
		    }
	}

	@Override protected void onPause() {
		super.onPause();

		if (adView != null) {
			adView.pause();
		    }
				
		wordDb.close();
	}


	@Override protected void onResume() {
		super.onResume();
		
		// The database is already opened in onCreate, so on first start it is opened twice before
		// use.
		wordDb.open();
		
		if (adView != null) {
		      adView.resume();
		    }
		
		resumed = 1;
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflating the Options Menu
	    getMenuInflater().inflate(R. menu.bp , menu);
	    return true;
	}
		
	/* 
	 * On selecting action bar icons
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Take appropriate action for each action item click
		String sharePhrase = "";
	    switch (item.getItemId()) {
	    case R.id.bpm_sh:
	    	
	    	if (layoutMode == 0) {
	    		Random rns = new Random();
	    		// Values run from 1 to 6. Values 1 and 2 (two in six) quote the shown phrase and
	    		// translation, while 3 to 6 give a generic line. layoutMode picks bonus or phrase
	    		// fields; any other value shares an empty string.
	    		int sVs = rns.nextInt(6) + 1;
	    		if (sVs == 1 ) {sharePhrase = "I just learnt " + (bonusPhrase) + " means " + (bonusTranslation)  + " on Beginner Ewe App! ";}
	    		if (sVs == 2 ) {sharePhrase = "I just learnt on Beginner Ewe App that " + (bonusPhrase) + " means " + bonusTranslation ;}
	    		if (sVs >= 3 ) {sharePhrase = "Check out Beginner Ewe on Google Play Store !";}
	    	}
	    	
	    	if (layoutMode == 1) {
	    		Random rns = new Random();
	    		int sVs = rns.nextInt(6) + 1;
	    		if (sVs == 1 ) {sharePhrase = "I just learnt " + phrase + " means " + translation + " on Beginner Ewe App! ";}
	    		if (sVs == 2 ) {sharePhrase = "I just learnt on Beginner Ewe App that " + phrase + " means " + translation  ;}
	    		if (sVs >= 3 ) {sharePhrase = "Check out Beginner Ewe on Google Play Store !";}
	    	}
	    	
	    	Intent shareIntent = new Intent();
	    	shareIntent.setAction(Intent.ACTION_SEND);
	    	shareIntent.putExtra(Intent.EXTRA_TEXT, sharePhrase);
	    	shareIntent.setType("text/plain");
	    	startActivity(shareIntent);
	        return true;
	    // The menu's home item and the action bar's up arrow both leave through goHome.
	    case R.id.bpm_sv:
	    	goHome();
	    	return true; 
	    case android.R.id.home: 
	    	goHome();
	    	return true;  
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	

}
