/*
 * Flashcard view of the word list. counter picks the word, showPicture picks the image side or the
 * text side, and showJapanese picks which text appears. Each click changes these fields and then
 * showCard redraws from them. Bar-button clicks go to the base class without a redraw.
 */
package com.Category_description;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendeNia.R;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;

/**
 * One word at a time: its picture, or turned over, the word in Japanese or in the translation
 * language.
 */
public class Flashcard_Description extends DescriptionActivity
{
	private ImageView ImgCard = null;
	private TextView TxtCard = null;
	/**
	 * Word index, kept between 0 and WordList.size() / 3 - 1.
	 */
	private int counter = 0;
	private boolean showPicture = true;
	private boolean showJapanese = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setScreen(R.layout.description_flashcard_view, 7);

		ImgCard = (ImageView)findViewById(R.id.Image_Image);
		TxtCard = (TextView)findViewById(R.id.Text_Image);
		((Button)findViewById(R.id.but_Selected)).setText(CommonStrings.Localization.get(21));
		((Button)findViewById(R.id.but_unSelected)).setText(CommonStrings.Localization.get(0));
		int[] buttons = {R.id.but_Selected, R.id.but_unSelected, R.id.but_audio, R.id.but_prev, R.id.but_flip, R.id.but_next};
		for(int id : buttons)
			findViewById(id).setOnClickListener(this);
		showCard();
	}

	private void showCard()
	{
		new CommonFunction().SetWordImage(this, ImgCard, WordList.get(counter * 3));
		// With counter 2 and showJapanese false, this shows entry 8, the third word's translation.
		TxtCard.setText(WordList.get(counter * 3 + (showJapanese ? 1 : 2)));
		ImgCard.setVisibility(showPicture ? View.VISIBLE : View.GONE);
		TxtCard.setVisibility(showPicture ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.but_Selected:
		case R.id.but_unSelected:
			// Both language buttons turn the card to its text side; but_Selected chooses Japanese
			// and but_unSelected the translation.
			showJapanese = v.getId() == R.id.but_Selected;
			showPicture = false;
			break;
		case R.id.but_flip:
			showPicture = !showPicture;
			break;
		case R.id.but_prev:
			// The index stays at the first word, and moving to a word always shows its picture
			// side first.
			if(counter > 0)
				counter--;
			showPicture = true;
			break;
		case R.id.but_next:
			// Stops at the last word: 5 words are 15 entries, so counter stops at 4.
			if(counter < WordList.size() / 3 - 1)
				counter++;
			showPicture = true;
			break;
		case R.id.but_audio:
			playWord(counter);
			break;
		default:
			super.onClick(v);
			// This returns instead of breaking, so showCard is skipped for bar buttons, which may
			// already have finished the screen.
			return;
		}
		showCard();
	}
}
