/*
 * Searches the word database for what the user typed. The words button searches word texts in both
 * languages and the other button searches subcategory names; each result fills ResultList with
 * four entries, and the list shows the first two. Tapping a result checks whether its category is
 * open, sets CommonStrings.AppWL to the result's word list and opens the list view, or else shows
 * a toast.
 */
package com.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Category_description.ListView_Description;
import com.DataBase.MainDatabase;
import com.FendeNia.R;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Finds the words or the subcategories whose text contains what is typed. A result opens its word
 * list when its category is free or bought.
 */
public class Search extends Activity implements OnClickListener
{
	private EditText EdtSearch = null;
	private ListView listResult = null;
	/** Four entries per result: its text, the text beneath, its word list and its category. */
	private ArrayList<String> ResultList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);

		EdtSearch = (EditText)findViewById(R.id.EdtSearch);
		listResult = (ListView)findViewById(android.R.id.list);
		Button butWords = (Button)findViewById(R.id.ButSearchWL);
		Button butSubCategories = (Button)findViewById(R.id.ButSearchCat);
		butWords.setOnClickListener(this);
		butSubCategories.setOnClickListener(this);

		((TextView)findViewById(R.id.TxtMainHeading)).setText(CommonStrings.Localization.get(13));
		butWords.setText(CommonStrings.Localization.get(14));
		butSubCategories.setText(CommonStrings.Localization.get(5));

		listResult.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openResult(position);
			}
		});
	}

	public void onClick(View v)
	{
		// The typed text is trimmed, so blank input never reaches the database.
		String text = EdtSearch.getText().toString().trim();
		// A fresh list clears the old results, including when the input is empty.
		ResultList = new ArrayList<String>();
		if(!text.equals(""))
		{
			MainDatabase myDbHelper = new MainDatabase(this);
			myDbHelper.openDB();
			// Both buttons share this handler; any button other than ButSearchWL runs the
			// subcategory search.
			ResultList = v.getId() == R.id.ButSearchWL ? myDbHelper.SearchWords(text) : myDbHelper.SearchSubCategories(text);
			myDbHelper.CloseDB();
		}
		// A toast appears for no matches and for empty input alike.
		if(ResultList.isEmpty())
			Toast.makeText(this, CommonStrings.Localization.get(16), Toast.LENGTH_SHORT).show();

		// The adapter is replaced on each search and reads the ResultList set just above.
		listResult.setAdapter(new BaseAdapter() {
			// Counts results, not entries: 8 entries give 2 rows.
			public int getCount() { return ResultList.size() / 4; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = getLayoutInflater().inflate(R.layout.search_row, null);
				((TextView)row.findViewById(R.id.TextRow)).setText(ResultList.get(position * 4));
				((TextView)row.findViewById(R.id.TextRow2)).setText(ResultList.get(position * 4 + 1));
				return row;
			}
		});
	}

	/** Opens the result's word list when its category is free or bought. */
	private void openResult(int position)
	{
		// Entry 4k+3 holds the category id as text, which is parsed to an int for IsCategoryOpen.
		if(new CommonFunction().IsCategoryOpen(this, Integer.parseInt(ResultList.get(position * 4 + 3))))
		{
			// Sets the shared word list before the list view starts, because ListView_Description
			// loads the words of AppWL in setScreen.
			CommonStrings.AppWL = ResultList.get(position * 4 + 2);
			startActivity(new Intent(this, ListView_Description.class));
		}
		else
		{
			// The category is locked, so only a toast is shown and no screen opens.
			Toast.makeText(this, CommonStrings.Localization.get(22), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts an analytics session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
