/*
 * Opens the bundled database through MainDatabase before each test and checks its query methods
 * against the data that the screen tests also depend on. Each query returns a flat list in which
 * related values sit side by side.
 */
package com.FendeNia;

import com.DataBase.MainDatabase;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DatabaseTest extends AppCase {
	private MainDatabase db;

	@Before
	public void open() throws Exception {
		db = new MainDatabase(RuntimeEnvironment.getApplication());
		db.createDatabaseIfNotExists(RuntimeEnvironment.getApplication());
		db.openDB();
	}

	@Test
	public void labelsComeInTheChosenLanguage() {
		ArrayList<String> labels = db.LocalizationData();
		// The English labels include "Learn" at index 32.
		assertTrue(labels.size() >= 58);
		assertEquals("Learn", labels.get(32));
		CommonStrings.flagEng = false;
		CommonStrings.flagGer = true;
		// Switching the static flags changes the language of the next query without reopening the
		// database.
		assertEquals("Üben", db.LocalizationData().get(31));
	}

	@Test
	public void categoriesListTheirSubcategories() {
		assertEquals(Arrays.asList("family", "Family", "food", "Food", "shopping", "Shopping"), db.GetMainCategoryList());
		assertEquals(Arrays.asList("Food", "food"), db.GetMainCategoryNameAndImage(2));
		// Groups of three per subcategory: name, image and word-list id.
		assertEquals(Arrays.asList("Family", "Family", "WL 12", "Pets", "Pets", "WL 33"), db.GetSubCategoryList(1));
	}

	@Test
	public void practiceOptionsHoldTheWordAndThreeOthersOfItsList() {
		ArrayList<String> options = db.getPracticeOption("WL 12", "WL 12.3");
		// Eight entries, as four key and word pairs.
		assertEquals(8, options.size());
		HashSet<String> keys = new HashSet<>();
		for (int i = 0; i < 4; i++) {
			keys.add(options.get(i * 2));
			assertTrue(options.get(i * 2).startsWith("WL 12."));
			if (options.get(i * 2).equals("WL 12.3"))
				assertEquals("Ani", options.get(i * 2 + 1));
		}
		// Four distinct keys from "WL 12.", one of them the requested "WL 12.3".
		assertEquals(4, keys.size());
		assertTrue(keys.contains("WL 12.3"));
		// "WL 12" holds 5 words, the count LearnTest also sees.
		assertEquals(5, db.getCount("WL 12"));
	}

	@Test
	public void downloadListNamesEachWordsPictureAndSound() {
		ArrayList<String> files = db.GetDownloadFileList(2);
		// 20 names: each word has a .png and a .mp3.
		assertEquals(20, files.size());
		assertTrue(files.containsAll(Arrays.asList("wl90_1.png", "wl90_1.mp3", "wl91_5.png", "wl91_5.mp3")));
	}

	@Test
	public void databaseIsMadeOnlyOnceAndReopens() throws Exception {
		// Closes the database and runs creation again; the data is still there, so the existing
		// database is reopened rather than replaced.
		db.CloseDB();
		db.createDatabaseIfNotExists(RuntimeEnvironment.getApplication());
		db.openDB();
		assertEquals(5, db.getCount("WL 33"));
	}
}
