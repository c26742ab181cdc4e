/*
 * Lists each word of WordList as a two-line row, Japanese above its translation. A tap on a row
 * plays that word's sound through the base class.
 */
package com.Category_description;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FendeNia.R;

/**
 * The words of the list, each in Japanese over its translation; a tap plays the word.
 */
public class ListView_Description extends DescriptionActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setScreen(R.layout.description_list_view, 8);

		ListView list = (ListView)findViewById(R.id.widget44);
		list.setAdapter(new BaseAdapter() {
			// One row per word, so 15 entries give 5 rows.
			public int getCount() { return WordList.size() / 3; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, with no parent, and its two texts are read
				// from the word's entries 3k+1 and 3k+2.
				View row = getLayoutInflater().inflate(R.layout.search_row, null);
				((TextView)row.findViewById(R.id.TextRow)).setText(WordList.get(position * 3 + 1));
				((TextView)row.findViewById(R.id.TextRow2)).setText(WordList.get(position * 3 + 2));
				return row;
			}
		});
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row's position is its word index, so playWord reads entry position * 3.
				playWord(position);
			}
		});
	}
}
