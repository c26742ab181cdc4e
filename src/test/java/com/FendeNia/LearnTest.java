/*
 * Opens the three word screens for word list "WL 12" and checks the words, pictures and sound
 * playback. AppWL is set after home() has loaded the labels and before each screen starts, so
 * every screen shows that list.
 */
package com.FendeNia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Category_description.Flashcard_Description;
import com.Category_description.ImageView_Description;
import com.Category_description.ListView_Description;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;

public class LearnTest extends AppCase {

	@Before
	public void chooseList() {
		home();
		CommonStrings.AppWL = "WL 12";
	}

	@Test
	public void listViewShowsTheWordsAndPlaysOne() {
		Activity list = start(ListView_Description.class);
		ListView words = list.findViewById(R.id.widget44);
		// Five rows, matching the word count that DatabaseTest gets for "WL 12".
		assertEquals(5, words.getAdapter().getCount());
		View second = words.getAdapter().getView(1, null, words);
		assertEquals("Haha", text(second, R.id.TextRow));
		assertEquals("Mother", text(second, R.id.TextRow2));

		// The tap creates one MediaPlayer; AppCase's create listener records it, and its media
		// info provider lets it start.
		clickItem(words, 1);
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void flashCardsTurnAndMoveThroughTheList() {
		Activity cards = start(Flashcard_Description.class);
		View picture = cards.findViewById(R.id.Image_Image);
		assertEquals(drawable("wl_12_1"), background(picture));
		// Flipping hides the picture and shows the word; the second button switches to its
		// meaning.
		click(cards, R.id.but_flip);
		assertEquals(View.GONE, picture.getVisibility());
		assertEquals("Chichi", text(cards, R.id.Text_Image));
		click(cards, R.id.but_unSelected);
		assertEquals("Father", text(cards, R.id.Text_Image));

		click(cards, R.id.but_next);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(drawable("wl_12_2"), background(picture));
		// Two steps back from the second card end on the first card, so going back past the first
		// card does not wrap to the last.
		click(cards, R.id.but_prev);
		click(cards, R.id.but_prev);
		assertEquals(drawable("wl_12_1"), background(picture));
	}

	@Test
	public void pictureViewShowsEveryWord() {
		Activity pictures = start(ImageView_Description.class);
		ViewGroup inner = pictures.findViewById(R.id.innerContener);
		// One child per word of the list.
		assertEquals(5, inner.getChildCount());
		assertEquals("Ane - Sister", text(inner.getChildAt(3), R.id.icon_text));
		assertEquals(drawable("wl_12_4"), background(inner.getChildAt(3).findViewById(R.id.icon_image)));
	}
}
