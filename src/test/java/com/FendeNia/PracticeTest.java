/*
 * Runs the four practice screens on word list "WL 12". Right and wrong answers are judged by which
 * drawable each view's background was made from. Timed changes are advanced with idleFor on the
 * main looper. Sounds are checked through the ShadowMediaPlayer objects that AppCase collects in
 * players, in order of creation.
 */
package com.FendeNia;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.Practice.PracticeRead;
import com.Practice.PraticeListen;
import com.Practice.PraticeSpeak;
import com.Practice.PraticeWrite;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PracticeTest extends AppCase {
	/**
	 * Answer button ids of the reading practice, searched in this order.
	 */
	private static final int[] READ_OPTIONS = {R.id.ButOption1, R.id.ButOption2, R.id.ButOption3, R.id.ButOption4};
	/**
	 * Picture button ids of the listening practice.
	 */
	private static final int[] LISTEN_OPTIONS = {R.id.ButImageone, R.id.ButImageTwo, R.id.ButImageThree, R.id.ButImagefour};

	@Before
	public void chooseList() {
		home();
		CommonStrings.AppWL = "WL 12";
	}

	/** The read option showing the word, or with equal false, one that doesn't. */
	private static int option(Activity read, String word, boolean equal) {
		// Returns the first button that matches; an AssertionError names the word when none does.
		for (int id : READ_OPTIONS)
			if (text(read, id).equals(word) == equal)
				return id;
		throw new AssertionError(word);
	}

	@Test
	public void readRightAnswerMovesOnAndWrongOneStays() {
		Activity read = start(PracticeRead.class);
		assertEquals(drawable("wl_12_1"), background(read.findViewById(R.id.ButImage)));
		// The first card's word is "Chichi"; the right option turns the picture into right_flag.
		click(read, option(read, "Chichi", true));
		assertEquals(drawable("right_flag"), background(read.findViewById(R.id.ButImage)));
		// After 600 ms the next card, wl_12_2, is shown.
		idleFor(600);
		assertEquals(drawable("wl_12_2"), background(read.findViewById(R.id.ButImage)));
		// Prev becomes visible once the first card is behind.
		assertEquals(View.VISIBLE, read.findViewById(R.id.ButPrev).getVisibility());

		// "Haha" is the second card's word, so any option not showing it is wrong.
		click(read, option(read, "Haha", false));
		assertEquals(drawable("wrong_frame"), background(read.findViewById(R.id.ButImage)));
		// After 1100 ms the wrong frame clears and the same card stays.
		idleFor(1100);
		assertEquals(drawable("wl_12_2"), background(read.findViewById(R.id.ButImage)));
		// Tapping the picture replaces it with the word's text.
		click(read, R.id.ButImage);
		assertEquals("Haha", text(read, R.id.ButImage));
	}

	@Test
	public void listenPictureOfThePlayedWordIsRight() {
		Activity listen = start(PraticeListen.class);
		click(listen, R.id.ButAudio);
		click(listen, R.id.ButAudio);
		// The second tap ends the first player before starting a new one, so the two newest
		// players are END and STARTED.
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		int right = 0, wrong = 0;
		for (int id : LISTEN_OPTIONS) {
			// Only one button shows the first word's picture; the loop keeps the last of the other
			// three as the wrong choice.
			if (background(listen.findViewById(id)) == drawable("wl_12_1"))
				right = id;
			else
				wrong = id;
		}
		click(listen, wrong);
		assertEquals(drawable("wrong_frame"), background(listen.findViewById(wrong)));
		click(listen, right);
		assertEquals(drawable("right_flag"), background(listen.findViewById(right)));
	}

	@Test
	public void writtenWordIsCheckedIgnoringCaseAndSpaces() {
		Activity write = start(PraticeWrite.class);
		click(write, R.id.ButAudio);
		click(write, R.id.ButAudio);
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
		EditText typed = write.findViewById(R.id.EdtText);
		// Case and the outer spaces differ from "Chichi", yet the check still marks it right.
		typed.setText(" cHICHI ");
		click(write, R.id.ButCheck);
		assertEquals(drawable("right_icon"), background(write.findViewById(R.id.ButrightOrWrong)));
		// After the check the word itself is shown.
		assertEquals("Chichi", text(write, R.id.ButImage));

		typed.setText("Haha");
		click(write, R.id.ButCheck);
		assertEquals(drawable("wrong_icon"), background(write.findViewById(R.id.ButrightOrWrong)));
	}

	@Test
	public void speakRecordsAndPlaysTheRecordingBack() {
		Activity speak = start(PraticeSpeak.class);
		assertEquals(drawable("wl_12_1"), background(speak.findViewById(R.id.ButImage)));
		click(speak, R.id.ButShowHideText);
		assertEquals("Chichi", text(speak, R.id.ButImage));

		click(speak, R.id.ButRecord);
		// One second of recording moves the bar forward.
		idleFor(1000);
		ProgressBar progress = speak.findViewById(R.id.progress_horizontal);
		int recorded = progress.getProgress();
		assertTrue(recorded > 0);
		click(speak, R.id.ButRecord);
		// After the second tap stops recording, another second leaves the bar unchanged.
		idleFor(1000);
		assertEquals(recorded, progress.getProgress());

		click(speak, R.id.ButPlay);
		ShadowMediaPlayer player = players.get(players.size() - 1);
		// Play uses the recording file under Basic_Japanese_Data on external storage.
		String recording = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Basic_Japanese_Data/record.3gp";
		assertEquals(DataSource.toDataSource(recording), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}
}
