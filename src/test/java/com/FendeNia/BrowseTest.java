/*
 * Walks the browsing screens from the home screen. Each screen is opened by starting the intent
 * that the previous one fired. The tests check grid counts, labels, the class of the screen opened
 * and the word-list id left in CommonStrings.AppWL. They rely on AppCase resetting the static
 * fields before each test, so every run starts in English, in learn mode, with AppWL empty.
 */
package com.FendeNia;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Category_description.Flashcard_Description;
import com.Category_description.ImageView_Description;
import com.Category_description.ListView_Description;
import com.DalroTix.CategoryListView;
import com.DalroTix.MainCategory;
import com.DalroTix.SubCategory;
import com.Practice.PracticeRead;
import com.TorveRia.CommonStrings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppCase {

	@Test
	public void learnOpensCategoriesSubcategoriesAndWords() {
		EnglishBasicMain main = home();
		// next() asserts that the tap fired an intent and then starts the screen it names.
		click(main, R.id.ButLearn);
		Activity categories = next(main);
		assertTrue(categories instanceof MainCategory);
		assertEquals("Learn", text(categories, R.id.TxtMainHeading));
		AdapterView<?> grid = categories.findViewById(R.id.CategoryList);
		// The bundled data has three main categories, the same three that DatabaseTest reads.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Family", text(grid.getAdapter().getView(0, null, grid), R.id.icon_text));

		clickCell(categories, 0);
		Activity subCategories = next(categories);
		assertTrue(subCategories instanceof SubCategory);
		assertEquals(2, ((AdapterView<?>) subCategories.findViewById(R.id.CategoryList)).getAdapter().getCount());
		// Cell 1 is the second subcategory, Pets, whose list id is "WL 33" in DatabaseTest's
		// GetSubCategoryList(1).
		clickCell(subCategories, 1);
		assertTrue(next(subCategories) instanceof ListView_Description);
		assertEquals("WL 33", CommonStrings.AppWL);
	}

	@Test
	public void practiceOpensTheReadingPractice() {
		EnglishBasicMain main = home();
		click(main, R.id.ButPractice);
		Activity categories = next(main);
		assertEquals("Practice", text(categories, R.id.TxtMainHeading));
		clickCell(categories, 0);
		Activity subCategories = next(categories);
		// In practice mode the first subcategory opens the reading practice on its list, "WL 12",
		// instead of the word list.
		clickCell(subCategories, 0);
		assertTrue(next(subCategories) instanceof PracticeRead);
		assertEquals("WL 12", CommonStrings.AppWL);
	}

	@Test
	public void lockedCategoryShowsDimmedSubcategoriesAndTheBuyTile() {
		home();
		// Started directly; home() runs first only so the labels are loaded.
		Activity categories = start(MainCategory.class);
		clickCell(categories, 1);
		Activity subCategories = next(categories);
		// The default is true, so the check also fails if the extra is missing.
		assertFalse(subCategories.getIntent().getBooleanExtra("isPurchased", true));
		AdapterView<?> grid = subCategories.findViewById(R.id.CategoryList);
		// Two dimmed subcategories plus the buy tile at position 2.
		assertEquals(3, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		// An image alpha of 80 marks the subcategory as not yet bought.
		assertEquals(80, ((ImageView) first.findViewById(R.id.icon_image)).getImageAlpha());
		View buy = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.VISIBLE, buy.findViewById(R.id.butPrice).getVisibility());
		assertEquals("3.99", text(buy, R.id.butPrice));
		assertEquals("Food", text(buy, R.id.icon_text));

		// Drains the queue of started intents so the assertNull below sees only what the tap on
		// the locked cell fires.
		forgetOpened();
		clickCell(subCategories, 0);
		assertNull(shadowOf(subCategories).getNextStartedActivity());
	}

	@Test
	public void categoryListOpensWordsAndTheThreeLearnScreens() {
		home();
		// This screen shows categories and subcategories as two lists on one screen.
		Activity list = start(CategoryListView.class);
		ListView categories = list.findViewById(R.id.CatList);
		assertEquals(3, categories.getAdapter().getCount());
		assertEquals("Shopping", text(categories.getAdapter().getView(2, null, categories), R.id.TextRow));
		ListView subCategories = list.findViewById(R.id.SubCatList);
		assertEquals("Pets", text(subCategories.getAdapter().getView(1, null, subCategories), R.id.TextRow));

		// Row 1 of the subcategories is Pets, so AppWL becomes "WL 33" just as in the grid flow.
		clickItem(subCategories, 1);
		assertTrue(next(list) instanceof ListView_Description);
		assertEquals("WL 33", CommonStrings.AppWL);
		// next() is called after each button, so each check sees only the intent that button
		// fired.
		click(list, R.id.ButListView);
		assertTrue(next(list) instanceof ListView_Description);
		click(list, R.id.ButFlashCard);
		assertTrue(next(list) instanceof Flashcard_Description);
		click(list, R.id.ButImageview);
		assertTrue(next(list) instanceof ImageView_Description);
	}
}
