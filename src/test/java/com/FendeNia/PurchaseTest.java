/*
 * Checks in-app purchase flows under Robolectric: tapping a locked category, the buy tile or the
 * buy-all bar must request the matching product. Purchase states fed straight into ResponseHandler
 * must update the stored purchase list, the complete-course flag and the buy-all bar.
 * BillingService answers every request as cancelled, so requests are found in the log, and items
 * become bought only through these tests' own purchaseResponse calls.
 */
package com.FendeNia;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.DalroTix.CategoryListView;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.ResponseHandler;
import com.DalroTix.SubCategory;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends AppCase {

	@Before
	public void labels() {
		home();
	}

	/**
	 * A request counts as made when the "In App Purchase" log holds the product id followed by
	 * RESULT_USER_CANCELED, which is the answer BillingService gives every purchase request.
	 */
	private static boolean requested(String productId) {
		return ShadowLog.getLogsForTag("In App Purchase").stream()
				.anyMatch(log -> log.msg.equals(productId + ": RESULT_USER_CANCELED"));
	}

	/**
	 * Reads the list of bought product ids from the "preferences" file, each id followed by a
	 * semicolon; an empty string means nothing is bought.
	 */
	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).getString("CatPurchased", "");
	}

	private Activity subCategory(int catId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategory.class);
		intent.putExtra("CatID", catId);
		// With isPurchased false the screen opens without a purchase, so any unlocking seen later
		// must come from a purchase response.
		intent.putExtra("isPurchased", false);
		return start(intent);
	}

	@Test
	public void lockedCategoryTapRequestsItsPurchaseAndStaysLocked() {
		Activity list = start(CategoryListView.class);
		// Row 2 is the third category, which is why the requested product ends in cat_3.
		clickItem((ListView) list.findViewById(R.id.CatList), 2);
		assertTrue(requested("tablet_basic_japanese_cat_3"));
		ListView subCategories = list.findViewById(R.id.SubCatList);
		assertEquals("Family", text(subCategories.getAdapter().getView(0, null, subCategories), R.id.TextRow));
		// The cancelled answer must leave the purchase list empty.
		assertEquals("", stored());
	}

	@Test
	public void buyTileAndBuyAllBarRequestTheirProducts() {
		Activity sub = subCategory(2);
		clickCell(sub, 2);
		assertTrue(requested("tablet_basic_japanese_cat_2"));
		click(sub, R.id.RelBuyAllLesson);
		assertTrue(requested("tablet_basic_japanese_cat_all"));
		assertNotNull(sub.findViewById(R.id.RelBuyAllLesson));
	}

	@Test
	public void completeCourseUnlocksAllUntilRefunded() {
		Activity sub = subCategory(3);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "tablet_basic_japanese_cat_all", 0, null);
		idle();
		// Buying the complete course stores cat_1 as well as cat_all; the refund below removes
		// only cat_all and leaves "tablet_basic_japanese_cat_1;".
		assertEquals("tablet_basic_japanese_cat_1;tablet_basic_japanese_cat_all;", stored());
		assertTrue(CommonStrings.hasCompleteCourse);
		assertNull(sub.findViewById(R.id.RelBuyAllLesson));

		ResponseHandler.purchaseResponse(PurchaseState.REFUNDED, "tablet_basic_japanese_cat_all", 0, null);
		idle();
		assertEquals("tablet_basic_japanese_cat_1;", stored());
		assertFalse(CommonStrings.hasCompleteCourse);
		assertNotNull(sub.findViewById(R.id.RelBuyAllLesson));
	}

	@Test
	public void boughtCategoryOpensItsWordsAndCancelledOneLocksAgain() {
		Activity sub = subCategory(2);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "tablet_basic_japanese_cat_2", 0, null);
		idle();
		clickCell(sub, 0);
		assertEquals("WL 90", CommonStrings.AppWL);
		// Once the category is bought, its first cell sets the word list to "WL 90" and starts
		// another activity.
		assertNotNull(org.robolectric.Shadows.shadowOf(sub).getNextStartedActivity());

		ResponseHandler.purchaseResponse(PurchaseState.CANCELED, "tablet_basic_japanese_cat_2", 0, null);
		idle();
		// Clearing AppWL first means that a value still empty after the tap proves cell 1 was
		// refused after the cancellation.
		CommonStrings.AppWL = "";
		clickCell(sub, 1);
		assertEquals("", CommonStrings.AppWL);
	}
}
