/*
 * Runs a spelling drill: it shows one numbered item's picture, and the learner types the word and
 * checks it against the stored answer. UpdatePractice loads the item for the current counter from
 * the database, sets the picture and finds the expected spelling. Check, or Done on the keyboard,
 * compares the typed text with that spelling, ignoring case and outer spaces. It then shows a
 * right or wrong mark and swaps the picture for the answer text. After a check, RefreshHandler
 * reloads the same item two seconds later, while Next and Previous move the counter through the
 * items.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class PraticeWrite  extends Activity implements View.OnClickListener, View.OnKeyListener  {
	private Button ButPracticeListen = null, ButPracticeRead=null, ButPracticeWrite=null, ButPracticeSpeak=null,ButContactus=null;
	private Button ButShare=null, ButSetting=null, ButHome= null, ButLearn= null, ButRead = null;
	private Button ButAudio = null, ButNext = null, ButPrevios = null, ButRightOrWrong = null, ButCheck = null, ButImage =null;
	private EditText EdtWord = null;

	/**
	 * Flat list of key/answer pairs from the database: entry 2i holds an item key and entry 2i+1
	 * holds its answer text.
	 */
	private ArrayList<String> OptionString = new ArrayList<String>();
	/**
	 * counter is the 1-based number of the shown item and stays between 1 and Maxcounter.
	 * Maxcounter is the item count reported by the database.
	 */
	private int counter=1, Maxcounter=1;

	/**
	 * Base directory for the picture and sound files used when no bundled resource matches the
	 * item.
	 */
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Expected answer for the shown item. It is set by UpdatePractice and read by both check
	 * paths.
	 */
	private String CorrectString = "";
	/**
	 * Replaced, reset or released by PlayAudio, and released in onDestroy.
	 */
	private MediaPlayer mp=new MediaPlayer(); 

	/**
	 * Created in onCreate on the UI thread, so its delayed reload also runs on that thread.
	 */
	private RefreshHandler m_redrawHandler = null;

	private boolean flag=false;
	public Animation hyperspaceJumpAnimation=null;

	private TextView TxtHeading = null;
	private SharedPreferences mPrefs=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.practice_write);
		ButShare = (Button)findViewById(R.id.ButShareApp);
		ButContactus = (Button)findViewById(R.id.ButContactus);
		ButSetting = (Button)findViewById(R.id.ButSetting);

		ButPracticeListen = (Button)findViewById(R.id.ButPracticeListen);
		ButPracticeRead = (Button)findViewById(R.id.ButPracticeRead);
		ButPracticeWrite = (Button)findViewById(R.id.ButPracticeWrite);
		ButPracticeSpeak = (Button)findViewById(R.id.ButPracticeSpeak);

		ButHome = (Button)findViewById(R.id.ButHome);
		ButLearn = (Button)findViewById(R.id.ButCategory);
		ButRead = (Button)findViewById(R.id.ButPractice);

		ButAudio = (Button)findViewById(R.id.ButAudio);
		ButNext = (Button)findViewById(R.id.ButNext);
		ButPrevios = (Button)findViewById(R.id.ButPrev);
		ButRightOrWrong = (Button)findViewById(R.id.ButrightOrWrong);
		ButCheck = (Button)findViewById(R.id.ButCheck);

		ButImage = (Button)findViewById(R.id.ButImage);

		EdtWord = (EditText)findViewById(R.id.EdtText);
		TxtHeading = (TextView)findViewById(R.id.TxtMainHeading);

		Button butSearch = (Button)findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);

		ButAudio.setOnClickListener(this);
		ButNext.setOnClickListener(this);
		ButPrevios.setOnClickListener(this);
		ButRightOrWrong.setOnClickListener(this);
		ButCheck.setOnClickListener(this);
		ButImage.setOnClickListener(this);
		EdtWord.setOnClickListener(this);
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

		m_redrawHandler = new RefreshHandler();

		// Pressing "Done" on the keyboard checks the typed answer
		EdtWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					ButRightOrWrong.setVisibility(View.VISIBLE);
					// Clears the item picture so the gray button can show the correct spelling as
					// text instead.
					ButImage.setBackgroundResource(0); 
					ButImage.setBackgroundColor(Color.GRAY);
					ButImage.setTextColor(Color.BLACK);
					ButImage.setText(CorrectString);

					// Hides the soft keyboard so the result and the answer are not covered.
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Service.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EdtWord.getWindowToken(), 0);

					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// Both sides are trimmed and upper-cased, so " apple" and "APPLE " count as a
					// match for "Apple".
					if(CorrectString.trim().toUpperCase().equals(EdtWord.getText().toString().trim().toUpperCase()))
					{
						int resId = getResources().getIdentifier("right_icon", "drawable", CommonStrings.StringCommonPkg);
						ButRightOrWrong.setBackgroundResource(resId); 
					}
					else{
						int resId = getResources().getIdentifier("wrong_icon", "drawable", CommonStrings.StringCommonPkg);
						ButRightOrWrong.setBackgroundResource(resId); 

						hyperspaceJumpAnimation= AnimationUtils.loadAnimation(PraticeWrite.this,R.anim.shake); 
						// Shakes v, the field that raised the action, on a wrong answer. Unlike
						// the Check button, this path schedules no reload.
						v.startAnimation(hyperspaceJumpAnimation);
					}

					handled = true;

				}
				return handled;
			}
		});

		// Loads the first item before the labels are set. The preference read below needs mPrefs,
		// which is assigned just before it.
		UpdatePractice();

		setText();
		mPrefs=getPreferences(MODE_PRIVATE);
		String restoredText = mPrefs.getString("Write", "");
        // The hint dialog appears whenever "Write" is still empty. Only its positive button stores
        // a value, so choosing negative shows it again on the next onCreate.
        if (restoredText.equals("")) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(CommonStrings.Localization.get(38)).setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
			    .setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
        }
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);  
		Toast.makeText(this,"-------------------------------->", Toast.LENGTH_SHORT).show(); 
	} 
	/**
	 * Fills the visible labels from CommonStrings.Localization by fixed index. The heading and the
	 * Write tab share index 11.
	 */
	public void setText(){
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));

		TxtHeading.setText(CommonStrings.Localization.get(11));
		ButPracticeListen.setText(CommonStrings.Localization.get(12));
		ButPracticeRead.setText(CommonStrings.Localization.get(9));
		ButPracticeWrite.setText(CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
		String TxtCheck = CommonStrings.Localization.get(15);
		ButCheck.setText(TxtCheck);
	}

	/**
	 * Each call opens and closes its own database connection. It reads both the pair list for key
	 * AppWL + "." + counter and the total item count.
	 */
	private void UpdatePractice(){
		MainDatabase database=new MainDatabase(this);
		database.openDB();
		
		OptionString=database.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL+"."+counter);
		Maxcounter=database.getCount(CommonStrings.AppWL);

		database.CloseDB();

		setButtonImage(ButImage);
		// Only hides the navigation buttons at either end. The Next and Prev click handlers make
		// the opposite button visible again.
		if (counter==1) {
			ButPrevios.setVisibility(View.INVISIBLE);
		}
		if (counter==Maxcounter) {
			ButNext.setVisibility(View.INVISIBLE);
		}
		// Scans the first four pairs for the current key. With counter 3, if entry 4 equals AppWL
		// + ".3", entry 5 becomes the answer. With no match, CorrectString keeps its previous
		// value.
		for(int i=0;i<4;i++){
			if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(i*2))){
				CorrectString=OptionString.get(i*2+1);
				break;
			}
		}
		// Clears the result of any earlier check. The text typed into EdtWord is not cleared here.
		ButRightOrWrong.setVisibility(View.INVISIBLE);
		ButImage.setText(""); 
	}
	/**
	 * Sets the item picture from a drawable resource if one exists, else from a PNG file on
	 * external storage. Any exception is swallowed, so a missing picture leaves the button as it
	 * was left.
	 */
	private void setButtonImage(View Button) {
		try{
			// Derives the resource name from the key. A key such as "Fruit WL.7" becomes
			// "Fruit_wl_7".
			String ImageName=(CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");
			int resId = getResources().getIdentifier(ImageName, "drawable", CommonStrings.StringCommonPkg);
			Button.setBackgroundResource(resId);
			// getIdentifier returns 0 when no resource has that name. In that case the fallback
			// name drops spaces instead, for example "Fruitwl_7.png" in the audio folder.
			if(resId==0){ 
				ImageName=(CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1; 
				Bitmap bitmap = (BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png", options));
				Drawable drawable=new BitmapDrawable(bitmap);
				Button.setBackgroundDrawable(drawable);
			}
		}catch(Exception e){} 
	}
	/**
	 * Plays the item's sound from a raw resource if one exists, else from an MP3 file under root.
	 * Both names are built like the picture names. Failures are swallowed silently.
	 */
	private void PlayAudio(){
		try{
			if(mp.isPlaying()){
				mp.stop();
			}
			System.gc();

			String SoundName=(CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");
			int resId = getResources().getIdentifier(SoundName, "raw", CommonStrings.StringCommonPkg); 

			if(resId!=0){
				// create returns a new, already prepared player that replaces the released old one.
				mp.release();
				mp = MediaPlayer.create(this, resId);
				mp.start();
			}
			else{ 
				String FileName=(CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
				String PATH_TO_FILE=root+"/"+CommonStrings.StringAudioFolder+"/"+FileName+".mp3";

				// reset returns the existing player to its idle state, which setDataSource
				// requires before prepare and start.
				mp.reset();
				mp.setDataSource(PATH_TO_FILE);
				mp.prepare();
				mp.start();	
			}
		}catch(Exception e){}

	}
	@Override
	public void onClick(View v) { 
		switch(v.getId()){
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButSetting:
			Intent intent = new Intent(this, Hello_Setting.class);
			startActivity(intent);
			break;
		case R.id.ButSearch:
			Intent intent3 = new Intent(this, Search.class);
			startActivity(intent3);
			break;
		// CLEAR_TOP removes the activities stacked above the existing main screen, and finish
		// drops this one as well.
		case R.id.ButHome:{
			Intent intent1 = new Intent(this, EnglishBasicMain.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
		}
		break;
		case R.id.ButCategory:{
			Intent intent2 = new Intent(this, ListView_Description.class);
			startActivity(intent2);
			finish();
		}
		break;
		case R.id.ButPrev:{
			// Clears the typed text before moving. At the first or last item the counter does not
			// change, but the text is still cleared.
			EdtWord.setText("");
			if(counter>1){
				counter--;
				UpdatePractice();
				ButNext.setVisibility(View.VISIBLE);
			}
		}
		break;
		case R.id.ButAudio:{
			PlayAudio();
		}
		break;
		case R.id.ButNext:{
			EdtWord.setText("");
			if(counter<Maxcounter){
				counter ++;
				UpdatePractice();
				ButPrevios.setVisibility(View.VISIBLE);
			}
		}
		break;
		case R.id.ButPracticeRead: {
			Intent intent5 = new Intent(this, PracticeRead.class);
			startActivity(intent5);
			finish();
		}
		break;
		case R.id.ButPracticeSpeak: {
			Intent intent5 = new Intent(this, PraticeSpeak.class);
			startActivity(intent5);
			finish();
		}
		break;
		case R.id.ButPracticeListen: {
			Intent intent5 = new Intent(this, PraticeListen.class);
			startActivity(intent5);
			finish();
		}
		break;
		case R.id.ButCheck:{
			// Reveals the mark and shows the answer text in place of the picture. The same steps
			// run for the keyboard Done action in onCreate.
			ButRightOrWrong.setVisibility(View.VISIBLE);

			ButImage.setBackgroundResource(0); 
			ButImage.setBackgroundColor(Color.GRAY);
			ButImage.setTextColor(Color.BLACK);
			ButImage.setText(CorrectString); 

			if(CorrectString.trim().toUpperCase().equals(EdtWord.getText().toString().trim().toUpperCase()))
			{
				int resId = getResources().getIdentifier("right_icon", "drawable", CommonStrings.StringCommonPkg);
				ButRightOrWrong.setBackgroundResource(resId); 
			}
			else{
				int resId = getResources().getIdentifier("wrong_icon", "drawable", CommonStrings.StringCommonPkg);
				ButRightOrWrong.setBackgroundResource(resId); 

				hyperspaceJumpAnimation= AnimationUtils.loadAnimation(this,R.anim.shake); 
				EdtWord.startAnimation(hyperspaceJumpAnimation);
			}
			// Reload the current item after a short delay
			m_redrawHandler.sleep(2000);
		}
		break;
		}
	}

	/**
	 * Delayed reload of the current item. It restores the picture, clears the answer text and
	 * hides the right/wrong mark.
	 */
	class RefreshHandler extends Handler 
	{ 
		@Override
		public void handleMessage(Message msg) { 


			UpdatePractice();


		} 

		/**
		 * removeMessages drops any pending reload first. Two checks within two seconds therefore
		 * give a single reload, two seconds after the later one.
		 */
		public void sleep(long delayMillis) 
		{ 
			this.removeMessages(0); 
			sendMessageDelayed(obtainMessage(0), delayMillis); 
		}; 
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the default handling.
		return false;
	} 
	@Override
	protected void onStart(){
	   super.onStart();
	   // Opens the analytics session, which onStop closes, so each visible period is one session.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null)
			mp.release();
	}
	/**
	 * Field initialized at construction, so it already exists when onCreate builds the dialog.
	 * commit writes "true" synchronously, which suppresses the dialog from then on.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	SharedPreferences.Editor ed=mPrefs.edit();
				ed.putString("Write", "true");
				ed.commit();  
	            break;

	        case DialogInterface.BUTTON_NEGATIVE:
	            break;
	        }
	    }
	};
}
