/*
 * Fills a scrolling layout once, in onCreate, with one cell per word of WordList. Each cell shows
 * the word's picture and "Japanese - translation", and its price button is hidden.
 */
package com.Category_description;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FendeNia.R;
import com.TorveRia.CommonFunction;

/**
 * Every word of the list as its picture, with the Japanese word and its translation beneath.
 */
public class ImageView_Description extends DescriptionActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setScreen(R.layout.description_image_view, 6);

		LinearLayout inner = (LinearLayout)findViewById(R.id.innerContener);
		// The loop runs over words, not entries: 12 entries make 4 cells.
		for(int i = 0; i < WordList.size() / 3; i++)
		{
			// Passing inner with false gives the cell its layout params from the parent without
			// attaching it; addView below does the attaching.
			View cell = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, inner, false);
			new CommonFunction().SetWordImage(this, cell.findViewById(R.id.icon_image), WordList.get(i * 3));
			((TextView)cell.findViewById(R.id.icon_text)).setText(WordList.get(i * 3 + 1) + " - " + WordList.get(i * 3 + 2));
			cell.findViewById(R.id.butPrice).setVisibility(View.GONE);
			inner.addView(cell);
		}
	}
}
