/*
 * Shows the main categories as a grid, built from MainCategoryList with two entries per category.
 * Tapping a picture opens SubCategory with category id position + 1 and whether that category is
 * open. The bar buttons share the app, send mail, open settings or search, or switch to the list
 * view. The CallingFrom extra only changes the heading.
 */
package com.DalroTix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.FendeNia.R;
import com.BelreZa.Hello_Setting;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * The grid of main categories. A tap opens the category's subcategories, unlocked when the
 * category is free or bought.
 */
public class MainCategory extends Activity implements OnClickListener {

	/**
	 * Null until onCreate loads it; GridAdapter reads it for both the count and the cells.
	 */
	private ArrayList<String> MainCategoryList = null;
	private Typeface font = null;
	/**
	 * This default holds when the intent carries no CallingFrom extra; only "Practice" changes the
	 * heading.
	 */
	private String CallingFrom = "Learn";

	private Button ButMainCategory = null;
	private Button ButCategoryList = null;
	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maincategory);

		if (getIntent().getStringExtra("CallingFrom") != null)
			CallingFrom = getIntent().getStringExtra("CallingFrom");

		ButMainCategory = (Button) findViewById(R.id.ButGroups);
		ButCategoryList = (Button) findViewById(R.id.ButList);
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		Button butSearch = (Button) findViewById(R.id.ButSearch);

		butSearch.setOnClickListener(this);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		// ButMainCategory gets its text but no listener, so a tap on it does nothing.
		ButCategoryList.setOnClickListener(this);

		MainDatabase myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();
		// Two entries per main category: its image name at 2k and its name at 2k+1.
		MainCategoryList = myDbHelper.GetMainCategoryList();
		myDbHelper.CloseDB();

		// The font is loaded once and shared by every cell.
		font = Typeface.createFromAsset(getAssets(), "ARIAL.TTF");
		setText();

		GridView gridMainCategory = (GridView) findViewById(R.id.CategoryList);
		gridMainCategory.setAdapter(new GridAdapter());
	}

	public void setText() {
		ButMainCategory.setText(CommonStrings.Localization.get(34));
		ButCategoryList.setText(CommonStrings.Localization.get(35));
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		// Heading index 31 when opened for practice, 32 otherwise.
		TxtHeading.setText(CommonStrings.Localization.get(CallingFrom.equals("Practice") ? 31 : 32));
	}

	public class GridAdapter extends BaseAdapter {

		public int getCount() {
			// Counts categories, not entries: 6 entries give 3 cells.
			return MainCategoryList.size() / 2;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, null);

			TextView txtFlashText = (TextView) v.findViewById(R.id.icon_text);
			ImageView imgFlashImage = (ImageView) v.findViewById(R.id.icon_image);
			// INVISIBLE, unlike GONE, keeps the price button's space in the cell.
			v.findViewById(R.id.butPrice).setVisibility(View.INVISIBLE);

			txtFlashText.setText(MainCategoryList.get(position * 2 + 1));
			txtFlashText.setTypeface(font);
			// The image name from entry 2k is looked up as a drawable in the
			// CommonStrings.StringCommonPkg package; getIdentifier returns 0 when no such drawable
			// exists.
			imgFlashImage.setImageResource(getResources().getIdentifier(MainCategoryList.get(position * 2), "drawable", CommonStrings.StringCommonPkg));
			// Only the picture takes the tap, not the name beneath it.
			imgFlashImage.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					callDetailView(position);
				}
			});
			return v;
		}
	}

	/** Opens the subcategories of category position + 1, unlocked when it is free or bought. */
	void callDetailView(int position) {
		Intent intent = new Intent(this, SubCategory.class);
		// Grid positions start at 0, so the third cell (position 2) is sent as CatID 3. The same
		// id is given to IsCategoryOpen.
		intent.putExtra("CatID", position + 1);
		intent.putExtra("isPurchased", new CommonFunction().IsCategoryOpen(this, position + 1));
		startActivity(intent);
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
			startActivity(new Intent(this, Hello_Setting.class));
			break;
		case R.id.ButSearch:
			startActivity(new Intent(this, Search.class));
			break;
		case R.id.ButList:
			// The screen finishes before the list view starts, so the two views replace each other
			// instead of stacking.
			finish();
			startActivity(new Intent(this, CategoryListView.class));
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
