/*
 * Shows the subcategories of one main category as a grid of image tiles and sells them through
 * in-app billing. onCreate reads the category ID and a purchased flag from the launching Intent,
 * then loads the category's name, image and a flat subcategory list from MainDatabase. It picks a
 * before-buy or after-buy body layout from the shared CommonStrings.hasCompleteCourse flag.
 * Tapping a tile either opens a lesson or practice screen or, on the extra buy tile, starts a
 * purchase. Owned product IDs live as one semicolon-separated string in SharedPreferences;
 * purchase callbacks edit that string and post unlockItem, which re-derives the flags and rebuilds
 * the body and grid.
 */
package com.DalroTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Category_description.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.TraceActivity;
import com.DataBase.MainDatabase;
import com.FendeNia.R;
import com.BelreZa.Hello_Setting;
import com.DalroTix.BillingService.RequestPurchase;
import com.DalroTix.BillingService.RestoreTransactions;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.Consts.ResponseCode;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Acts as the click listener for every header button and for the buy-all banner, telling them
 * apart by view ID in onClick.
 */
public class SubCategory extends Activity implements OnClickListener {

	private static final String TAG = "In App Purchase";
	private BillingService mBillingService;
	private HelloPurchaseObserver1 mHelloPurchaseObserver1;
	private Handler mHandler;
	/**
	 * Passed as the developer payload with each purchase request; nothing in this class assigns
	 * it, so it stays null.
	 */
	private String mPayloadContents = null;

	private SharedPreferences mPrefs = null;
	/**
	 * Raw preference string of owned product IDs, each followed by ";".
	 */
	private String purchased = "";
	private ArrayList<String> purchasedCat = new ArrayList<String>();
	private Context m_context = null;

	private Button butDiscount = null;
	private Button butPriceAll = null;

	private RelativeLayout RelBuy = null;
	private TextView TxtInApp = null;
	/**
	 * Main category ID from the Intent; it also forms the per-category product ID suffix.
	 */
	private int intCatID = 1;
	/**
	 * Flat list read in triples per subcategory: index 0 is the image name, 1 the display text, 2
	 * the value handed to the detail screen.
	 */
	private ArrayList<String> SubCategoryList = null;
	private GridView gridMainCategory = null;

	private Typeface font = null;

	private Button ButMainCategory = null;
	private Button ButCategoryList = null;
	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;

	/**
	 * Starts from the Intent extra and is recomputed from the preferences whenever unlockItem
	 * runs.
	 */
	private boolean isPurchased = false;
	private String strCategoryName = "";
	private String strCategoryImage = "";

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_category);

		
		Bundle mBundle = getIntent().getExtras();
		intCatID = mBundle.getInt("CatID");
		// Falls back to false when the extra is absent, so tiles start dimmed.
		isPurchased = mBundle.getBoolean("isPurchased", false);
		m_context = this;

		mPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
		// With no stored value, only the category 1 product counts as owned.
		purchased = mPrefs.getString("CatPurchased", "tablet_basic_japanese_cat_1;");
		// split drops trailing empty strings, so
		// "tablet_basic_japanese_cat_1;tablet_basic_japanese_cat_3;" yields exactly two IDs.
		String[] purchasedArray = purchased.split(";");
		for (int i = 0; i < purchasedArray.length; i++) {
			purchasedCat.add(purchasedArray[i]);
		}
		// Static flag shared with other screens; the adapter and the layout choice below both read
		// it.
		CommonStrings.hasCompleteCourse = (purchasedCat.contains("tablet_basic_japanese_cat_all") || purchasedCat.contains("OldUser"));

		// Setup In App Purchase
		mHandler = new Handler();
		// The Handler is created on the thread running onCreate, so runnables the observer posts
		// through it run on that thread.
		mHelloPurchaseObserver1 = new HelloPurchaseObserver1(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());

		ButMainCategory = (Button) findViewById(R.id.ButGroups);
		ButCategoryList = (Button) findViewById(R.id.ButList);
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);

		Button butSearch = (Button)findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);

		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);

		ButMainCategory.setOnClickListener(this);
		ButCategoryList.setOnClickListener(this);

		MainDatabase myDbHelper = new MainDatabase(SubCategory.this);
		myDbHelper.openDB();
		// Result index 0 is the category name and index 1 its image name; the query runs once for
		// each.
		strCategoryName = myDbHelper.GetMainCategoryNameAndImage(
				intCatID).get(0);
		strCategoryImage = myDbHelper.GetMainCategoryNameAndImage(
				intCatID).get(1);
		SubCategoryList = myDbHelper.GetSubCategoryList(intCatID);
		myDbHelper.CloseDB();

		font = Typeface.createFromAsset(getAssets(), "ARIAL.TTF");

		setText();
		
		// Swaps the BodyPart placeholder for the chosen layout at the same child index, so sibling
		// order in the parent stays the same.
		int layoutId = CommonStrings.hasCompleteCourse ? R.layout.after_buy: R.layout.before_buy;

		View placeHolder = findViewById(R.id.BodyPart);
		ViewGroup parent = (ViewGroup) placeHolder.getParent();
		int index = parent.indexOfChild(placeHolder);
		parent.removeView(placeHolder);
		placeHolder = getLayoutInflater().inflate(layoutId, parent, false);
		parent.addView(placeHolder, index);		
		
		// The buy-all banner views exist only in the before-buy layout, so they are looked up only
		// when the full course is not owned.
		if (!CommonStrings.hasCompleteCourse) {
							
			//Join the buy part related code			
			RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);			
			butDiscount = (Button) findViewById(R.id.ButDiscount);
			butPriceAll = (Button) findViewById(R.id.ButPriceAll);
			TxtInApp = (TextView) findViewById(R.id.txt_in_app);
			TxtInApp.setText(CommonStrings.Localization.get(57));			

			butDiscount.setText(CommonStrings.priceOff + "% Off");
			butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);

			RelBuy.setOnClickListener(this);
		}
		gridMainCategory = (GridView) findViewById(R.id.CategoryList);
		gridMainCategory.setAdapter(new GridAdapter(SubCategory.this));
		

	}
	
	
	/**
	 * Labels come from the shared Localization list by fixed index.
	 */
	public void setText(){
		ButMainCategory.setText(CommonStrings.Localization.get(34));
		ButCategoryList.setText(CommonStrings.Localization.get(35));
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(5));
		
	}	

	/**
	 * Maps each subcategory triple to one grid cell, plus an extra buy cell while the full course
	 * is not owned.
	 */
	public class GridAdapter extends BaseAdapter {
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		
		public GridAdapter(Context c) {
			mContext = c;
		}

		/**
		 * With 12 list entries there are 4 subcategories; when nothing is owned the count is 5,
		 * and position 4 is the buy tile.
		 */
		public int getCount() {
			if (isPurchased || CommonStrings.hasCompleteCourse)
				return SubCategoryList.size() / 3;
			else
				return (SubCategoryList.size() / 3) + 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call; the price button starts hidden and only the
			// buy tile shows it.
			View v = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, null);

			TextView txtFlashText = (TextView) v.findViewById(R.id.icon_text);
			TextView txtBuyText = (TextView) v.findViewById(R.id.buy_text);
			ImageView imgFlashImage = (ImageView) v.findViewById(R.id.icon_image);
			txtFlashText.setTextSize(14f);
			Button butPrice = (Button) v.findViewById(R.id.butPrice);
			butPrice.setVisibility(View.INVISIBLE);

			// The position equal to the subcategory count is the one past the last real tile,
			// which is the buy tile.
			if (position == SubCategoryList.size() / 3) {
				txtFlashText.setText(strCategoryName);
				txtBuyText.setVisibility(View.VISIBLE);
				butPrice.setVisibility(View.VISIBLE);
				butPrice.setText(CommonStrings.pricePerCat);
			} else {
				// Unowned subcategory tiles are drawn semi-transparent.
				if (!isPurchased)
					imgFlashImage.setAlpha(80);
				// Offset 1 within the triple is the display text.
				txtFlashText.setText(SubCategoryList.get(position * 3 + 1));
			}
			txtFlashText.setTypeface(font);

			imgFlashImage.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					callDetailView(position);
				}
			});

			try {
				String Image = "";
				if (position == SubCategoryList.size() / 3) {
					// The buy tile uses the category image in lower case with spaces as
					// underscores plus "_blur", so "Food Items" becomes "food_items_blur".
					Image = strCategoryImage.toLowerCase().replace(" ", "_");
					Image = Image + "_blur";
				} else {
					Image = SubCategoryList.get(position * 3 + 0);
					Image = Image.trim();
					// Turns the image name into a resource name: " Ice Cream (Cold) " becomes
					// "ice_cream__cold_"; "+" signs are removed.
					Image = Image.toLowerCase().replaceAll(" ", "_").replaceAll("\\(", "_").replaceAll("\\)", "_").replaceAll("-", "_").replaceAll("\\+", "");
						
					TraceActivity.writeActivity("image name is ==== "+ Image);
					
				}
				// getIdentifier returns 0 when no drawable of that name exists in the given
				// package.
				int id = getResources().getIdentifier(Image, "drawable",CommonStrings.StringCommonPkg);
				imgFlashImage.setImageResource(id);

			} catch (Exception eImage) {
				eImage.printStackTrace();
			}

			return v;

		}		
		
		 
	}

	/**
	 * Owned categories open every tile; when not owned, only the buy tile reacts and other taps do
	 * nothing.
	 */
	void callDetailView(int position) {
		if (isPurchased) {
			if (CommonStrings.learnORpractice) {
				// Offset 2 of the triple is passed to the next screen through the static
				// CommonStrings.AppWL rather than an Intent extra, so it must be set before
				// startActivity.
				String WL = SubCategoryList.get(position * 3 + 2);

				Intent intent = new Intent(SubCategory.this,
						ListView_Description.class);
				CommonStrings.AppWL = WL;
				startActivity(intent);
			} else {
				String WL = SubCategoryList.get(position * 3 + 2);

				Intent intent = new Intent(SubCategory.this,
						PracticeRead.class);
				CommonStrings.AppWL = WL;
				startActivity(intent);
			}
		} else if (position == SubCategoryList.size() / 3) {
		    
		    if (mBillingService.checkBillingSupported()) {
				ResponseHandler.register(mHelloPurchaseObserver1);
				// Category ID 4 gives product ID "tablet_basic_japanese_cat_4", the same form
				// unlockItem looks for.
				mBillingService.requestPurchase("tablet_basic_japanese_cat_" + intCatID,mPayloadContents);
			}else{
				Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// Buys the whole course under the "tablet_basic_japanese_cat_all" product, which sets
		// hasCompleteCourse once recorded.
		case R.id.RelBuyAllLesson:
			if (mBillingService.checkBillingSupported()) {
				ResponseHandler.register(mHelloPurchaseObserver1);
				mBillingService.requestPurchase("tablet_basic_japanese_cat_all", mPayloadContents);
			}else{
				Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
			}
			break;


		case R.id.ButShareApp:
			(new CommonFunction()).Shareapplication(SubCategory.this);
			break;
		case R.id.ButContactus:
			(new CommonFunction()).Send_Mail(SubCategory.this);
			break;
		case R.id.ButSetting: {
			Intent intent = new Intent(SubCategory.this, Hello_Setting.class);
			startActivity(intent);
			break;
		}
		case R.id.ButSearch: {

			Intent intent = new Intent(SubCategory.this, Search.class);
			startActivity(intent);

			break;
		}
		// Returns to the previous screen by closing this one.
		case R.id.ButGroups:{
			finish();
			break;
		}
		case R.id.ButList:{
			Intent intent = new Intent(SubCategory.this, CategoryListView.class);
			// Tells CategoryListView it was opened from "Practice"; this screen is finished so it
			// does not stay on the back stack.
			intent.putExtra("CallingFrom", "Practice");
			finish();
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Receives billing callbacks while registered with ResponseHandler; only state changes alter
	 * stored ownership.
	 */
	private class HelloPurchaseObserver1 extends PurchaseObserver {
		public HelloPurchaseObserver1(Handler handler) {
			super(SubCategory.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (!supported) {
				Toast.makeText(m_context, "Service not supported", Toast.LENGTH_LONG).show();
			}
		}
		/**
		 * Only logs the outcome of sending the request; ownership changes arrive later through
		 * onPurchaseStateChange.
		 */
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			Consts.ResponseCode code = ResponseCode.RESULT_OK;
		}

		/**
		 * Updates the stored ID string for the item, then always posts unlockItem so the screen
		 * reflects the new state.
		 */
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, long purchaseTime, String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
					+ purchaseState);

			
			
			if (purchaseState == PurchaseState.PURCHASED) {
				
				purchased = "";
				Editor ed = mPrefs.edit();
				// Re-reads the preference rather than trusting the field, so edits made since the
				// last refresh are kept.
				purchased = mPrefs.getString("CatPurchased", "tablet_basic_japanese_cat_1;");

				// Skips appending when the ID is already present, so repeated notifications don't
				// duplicate it.
				if (!purchased.contains(itemId)) {
					purchased = purchased + itemId + ";";
				}

				ed.putString("CatPurchased", purchased);
				ed.commit();
			}
			if(purchaseState == PurchaseState.REFUNDED||purchaseState == PurchaseState.CANCELED) {
				try{
					purchased = "";
					Editor ed = mPrefs.edit();
					purchased = mPrefs.getString("CatPurchased",
							"tablet_basic_japanese_cat_1;");

					// Removes the "itemId;" entry, revoking the item on refund or cancel.
					purchased = purchased.replaceAll(itemId+";", "");
					ed.putString("CatPurchased", purchased);
					ed.commit();
				}catch(Exception e){}
			
			}
			mHandler.post(unlockItem());
		}
	}
	
	/**
	 * Builds a runnable that re-parses owned IDs, recomputes both ownership flags and rebuilds the
	 * body and grid; it touches views, so it is run through mHandler.
	 */
	private Runnable unlockItem(){
		
		return new Runnable() {
			public void run() {
				
				purchased = mPrefs.getString("CatPurchased",
						"tablet_basic_japanese_cat_1;");
				
				purchasedCat.clear();
				String[] purchasedArray = purchased.split(";");
				for (int i = 0; i < purchasedArray.length; i++) {
					purchasedCat.add(purchasedArray[i]);
				}
				CommonStrings.hasCompleteCourse = (purchasedCat
						.contains("tablet_basic_japanese_cat_all") || purchasedCat
						.contains("OldUser"));
				// Owning the full course unlocks every category; otherwise only this category's
				// own product ID does.
				isPurchased = (CommonStrings.hasCompleteCourse || ((purchasedCat
						.contains("tablet_basic_japanese_cat_" + intCatID))));
				
				
				int layoutId = CommonStrings.hasCompleteCourse ? R.layout.after_buy: R.layout.before_buy;

				// Repeats the onCreate body swap; it finds the current body by R.id.BodyPart, so
				// each inflated body layout must carry that ID for a later swap.
				View placeHolder = findViewById(R.id.BodyPart);
				ViewGroup parent = (ViewGroup) placeHolder.getParent();
				int index = parent.indexOfChild(placeHolder);
				parent.removeView(placeHolder);
				placeHolder = getLayoutInflater().inflate(layoutId, parent, false);
				parent.addView(placeHolder, index);		
				
				if (!CommonStrings.hasCompleteCourse) {
									
					//Join the buy part related code			
					RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);			
					butDiscount = (Button) findViewById(R.id.ButDiscount);
					butPriceAll = (Button) findViewById(R.id.ButPriceAll);
					TxtInApp = (TextView) findViewById(R.id.txt_in_app);
					TxtInApp.setText(CommonStrings.Localization.get(57));			

					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);

					RelBuy.setOnClickListener(SubCategory.this);

				}
				gridMainCategory = (GridView) findViewById(R.id.CategoryList);
				// A new adapter makes the grid re-read the count and tiles with the updated flags.
				gridMainCategory.setAdapter(new GridAdapter(SubCategory.this));

				
			}
		};
	}

	
	/**
	 * The background thread only posts unlockItem to mHandler, so the refresh runs later on the
	 * handler's thread, after onStart returns.
	 */
	private void initializeOwnedItems() {
		
		new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		}).start();
	}
	
	
	private void doInitializeOwnedItems() {
		mHandler.post(unlockItem());
	}
	
	/**
	 * Each start registers the observer and refreshes ownership, so changes made while stopped are
	 * shown.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		ResponseHandler.register(mHelloPurchaseObserver1);
		
		initializeOwnedItems();
		
		// Opens an analytics session that onStop closes.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	/**
	 * Unregisters the observer registered in onStart, so callbacks stop while the screen is not
	 * visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		ResponseHandler.unregister(mHelloPurchaseObserver1);
	}	
	
	/**
	 * Releases the billing service created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBillingService.unbind();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}
}
