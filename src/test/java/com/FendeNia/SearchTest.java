/*
 * Drives the search screen opened from the home screen's search button. Word search must match
 * both the Japanese word and its translation. Sub-category search must open a match only when its
 * category is free or bought. A blank query must give no results and a "Nothing found" toast.
 */
package com.FendeNia;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.Category_description.ListView_Description;
import com.Search.Search;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppCase {
	private Activity search;
	private ListView results;

	@Before
	public void open() {
		EnglishBasicMain main = home();
		click(main, R.id.ButSearch);
		// Each test gets a fresh Search activity and its result list from this setup.
		search = next(main);
		assertTrue(search instanceof Search);
		results = search.findViewById(android.R.id.list);
	}

	private void find(String text, int button) {
		((EditText) search.findViewById(R.id.EdtSearch)).setText(text);
		click(search, button);
	}

	@Test
	public void wordsAreFoundInJapaneseAndTranslation() {
		// Despite the leading space and the upper case, this must give exactly one hit, Inu with
		// Dog, so the query is expected to be trimmed and matched regardless of case.
		find(" DOG", R.id.ButSearchWL);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("Inu", text(results.getAdapter().getView(0, null, results), R.id.TextRow));
		assertEquals("Dog", text(results.getAdapter().getView(0, null, results), R.id.TextRow2));
		find("neko", R.id.ButSearchWL);
		assertEquals("Cat", text(results.getAdapter().getView(0, null, results), R.id.TextRow2));

		clickItem(results, 0);
		assertTrue(next(search) instanceof ListView_Description);
		assertEquals("WL 33", CommonStrings.AppWL);
	}

	@Test
	public void subcategoriesOpenOnlyWhenFreeOrBought() {
		find("veg", R.id.ButSearchCat);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("Vegetables", text(results.getAdapter().getView(0, null, results), R.id.TextRow));
		assertEquals("Food", text(results.getAdapter().getView(0, null, results), R.id.TextRow2));

		forgetOpened();
		clickItem(results, 0);
		// With nothing bought, tapping the Vegetables match starts no activity and shows the
		// locked toast instead.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("This category is locked", ShadowToast.getTextOfLatestToast());

		// commit() writes synchronously, so the very next tap already sees cat_1 and cat_2 as
		// bought and opens word list "WL 91".
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
				.putString("CatPurchased", "tablet_basic_japanese_cat_1;tablet_basic_japanese_cat_2;").commit();
		clickItem(results, 0);
		assertTrue(next(search) instanceof ListView_Description);
		assertEquals("WL 91", CommonStrings.AppWL);
	}

	@Test
	public void emptySearchFindsNothingAndSaysSo() {
		find("  ", R.id.ButSearchWL);
		assertEquals(0, results.getAdapter().getCount());
		assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
	}
}
