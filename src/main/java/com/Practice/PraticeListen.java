/*
 * Runs a listening quiz: for question number counter it loads four option images from the
 * database, plays a clip for that question, and lets the user pick the matching image. Answers go
 * through onClick into CheckCorrectOption, which marks the tapped button and queues a delayed
 * message on RefreshHandler. When that message fires, a correct answer advances through the Next
 * path and a wrong one redraws the options. The flag falgRightorWrong is shared by these steps and
 * also decides whether UpdatePractice reloads from the database, while a preference keeps a
 * one-time hint dialog hidden once it is confirmed.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.Category_description.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.FendeNia.EnglishBasicMain;
import com.FendeNia.R;
import com.BelreZa.Hello_Setting;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Handles every button on the screen itself through onClick, dispatching by view id.
 */
public class PraticeListen extends Activity implements android.view.View.OnClickListener {
	private Button ButPracticeListen = null;
	private Button ButPracticeRead = null;
	private Button ButPracticeWrite = null;
	private Button ButPracticeSpeak = null;
	private Button ButContactus = null;
	private Button ButShare = null;
	private Button ButSetting = null;
	private Button ButHome = null;
	private Button ButLearn = null;
	private Button ButRead = null;
	private Button ButOption1 = null;
	private Button ButOption2 = null;
	private Button ButOption3 = null;
	private Button ButOption4 = null;
	private Button ButAudio = null;
	private Button ButNext = null;
	private Button ButPrevios = null;
	
	/**
	 * Flattened option list for the current question; entries at indexes 0, 2, 4 and 6 name the
	 * four option images, and the one equal to AppWL + "." + counter is the right answer.
	 */
	private ArrayList<String> OptionString = new ArrayList<String>();
	/**
	 * 1-based number of the current question, used both in the database key and in the audio file
	 * name.
	 */
	private int counter = 1;
	/**
	 * Number of questions reported by the database; Next is hidden when counter reaches it.
	 */
	private int Maxcounter = 1;
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	private MediaPlayer mp = new MediaPlayer();
	private RefreshHandler m_redrawHandler = null;
	
	/**
	 * Outcome of the last action: true after a correct answer or Prev/Next, which makes
	 * UpdatePractice reload and RefreshHandler advance; false after a wrong answer or at the last
	 * question.
	 */
	private boolean falgRightorWrong = false;
	public Animation hyperspaceJumpAnimation = null;

	private TextView TxtHeading = null;
	private SharedPreferences mPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.practice_listen);
		
		ButShare = (Button) findViewById(R.id.ButShareApp);
		ButContactus = (Button) findViewById(R.id.ButContactus);
		ButSetting = (Button) findViewById(R.id.ButSetting);
		
		ButPracticeListen = (Button) findViewById(R.id.ButPracticeListen);
		ButPracticeRead = (Button) findViewById(R.id.ButPracticeRead);
		ButPracticeWrite = (Button) findViewById(R.id.ButPracticeWrite);
		ButPracticeSpeak = (Button) findViewById(R.id.ButPracticeSpeak);
		
		ButHome = (Button) findViewById(R.id.ButHome);
		ButLearn = (Button) findViewById(R.id.ButCategory);
		ButRead = (Button) findViewById(R.id.ButPractice);
		ButOption1 = (Button) findViewById(R.id.ButImageone);
		ButOption2 = (Button) findViewById(R.id.ButImageTwo);
		ButOption3 = (Button) findViewById(R.id.ButImageThree);
		ButOption4 = (Button) findViewById(R.id.ButImagefour);
		
		ButPrevios = (Button) findViewById(R.id.ButPrev);
		ButAudio = (Button) findViewById(R.id.ButAudio);
		ButNext = (Button) findViewById(R.id.ButNext);
		
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		
		Button butSearch = (Button)findViewById(R.id.ButSearch);
		butSearch.setOnClickListener( this);
		
		m_redrawHandler = new RefreshHandler();
		
		ButOption1.setOnClickListener(this);
		ButOption2.setOnClickListener(this);
		ButOption3.setOnClickListener(this);
		ButOption4.setOnClickListener(this);
		ButAudio.setOnClickListener(this);
		ButNext.setOnClickListener(this);
		ButPrevios.setOnClickListener(this);
		ButHome.setOnClickListener(this);
		ButLearn.setOnClickListener(this);
		ButRead.setOnClickListener(this);
		ButPracticeListen.setOnClickListener(this);
		ButPracticeRead.setOnClickListener(this);
		ButPracticeWrite.setOnClickListener(this);
		ButPracticeSpeak.setOnClickListener(this);
		ButShare.setOnClickListener(this);
		ButContactus.setOnClickListener(this);
		ButSetting.setOnClickListener(this);
		
		MainDatabase DbManager = new MainDatabase(PraticeListen.this);
		DbManager.openDB();
		// Loads question 1 directly, since UpdatePractice only reloads when the flag is set and it
		// is still false here.
		OptionString = DbManager.getPracticeOption(CommonStrings.AppWL,(CommonStrings.AppWL + "." + counter ));
		Maxcounter = DbManager.getCount(CommonStrings.AppWL);
		DbManager.CloseDB();
		
		UpdatePractice();
		setText();
		
		mPrefs = getPreferences(MODE_PRIVATE);
		String restoredText = mPrefs.getString("Listen", "");
		// An empty value means the positive button was never pressed; the negative button leaves
		// it empty, so the dialog appears again on the next launch.
		if (restoredText.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage(CommonStrings.Localization.get(36))
		     .setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
		    .setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
		}
		UpdatePractice();
		setText();
		
	}
	
    // Remembers that the hint dialog was confirmed so it is not shown again
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
                SharedPreferences.Editor ed = mPrefs.edit();
				ed.putString("Listen","true");
				ed.commit();
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            //No button clicked
            break;
        }
    }
	};
	
	public void setText()
	{
		ButShare.setText( CommonStrings.Localization.get(1));
		ButContactus.setText( CommonStrings.Localization.get(2));
		ButSetting.setText( CommonStrings.Localization.get(3));
		
		
		TxtHeading.setText( CommonStrings.Localization.get(12));
		ButPracticeListen.setText( CommonStrings.Localization.get(12));
		ButPracticeRead.setText( CommonStrings.Localization.get(9));
		ButPracticeWrite.setText( CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText( CommonStrings.Localization.get(10));
		
	}
	
	
	/**
	 * Redraws the four option buttons from OptionString, first reloading the question and count
	 * when falgRightorWrong is set. It only hides the navigation buttons; making them visible
	 * again is left to the Prev and Next cases in onClick.
	 */
	private void UpdatePractice() {
		if(falgRightorWrong)
		{
			MainDatabase DbManager = new MainDatabase(PraticeListen.this);
			DbManager.openDB();
			OptionString = DbManager.getPracticeOption(CommonStrings.AppWL,(CommonStrings.AppWL + "." + counter ));
			Maxcounter = DbManager.getCount(CommonStrings.AppWL);
			DbManager.CloseDB();
		}
		
		// Indexes 0, 2, 4, 6 match position * 2 in CheckCorrectOption, so each button shows the
		// entry it is checked against.
		setButtonImage(ButOption1,0);
		setButtonImage(ButOption2,2);
		setButtonImage(ButOption3,4);
		setButtonImage(ButOption4,6);
		
		if(counter==1) { ButPrevios.setVisibility(View.INVISIBLE); }
		if(counter==Maxcounter) { ButNext.setVisibility(View.INVISIBLE); }

	}
	
	/**
	 * Maps an option string to an image: a drawable resource is looked up first, and only when
	 * none exists is a PNG read from the audio folder on external storage. For an entry like
	 * "WL.3" the resource name becomes "wl_3" (dot to underscore, then WL lowercased); the file
	 * name follows the same steps except that spaces are removed instead of turned into
	 * underscores.
	 */
	private void setButtonImage(View Button, int position)
	{
		  try {
		  String ImageName = OptionString.get(position).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL","wl");
		  int resId = getResources().getIdentifier(ImageName, "drawable", CommonStrings.StringCommonPkg);
		  
		  // getIdentifier returns 0 when no resource matches, and a background of 0 clears the old
		  // image before the file fallback below.
		  Button.setBackgroundResource(resId);
		  
		  // Fall back to an image on external storage when no drawable resource exists
		  if(resId==0)
		  {
			  ImageName = OptionString.get(position).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL","wl");
			  BitmapFactory.Options options=new BitmapFactory.Options();
		      options.inSampleSize = 1;
		      Bitmap b = BitmapFactory.decodeFile(root + "/" + CommonStrings.StringAudioFolder + "/" + ImageName + ".png", options);
		      Drawable d = new BitmapDrawable(b);
		      Button.setBackgroundDrawable(d);
		  }
		  }catch(Exception e){}
		
		
	}
	
	/**
	 * Plays the clip for the current question, named from AppWL + "." + counter with the same
	 * conversions as the option images: a raw resource if one exists, otherwise an MP3 in the
	 * audio folder.
	 */
	private void PlayAudio()
	{
		try {
		
		
		// A clip still playing from an earlier tap is stopped before the player is replaced or
		// reset.
		if(mp.isPlaying()){  mp.stop(); }
		System.gc();
		String SoundName = (CommonStrings.AppWL + "." + counter).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL","wl");
		  int resId = getResources().getIdentifier(SoundName, "raw", CommonStrings.StringCommonPkg);
		  if(resId != 0){
			  
			  // A bundled raw clip gets a new player in place of the released one. The file branch
			  // below reuses the existing one, so it must be reset before setDataSource.
			  mp.release();
			  mp = MediaPlayer.create(this, resId);
			  mp.start();
		  }
		  else
		  {
			  String FileName = (CommonStrings.AppWL + "." + counter).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL","wl");
			  
			  String PATH_TO_FILE = root + "/" + CommonStrings.StringAudioFolder + "/" + FileName + ".mp3";
			  
				 mp.reset(); 
				 mp.setDataSource(PATH_TO_FILE);
				 mp.prepare();
			     mp.start();  }
		 }catch(Exception e){
			 
		 }
	}
	
	/**
	 * Checks the tapped button (position 0 to 3) against the current question key and marks it
	 * with the right or wrong drawable. The result is stored in falgRightorWrong and acted on
	 * later by RefreshHandler: after 600 ms for a correct answer, after 1000 ms for a wrong one.
	 */
	public void CheckCorrectOption(int position, View v)
	{
		if(((CommonStrings.AppWL + "." + counter)).equals(OptionString.get(position * 2))) {
			falgRightorWrong = true;
			
			int resId = getResources().getIdentifier("right_flag", "drawable", CommonStrings.StringCommonPkg);
			
			  v.setBackgroundResource(resId);
			  m_redrawHandler.sleep(600);
			  
		}
		else
		{
			falgRightorWrong = false;
			int resId = getResources().getIdentifier("wrong_frame", "drawable", CommonStrings.StringCommonPkg);
			  
			  v.setBackgroundResource(resId);
			  m_redrawHandler.sleep(1000);
			  
			  // All four options shake together on a wrong answer, whichever one was tapped.
			  hyperspaceJumpAnimation = AnimationUtils.loadAnimation( this, R.anim.shake);
	        	ButOption1.startAnimation(hyperspaceJumpAnimation);
	        	
	        	ButOption2.startAnimation(hyperspaceJumpAnimation);
	        	
	        	ButOption3.startAnimation(hyperspaceJumpAnimation);
	        	
	        	ButOption4.startAnimation(hyperspaceJumpAnimation);
		}
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButSetting:
			intent = new Intent(this, Hello_Setting.class);
			startActivity(intent);
			break;
		case R.id.ButSearch:
			intent = new Intent(this, Search.class);
			startActivity(intent);
			break;
		case R.id.ButHome:
			// CLEAR_TOP returns to an existing main screen by removing the activities above it;
			// this screen is finished as well.
			intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.ButCategory:
			intent = new Intent(this, ListView_Description.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ButImageone:
			CheckCorrectOption(0,v);
			break;
		case R.id.ButImageTwo:
			CheckCorrectOption(1,v);
			break;
		case R.id.ButImageThree:
			CheckCorrectOption(2,v);
			break;
		case R.id.ButImagefour:
			CheckCorrectOption(3,v);
			break;
		case R.id.ButPrev:
			// Forces a reload in UpdatePractice because counter changes; a pending refresh would
			// move on again from the new question.
			m_redrawHandler.removeMessages(0);
			falgRightorWrong = true;
			if(counter > 1)
			{
				counter--;
				UpdatePractice();
				ButNext.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ButAudio:
			PlayAudio();
			break;
		case R.id.ButNext:
			// Also reached from RefreshHandler through a synthetic view after a correct answer, so
			// this is the only place a correct answer advances the quiz.
			m_redrawHandler.removeMessages(0);
			 falgRightorWrong = true;
			if(counter < Maxcounter)
			{
				counter++;
				UpdatePractice();
				ButPrevios.setVisibility(View.VISIBLE);
			}
			else
			{
				// On the last question nothing is loaded; clearing the flag makes UpdatePractice
				// only redraw the same options, which removes the right-answer mark.
				falgRightorWrong = false;
				UpdatePractice();
			}
			break;
			
		case R.id.ButPracticeRead:
			intent = new Intent(this, PracticeRead.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ButPracticeSpeak:
			intent = new Intent(this, PraticeSpeak.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ButPracticeWrite:
			intent = new Intent(this, PraticeWrite.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends, so each session matches the time the
		// screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
    protected void onStop()
    {
       super.onStop();
       
       FlurryAgent.onEndSession(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases whichever player is current, including one PlayAudio created in place of the
		// first.
		if (mp != null)
			mp.release();
	}
	
	// After a correct answer moves on to the next question, otherwise redraws the options
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
				// The flag is read when the message fires, so it reflects the last answer given,
				// not necessarily the one that queued the message.
				if(falgRightorWrong){
					View v = new View(PraticeListen.this);
					// A bare view carrying the Next id sends control down the same path as a real
					// Next tap.
					v.setId(R.id.ButNext);
					onClick(v);
					
					hyperspaceJumpAnimation = AnimationUtils.loadAnimation( PraticeListen.this, R.anim.wave_scale);
		        	ButOption1.startAnimation(hyperspaceJumpAnimation);
		        	
		        	ButOption2.startAnimation(hyperspaceJumpAnimation);
		        	
		        	ButOption3.startAnimation(hyperspaceJumpAnimation);
		        	
		        	ButOption4.startAnimation(hyperspaceJumpAnimation);
				}
				else
				{
					UpdatePractice();
				}
		}

		/**
		 * Keeps at most one pending message: removing the previous one means a new answer restarts
		 * the delay instead of adding a second refresh.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);

		}
	};

}
