/*
 * Base of the three learn screens. setScreen shows a layout, sends the shared bar buttons to
 * onClick and loads the word list named by CommonStrings.AppWL into WordList. Subclasses call
 * setScreen from onCreate before they read WordList, and they pass any click they don't handle on
 * to onClick here. mp is the one MediaPlayer that playWord reuses and onDestroy releases.
 */
package com.Category_description;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.BelreZa.Hello_Setting;
import com.DataBase.MainDatabase;
import com.FendeNia.EnglishBasicMain;
import com.FendeNia.R;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * What the three learn screens share: the header and bar buttons and the words of the list in
 * CommonStrings.AppWL, as (WLSeqNo, Japanese, translation) triples.
 */
public abstract class DescriptionActivity extends Activity implements OnClickListener
{
	/**
	 * A flat list with three entries per word: entry 3k is word k's WLSeqNo, 3k+1 its Japanese and
	 * 3k+2 its translation. It stays null until setScreen runs.
	 */
	protected ArrayList<String> WordList = null;
	protected MediaPlayer mp = null;

	/** Shows the layout, binds the header and the bar and loads the words. */
	protected void setScreen(int layoutId, int headingIndex)
	{
		// This has to come before setContentView, because a window feature can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);

		int[] buttons = {R.id.ButShareApp, R.id.ButContactus, R.id.ButSetting, R.id.ButSearch, R.id.ButHome, R.id.ButCategory, R.id.ButPractice};
		for(int id : buttons)
			findViewById(id).setOnClickListener(this);
		((Button)findViewById(R.id.ButShareApp)).setText(CommonStrings.Localization.get(1));
		((Button)findViewById(R.id.ButContactus)).setText(CommonStrings.Localization.get(2));
		((Button)findViewById(R.id.ButSetting)).setText(CommonStrings.Localization.get(3));
		((TextView)findViewById(R.id.TxtMainHeading)).setText(CommonStrings.Localization.get(headingIndex));

		// The database is open only for this one read; the returned list stays usable after
		// CloseDB.
		MainDatabase myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();
		WordList = myDbHelper.GetWordList(CommonStrings.AppWL);
		myDbHelper.CloseDB();
	}

	protected void playWord(int position)
	{
		// Position 2 reads entry 6, that word's WLSeqNo. PlayWord receives the previous player and
		// its return replaces mp, so onDestroy only ever has one player to release.
		mp = new CommonFunction().PlayWord(this, mp, WordList.get(position * 3));
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButSetting:
			startActivity(new Intent(this, Hello_Setting.class));
			break;
		case R.id.ButSearch:
			startActivity(new Intent(this, Search.class));
			break;
		case R.id.ButHome:
			// Home, Category and Practice finish this screen before starting the next one, so
			// learn screens don't pile up on the back stack. CLEAR_TOP also closes any activities
			// that sit above a running home screen.
			finish();
			startActivity(new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.ButCategory:
			finish();
			startActivity(new Intent(this, ListView_Description.class));
			break;
		case R.id.ButPractice:
			finish();
			startActivity(new Intent(this, PracticeRead.class));
			break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts an analytics session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// mp is still null when no word was ever played.
		if(mp != null)
			mp.release();
	}
}
