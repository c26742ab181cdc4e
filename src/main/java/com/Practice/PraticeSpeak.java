/*
 * Speaking practice over the list in CommonStrings.AppWL. counter is a 1-based word number, and
 * word n's key is AppWL + "." + n; UpdatePractice loads that word's picture onto ButImage and its
 * text from getPracticeOption. Record toggles a MediaRecorder that writes to one fixed file, while
 * RefreshHandler ticks a progress bar and stops the recording when the bar is full. Play ends any
 * recording and plays that file. Screen-switch buttons start their target and then finish this
 * screen; onStop ends any recording and onDestroy releases the player.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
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

import java.io.File;
import java.util.ArrayList;

/**
 * Speaking practice: the word's picture and sound; the learner records saying it and plays the
 * recording back.
 */
public class PraticeSpeak extends Activity implements View.OnClickListener {
	private Button ButPracticeListen = null, ButPracticeRead = null, ButPracticeWrite = null, ButPracticeSpeak = null, ButContactus = null;
	private Button ButShare = null, ButSetting = null, ButHome = null, ButLearn = null, ButRead = null;
	private Button ButImage = null, ButAudio = null, ButNext = null, ButPrevios = null, ButShowHideText = null, ButRecord = null, ButPlay = null;
	private ProgressBar progressRecord = null;
	private TextView TxtHeading = null;

	/**
	 * Pairs of (WLSeqNo, word) in shuffled order, from getPracticeOption.
	 */
	private ArrayList<String> OptionString = new ArrayList<String>();
	/**
	 * counter runs from 1 to Maxcounter, the number of words in the list; UpdatePractice sets
	 * Maxcounter each time it runs.
	 */
	private int counter = 1, Maxcounter = 1;
	/**
	 * The current word's text, shown on ButImage only while showText is true.
	 */
	private String CorrectString = "";
	private boolean showText = false;

	/**
	 * Every recording overwrites this same file, so Play always gets the latest one.
	 */
	private String recordFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CommonStrings.StringAudioFolder + "/record.3gp";
	private MediaPlayer mp = null;
	private MediaRecorder recorder = null;
	private RefreshHandler m_redrawHandler = null;
	private SharedPreferences mPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.practice_speak);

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
		ButImage = (Button) findViewById(R.id.ButImage);
		ButAudio = (Button) findViewById(R.id.ButAudio);
		ButPrevios = (Button) findViewById(R.id.ButPrev);
		ButNext = (Button) findViewById(R.id.ButNext);
		ButShowHideText = (Button) findViewById(R.id.ButShowHideText);
		ButRecord = (Button) findViewById(R.id.ButRecord);
		ButPlay = (Button) findViewById(R.id.ButPlay);
		progressRecord = (ProgressBar) findViewById(R.id.progress_horizontal);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		Button butSearch = (Button) findViewById(R.id.ButSearch);

		Button[] buttons = {butSearch, ButShare, ButContactus, ButSetting, ButPracticeListen, ButPracticeRead, ButPracticeWrite, ButPracticeSpeak,
				ButHome, ButLearn, ButRead, ButImage, ButAudio, ButPrevios, ButNext, ButShowHideText, ButRecord, ButPlay};
		for (Button button : buttons)
			button.setOnClickListener(this);

		m_redrawHandler = new RefreshHandler();
		// At 2 per 100 ms tick, a bar of 100 fills in 50 ticks, about 5 seconds of recording.
		progressRecord.setMax(100);

		UpdatePractice();
		setText();

		// The hint shows on each start until its positive button is pressed.
		mPrefs = getPreferences(MODE_PRIVATE);
		if (mPrefs.getString("Speak", "").equals("")) {
			new AlertDialog.Builder(this).setMessage(CommonStrings.Localization.get(37))
					.setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
					.setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
		}
	}

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SharedPreferences.Editor ed = mPrefs.edit();
				// Any non-empty value suppresses the hint. commit writes the value before it
				// returns.
				ed.putString("Speak", "true");
				ed.commit();
			}
		}
	};

	public void setText() {
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(10));
		ButPracticeListen.setText(CommonStrings.Localization.get(12));
		ButPracticeRead.setText(CommonStrings.Localization.get(9));
		ButPracticeWrite.setText(CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
		ButShowHideText.setText(CommonStrings.Localization.get(20));
		ButRecord.setText(CommonStrings.Localization.get(17));
		ButPlay.setText(CommonStrings.Localization.get(18));
	}

	private void UpdatePractice() {
		MainDatabase database = new MainDatabase(this);
		database.openDB();
		// With counter 2 the key is AppWL + ".2", and the options are that word plus up to three
		// others from the same list.
		OptionString = database.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL + "." + counter);
		Maxcounter = database.getCount(CommonStrings.AppWL);
		database.CloseDB();

		// The options are shuffled, so the current word is found by matching its WLSeqNo. If no
		// pair matches, CorrectString keeps its previous value.
		for (int i = 0; i < OptionString.size() / 2; i++) {
			if ((CommonStrings.AppWL + "." + counter).equals(OptionString.get(i * 2))) {
				CorrectString = OptionString.get(i * 2 + 1);
			}
		}
		new CommonFunction().SetWordImage(this, ButImage, CommonStrings.AppWL + "." + counter);
		ButImage.setText(showText ? CorrectString : "");
		// Prev is hidden on the first word and Next on the last; a one-word list hides both.
		ButPrevios.setVisibility(counter == 1 ? View.INVISIBLE : View.VISIBLE);
		ButNext.setVisibility(counter == Maxcounter ? View.INVISIBLE : View.VISIBLE);
	}

	private void startRecording() {
		// Creates the audio folder when missing, so the output path's folder exists before the
		// recorder opens the file.
		new File(recordFile).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile);
			recorder.prepare();
			recorder.start();
			// Each recording starts from an empty bar, and the first tick is queued 100 ms later.
			progressRecord.setProgress(0);
			m_redrawHandler.sleep(100);
		} catch (Exception e) {
			// After any failure the recorder is released and set to null, so the next tap on
			// Record tries again from the start.
			recorder.release();
			recorder = null;
		}
	}

	private void stopRecording() {
		if (recorder != null) {
			// Cancels the pending tick so the bar stops moving once recording ends.
			m_redrawHandler.removeMessages(0);
			try {
				// MediaRecorder.stop throws a RuntimeException when no audio was captured, such as
				// right after start; it is ignored here and the recorder is released either way.
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	private void PlayRecording() {
		// Ends any recording first, so the file is complete before it is read.
		stopRecording();
		// The previous player is released before a new one replaces it.
		if (mp != null)
			mp.release();
		mp = new MediaPlayer();
		// Any failure, such as no recording made yet, is ignored and nothing plays.
		try {
			mp.setDataSource(recordFile);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {
		// Only the screen-switch cases set this; it is checked after the switch.
		Intent intent = null;
		switch (v.getId()) {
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
			intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case R.id.ButCategory:
			intent = new Intent(this, ListView_Description.class);
			break;
		case R.id.ButPracticeRead:
			intent = new Intent(this, PracticeRead.class);
			break;
		case R.id.ButPracticeListen:
			intent = new Intent(this, PraticeListen.class);
			break;
		case R.id.ButPracticeWrite:
			intent = new Intent(this, PraticeWrite.class);
			break;
		case R.id.ButPrev:
			// counter stays within 1..Maxcounter, and each move reloads the options and the
			// picture.
			if (counter > 1) {
				counter--;
				UpdatePractice();
			}
			break;
		case R.id.ButNext:
			if (counter < Maxcounter) {
				counter++;
				UpdatePractice();
			}
			break;
		case R.id.ButAudio:
			// The word's sound uses the same mp field as the recording's playback, so PlayWord
			// receives whichever player came last.
			mp = new CommonFunction().PlayWord(this, mp, CommonStrings.AppWL + "." + counter);
			break;
		case R.id.ButShowHideText:
			showText = !showText;
			ButImage.setText(showText ? CorrectString : "");
			break;
		case R.id.ButRecord:
			// One button both starts and stops recording; recorder being null means nothing is
			// recording.
			if (recorder == null)
				startRecording();
			else
				stopRecording();
			break;
		case R.id.ButPlay:
			PlayRecording();
			break;
		}
		// This screen starts the target and then finishes, so it leaves the back stack.
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ending the recording here releases the recorder whenever the screen is no longer
		// visible.
		stopRecording();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null)
			mp.release();
	}

	// While recording, moves the progress bar every 100 ms; a full bar ends the recording.
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Two points per tick against a maximum of 100, so the 50th tick ends the recording.
			progressRecord.incrementProgressBy(2);
			if (progressRecord.getProgress() >= progressRecord.getMax())
				stopRecording();
			else
				sleep(100);
		}

		public void sleep(long delayMillis) {
			// Removing any pending message first keeps at most one tick queued.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
