/*
 * Lists lesson groups and the sub-lessons of the chosen group, gating every group after the first
 * behind Google Play in-app purchases and an audio download. Owned product ids are kept in the
 * "preferences" store as one semicolon-joined string under CatPurchased. That string is parsed
 * into purchasedCat in onCreate, and again by unlockItem whenever a purchase state changes or the
 * activity starts. Picking a group runs callDetailView, which checks ownership and then either
 * starts a purchase, offers the download, or reloads SubCategoryList from MainDatabase. Picking a
 * sub-lesson copies the third field of its row into CommonStrings.AppWL and opens the list or
 * practice screen, depending on learnORpractice.
 */
package com.DalroTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Category_description.Flashcard_Description;
import com.Category_description.ImageView_Description;
import com.Category_description.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.DownLoadAudio;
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

import java.io.FileInputStream;
import java.util.ArrayList;

public class CategoryListView extends Activity implements OnClickListener {
	// //////////////In App google////////////////
	private BillingService mBillingService;
	private Handler mHandler;
	private SharedPreferences mPrefs = null;
	/**
	 * Stored form of the owned ids, for example
	 * "tablet_basic_japanese_cat_1;tablet_basic_japanese_cat_3;".
	 */
	private String purchased = "";
	/**
	 * Never assigned in this class, so every purchase request passes null as its payload.
	 */
	private String mPayloadContents = null;
	/**
	 * Parsed copy of purchased, one id per entry. callDetailView tests it with contains.
	 */
	private ArrayList<String> purchasedCat = new ArrayList<String>();
	private static final String TAG = "In App Purchase";

	private Context m_context = null;
	private ListView listCat = null;
	private ListView listSubCat = null;
	/**
	 * Flat list of pairs: index 2n+1 holds the name shown for group n. The even entries are not
	 * read here.
	 */
	private ArrayList<String> MainCategoryList = null;
	/**
	 * Flat list of triples: index 3n+1 is the name of row n and index 3n+2 is the value copied
	 * into AppWL.
	 */
	private ArrayList<String> SubCategoryList = null;
	private MainDatabase myDbHelper = null;
	private Button ButMainCategory = null;
	private Button ButCategoryList = null;
	private Button ButListView = null;
	private Button ButFlashCard = null;
	private Button ButImageView = null;
	private Typeface font = null;
	/**
	 * Set by callDetailView and read later by the download dialog's Yes button.
	 */
	private String CategoryName = "";
	private ArrayList<String> FileList = new ArrayList<String>();
	private String root = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	DialogInterface.OnClickListener dialogClickListener = null;
	private HelloPurchaseObserver1 mHelloPurchaseObserver1;
	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;
	private TextView TxtCategory = null;
	private TextView TxtSubCategory = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.categorylist_view);
		m_context = this;

		mPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
		// With nothing stored, the default marks cat_1 as owned. Group 1 (position 0) is never
		// checked against purchases in any case.
		purchased = mPrefs.getString("CatPurchased",
				"tablet_basic_japanese_cat_1;");

		// The trailing separator adds no empty entry, because split drops trailing empty strings.
		// An empty stored string gives one empty entry, which matches no product id.
		String[] purchasedArray = purchased.split(";");
		for (int i = 0; i < purchasedArray.length; i++) {
			purchasedCat.add(purchasedArray[i]);
		}

		// Either the all-groups product or the OldUser marker unlocks every group.
		CommonStrings.hasCompleteCourse = purchasedCat
				.contains("tablet_basic_japanese_cat_all")
				|| purchasedCat.contains("OldUser") ? true : false;

		// This Handler belongs to the thread running onCreate. unlockItem is posted to it, so
		// purchasedCat is rebuilt on that thread.
		mHandler = new Handler();
		mHelloPurchaseObserver1 = new HelloPurchaseObserver1(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());

		listCat = (ListView) findViewById(R.id.CatList);
		listSubCat = (ListView) findViewById(R.id.SubCatList);

		ButMainCategory = (Button) findViewById(R.id.ButGroups);
		ButCategoryList = (Button) findViewById(R.id.ButList);
		ButListView = (Button) findViewById(R.id.ButListView);
		ButFlashCard = (Button) findViewById(R.id.ButFlashCard);
		ButImageView = (Button) findViewById(R.id.ButImageview);
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		TxtCategory = (TextView) findViewById(R.id.TxtCatListBackground);
		TxtSubCategory = (TextView) findViewById(R.id.TxtSubCatListBackground);
		Button butSearch = (Button) findViewById(R.id.ButSearch);

		butSearch.setOnClickListener(this);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		ButMainCategory.setOnClickListener(this);
		ButCategoryList.setOnClickListener(this);
		ButListView.setOnClickListener(this);
		ButFlashCard.setOnClickListener(this);
		ButImageView.setOnClickListener(this);

		StartUp();
		setText();
	}

	public void setText() {
		ButMainCategory.setText(CommonStrings.Localization.get(34));
		ButCategoryList.setText(CommonStrings.Localization.get(35));
		ButListView.setText(CommonStrings.Localization.get(8));
		ButFlashCard.setText(CommonStrings.Localization.get(7));
		ButImageView.setText(CommonStrings.Localization.get(6));
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(35));

		TxtCategory.setText(CommonStrings.Localization.get(4));
		TxtSubCategory.setText(CommonStrings.Localization.get(5));
	}

	@SuppressWarnings("unchecked")
	public void StartUp() {

		// The database is closed before the adapters are set, because both adapters read only the
		// in-memory lists. Group 1's sub-lessons are shown first.
		myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();

		SubCategoryList = myDbHelper.GetSubCategoryList(1);

		MainCategoryList = myDbHelper.GetMainCategoryList();

		myDbHelper.CloseDB();
		listCat.setAdapter(new CatAdapter(CategoryListView.this));

		listSubCat.setAdapter(new SubCatAdapter(CategoryListView.this));

		// Index 2 is the third field of the first sub-lesson row, so AppWL is preset before any
		// row is picked. An empty list makes get throw here.
		String WL = SubCategoryList.get(2);
		CommonStrings.AppWL = WL;

		listCat.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				callDetailView(position);

				// This runs after callDetailView, so it reads the new group's first row when the
				// list was reloaded. If the call returned early for a purchase or download, it
				// reads the previous group's row.
				String WL = SubCategoryList.get(2);
				CommonStrings.AppWL = WL;
			}

		});
		listSubCat.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (CommonStrings.learnORpractice) {
					// Row n's value sits at n*3+2; position 1, for example, reads index 5.
					String WL = SubCategoryList.get(position * 3 + 2);
					Intent intent = new Intent(CategoryListView.this,
							ListView_Description.class);

					CommonStrings.AppWL = WL;
					startActivity(intent);
				} else {
					String WL = SubCategoryList.get(position * 3 + 2);
					Intent intent = new Intent(CategoryListView.this,
							PracticeRead.class);
					CommonStrings.AppWL = WL;
					startActivity(intent);
				}
			}

		});

		// One listener serves both dialog buttons. Yes downloads the files in FileList for
		// CategoryName, and No only closes the dialog.
		dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					DownLoadAudio downloader = new DownLoadAudio();

					downloader.DownloadAudio(CategoryName,
							CategoryListView.this, FileList);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
	}

	/**
	 * Group n's name is at index n*2+1. For position p above 0 the product id is
	 * tablet_basic_japanese_cat_(p+1), so position 2 checks cat_3. Position 0 always loads
	 * directly.
	 */
	void callDetailView(int position) {
		CategoryName = MainCategoryList.get(position * 2 + 1);

		if (position > 0) {
			boolean isPurchased = false;
			// The do/while(false) body runs exactly once; break leaves it as soon as ownership is
			// known or the check throws.
			do {
				try {

					if (purchasedCat.contains("tablet_basic_japanese_cat_"
							+ (position + 1))
							|| CommonStrings.hasCompleteCourse) {
						isPurchased = true;
						break;
					}
				} catch (Exception e) {
					break;
				}
			} while (false);

			if (!isPurchased) {
				// In both branches the method returns without loading sub-lessons. The group opens
				// only on a later tap, once unlockItem has refreshed purchasedCat.
				if (mBillingService.checkBillingSupported()) {
					ResponseHandler.register(mHelloPurchaseObserver1);
					mBillingService
							.requestPurchase("tablet_basic_japanese_cat_"
									+ (position + 1), mPayloadContents);
				} else {
					Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG)
							.show();
				}
				return;
			}

			myDbHelper = new MainDatabase(this);
			myDbHelper.openDB();

			// The group's file list is kept in the field, because the download dialog passes it on
			// if any file is missing.
			FileList = myDbHelper.GetDownloadFileList(position + 1);

			myDbHelper.CloseDB();
			try {

				// opening each file checks that the category's audio is already downloaded
				for (int i = 0; i < FileList.size(); i++) {
					// A missing file throws FileNotFoundException. The catch below then offers the
					// download instead of loading the sub-lessons.
					FileInputStream fin = new FileInputStream(
							 root + "/" + CommonStrings.StringAudioFolder + "/" + FileList.get(i));
					fin.close();
				}
				myDbHelper.openDB();
				SubCategoryList = myDbHelper.GetSubCategoryList(position + 1);

				myDbHelper.CloseDB();
				listSubCat
						.setAdapter(new SubCatAdapter(CategoryListView.this));
			} catch (Exception e) {

				// Any exception in the try block, including one from the database calls, leads to
				// this prompt.
				new AlertDialog.Builder(CategoryListView.this)
						.setMessage(
								"do you want to  Download this Category for Free?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}

		} else {
			// Reuses the MainDatabase instance created by StartUp or by an earlier callDetailView.
			myDbHelper.openDB();
			SubCategoryList = myDbHelper.GetSubCategoryList(position + 1);

			myDbHelper.CloseDB();
			listSubCat.setAdapter(new SubCatAdapter(CategoryListView.this));
		}

	}

	public class CatAdapter extends BaseAdapter {
		Context mContext;

		private LayoutInflater mInflater;

		public CatAdapter(Context context) {

			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Two entries per group, so the count is half the size; an odd trailing entry is
			// ignored.
			return (MainCategoryList.size() / 2);
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			holder = new ViewHolder();
			// Every call inflates a new row and ignores convertView. The holder is only a local
			// wrapper and is never attached as a tag.
			convertView = mInflater.inflate(R.layout.catlist_row, null);

			holder.txtName = (TextView) convertView
					.findViewById(R.id.TextRow);
			holder.txtName.setText(MainCategoryList.get(position * 2 + 1));

			return convertView;
		}

	}

	public class SubCatAdapter extends BaseAdapter {
		Context mContext;

		private LayoutInflater mInflater;

		public SubCatAdapter(Context context) {

			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Three entries per row, so 9 entries give 3 rows.
			return (SubCategoryList.size() / 3);
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.catlist_row, null);

			holder.txtName = (TextView) convertView
					.findViewById(R.id.TextRow);
			holder
					.txtName
					.setText(SubCategoryList.get(position * 3 + 1));

			return convertView;
		}

	}

	static class ViewHolder {

		public TextView txtName;

	}

	public void onClick(View v) {
		switch (v.getId()) {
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
			intent = new Intent(this, Search.class);
			startActivity(intent);

			break;
		case R.id.ButGroups:
			Intent int1 = new Intent(this, MainCategory.class);
			int1.putExtra("CallingFrom", "Learn");

			finish();
			startActivity(int1);

			break;

		case R.id.ButListView:
			Intent intent2 = new Intent(this, ListView_Description.class);
			startActivity(intent2);

			break;
		case R.id.ButFlashCard:
			Intent intent3 = new Intent(this, Flashcard_Description.class);
			startActivity(intent3);

			break;
		case R.id.ButImageview:
			Intent intent4 = new Intent(this, ImageView_Description.class);
			startActivity(intent4);

			break;
		}

	}

	private class HelloPurchaseObserver1 extends PurchaseObserver {

		public HelloPurchaseObserver1(Handler handler) {
			super(CategoryListView.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (!supported) {
				Toast
						.makeText(m_context, "Service not supported",
								Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			// Only logs the request result. Ownership changes arrive separately through
			// onPurchaseStateChange.
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");

			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			Consts.ResponseCode code = ResponseCode.RESULT_OK;
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, long purchaseTime, String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
					+ purchaseState);
			// The stored string is re-read instead of using the field, and itemId is appended only
			// if not already present. commit writes the preference synchronously.
			if (purchaseState == PurchaseState.PURCHASED) {

				purchased = "";
				SharedPreferences.Editor ed = mPrefs.edit();

				purchased = mPrefs.getString("CatPurchased",
						"tablet_basic_japanese_cat_1;");

				if (!purchased.contains(itemId)) {
					purchased = purchased + itemId + ";";
				}
				ed.putString("CatPurchased", purchased);

				ed.commit();
			}

			// for refunded
			if (purchaseState == PurchaseState.REFUNDED
					|| purchaseState == PurchaseState.CANCELED) {

				try {

					purchased = "";
					SharedPreferences.Editor ed = mPrefs.edit();

					purchased = mPrefs.getString("CatPurchased",
							"tablet_basic_japanese_cat_1;");
					// replaceAll treats itemId plus ";" as a regular expression. The ids built in
					// this class use only letters, digits and underscores, which match themselves.
					purchased = purchased.replaceAll(itemId + ";", "");

					ed.putString("CatPurchased", purchased);

					ed.commit();

				} catch (Exception ee) {

				}
			}
			// Posted for every state change, not only purchased, refunded or canceled. The
			// runnable re-parses the stored string on mHandler's thread.
			mHandler.post(unlockItem());

		}
	}

	/**
	 * Rebuilds purchasedCat and hasCompleteCourse from the stored string, using the same parsing
	 * as onCreate.
	 */
	private Runnable unlockItem() {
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
			}

		};
	}

	/**
	 * The background thread only posts unlockItem back to mHandler, so the parsing itself runs on
	 * the handler's thread.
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

	@Override
	protected void onStart() {
		super.onStart();

		// The observer is registered each time the activity becomes visible and removed again in
		// onStop.
		ResponseHandler.register(mHelloPurchaseObserver1);

		// /////////////////////In_app_purchase.
		initializeOwnedItems();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
		// Unregister mHelloPurchaseObserver
		ResponseHandler.unregister(mHelloPurchaseObserver1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbind from MarketBillingService when we destroy the Activity
		mBillingService.unbind();
	}

	/**
	 * Nothing extra is saved; onCreate rebuilds the lists from the database and the preferences.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
