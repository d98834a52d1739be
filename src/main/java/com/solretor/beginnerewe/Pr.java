/*
 * Shows a screen with an ad, a check button and a privacy button, and lets the user share a line
 * of text or go back to the Sv screen. The back key, the check button, the up icon and the bpm_sv
 * menu item all leave through goHome. The word database is opened in onCreate and onResume and
 * closed in onPause and onDestroy.
 */
package com.solretor.beginnerewe;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Pr extends Activity {

	/**
	 * Set to 1 at the end of onResume; onCreate reads it before doing any setup.
	 */
	int resumed = 0;
	/**
	 * The share text is only built when this is 0; otherwise an empty string is shared.
	 */
	int mode = 0;
	WordDatabase wordDb;
	private AdView adView;
	
	/**
	 * Both start as a single space and are placed as they stand into the first two share
	 * sentences.
	 */
	String phrase = " ";
	String translation = " ";
	
	private void loadAd() {
		((AdView)this.findViewById(R.id.pr_adv)).loadAd(new AdRequest.Builder().build());
	}


	private void openDb() {

		wordDb = new WordDatabase(this);
		wordDb.open();
	}

	
private void setupPrivacyButton()
{
	
	final Button privacyButton = (Button)findViewById(R.id.hrt_bt);
	
	privacyButton.setOnClickListener(new View.OnClickListener() {
	    
		public void onClick(View view) {
					// Hands the privacy page address to whichever app handles ACTION_VIEW for it.
					Intent visitPage = new Intent(Intent.ACTION_VIEW);
					visitPage.setData(Uri.parse("http://apps.example/pp.html"));
		            startActivity(visitPage);
            
		}
	});
}
	
	public void goHome() {
		Intent myIntent = new Intent(this, Sv.class);
		// NEW_TASK with CLEAR_TASK empties the current task so Sv starts as its only activity, and
		// finish() then closes this screen as well.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(myIntent);
		finish();

	}

	public void setupCheckButton()
	{
		final ImageButton checkButton = (ImageButton)findViewById(R.id.lwr_but);
		
		checkButton.setImageResource(R.drawable.ic_check_white_48dp);
		
		checkButton.setOnClickListener(new View.OnClickListener() {
		    
			public void onClick(View view) {
			
				goHome();
			
				checkButton.setImageResource(R.drawable.ic_check_black_48dp);

			}
		});
	}

 	@Override
	public void onBackPressed() {

				goHome();

}

 	
protected void onCreate(Bundle bundle) {
	
	super.onCreate(bundle);
	setContentView(R.layout.y_pr);
	
	if(resumed == 1) {goHome();}
	
	openDb();

	final ActionBar actionBar = getActionBar();

	// Shows the up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected.
	actionBar.setDisplayHomeAsUpEnabled(true);	
	
	loadAd();
	setupCheckButton();
	setupPrivacyButton();

}

@Override
protected void onDestroy() {
	super.onDestroy();
	wordDb.close();
	if (adView != null) {
        adView.destroy();
      }
}


@Override
protected void onPause() {
	super.onPause();
	
	if (adView != null) {
		adView.pause();
	    }
	
	// Closed here and reopened in onResume, so the database is shut while the screen is paused.
	wordDb.close();
}


@Override
protected void onResume() {
	super.onResume();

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
    	
    	if (mode == 0) {
    		Random rns = new Random();
    		// nextInt(6) gives 0 to 5, so sVs is 1 to 6: a 1 or 2 picks a sentence built from
    		// phrase and translation, and 3 to 6 pick the store message, which is four times out
    		// of six.
    		int sVs = rns.nextInt(6) + 1;
    		if (sVs == 1 ) {sharePhrase = "I just learnt " + (phrase) + " means " + (translation) + " on Beginner Ewe App! ";}
    		if (sVs == 2 ) {sharePhrase = "I just learnt on Beginner Ewe App that " + (phrase) + " means " + (translation);}
    		if (sVs >= 3 ) {sharePhrase = "Check out Beginner Ewe on Google Play Store !";}
    	}
    		
    	// Sent as plain text through ACTION_SEND, so the user chooses the receiving app.
    	Intent shareIntent = new Intent();
    	shareIntent.setAction(Intent.ACTION_SEND);
    	shareIntent.putExtra(Intent.EXTRA_TEXT, sharePhrase);
    	shareIntent.setType("text/plain");
    	startActivity(shareIntent);
        return true;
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
