/*
 * Checks the labels on the home screen and the language settings screen that the first start
 * opens. Most tests reach settings through next(home()) and then check the language list, the
 * share and contact intents, and the about page chosen by the language flags.
 */
package com.FendeNia;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.BelreZa.Hello_Setting;
import com.DalroTix.AboutUS;
import com.TorveRia.CommonStrings;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppCase {

	@Test
	public void firstStartShowsLabelsAndOpensTheLanguageListOnce() {
		EnglishBasicMain main = home();
		assertEquals("Learn", text(main, R.id.ButLearn));
		assertEquals("Practice", text(main, R.id.ButPractice));
		assertTrue(next(main) instanceof Hello_Setting);
		// A second home screen opens nothing, so the first start is remembered somewhere other
		// than the static flags that AppCase resets.
		assertNull(shadowOf(home()).getNextStartedActivity());
	}

	@Test
	public void chosenLanguageRelabelsHomeAndIsKept() {
		ListActivity setting = (ListActivity) next(home());
		ListView list = setting.getListView();
		// Eight languages; the current one, English in row 0, is blue and the others are black.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(Color.BLUE, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor());

		// Row 1 sets Spanish, and the relabelled home screen opens next.
		clickItem(list, 1);
		Activity relabelled = next(setting);
		assertEquals("Aprender", text(relabelled, R.id.ButLearn));

		CommonStrings.flagSpa = false;
		CommonStrings.flagEng = true;
		// The labels stay Spanish after the flags are put back to English, so the choice is kept
		// beyond those flags.
		assertEquals("Aprender", text(home(), R.id.ButLearn));
	}

	@Test
	public void shareSendsTheAppText() {
		Activity setting = next(home());
		click(setting, R.id.ButShareApp);
		// The button starts a chooser whose EXTRA_INTENT holds the actual send intent.
		Intent send = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Super Cool Android App!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("basic Japanese words"));
	}

	@Test
	public void contactWritesTheMail() {
		Activity setting = next(home());
		click(setting, R.id.ButContactus);
		// The mail intent is likewise wrapped in a chooser.
		Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"android@app.example", ""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello-Hello Basic (Tablet) Japanese comment/feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutShowsThePageOfTheLanguageAndSettingsClosesIt() {
		home();
		// The flags are changed after home() and before settings starts, so the about page sees
		// French.
		CommonStrings.flagEng = false;
		CommonStrings.flagFre = true;
		Activity setting = start(Hello_Setting.class);
		click(setting, R.id.ButAboutUS);
		AboutUS about = (AboutUS) next(setting);
		assertEquals("file:///android_asset/Faboutusbottom.html", shadowOf((WebView) about.findViewById(R.id.WebAboutUS)).getLastLoadedUrl());
		click(about, R.id.ButSetting);
		// The settings button closes the about screen instead of opening another one.
		assertTrue(about.isFinishing());

		CommonStrings.flagFre = false;
		// With the Dutch flag the E-prefixed page loads instead of an own page.
		CommonStrings.flagDut = true;
		about = (AboutUS) start(AboutUS.class);
		assertEquals("file:///android_asset/Eaboutusbottom.html", shadowOf((WebView) about.findViewById(R.id.WebAboutUS)).getLastLoadedUrl());
	}
}
