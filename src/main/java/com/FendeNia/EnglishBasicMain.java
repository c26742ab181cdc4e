/*
 * Runs the app's main menu and the startup steps other screens depend on. In order, onCreate
 * removes an old database file once, makes sure the current database exists, and restores the
 * saved language flag. It then opens the language screen on the first run and loads the localized
 * strings and top flags into static CommonStrings fields that other screens read. The buttons and
 * the main image open search, or the category screen in learn or practice mode; that mode is set
 * both in the intent and in a static flag.
 */
package com.FendeNia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.TorveRia.CommonStrings;
import com.TorveRia.TraceActivity;
import com.DataBase.MainDatabase;
import com.BelreZa.Hello_Setting;
import com.DalroTix.MainCategory;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;

public class EnglishBasicMain extends Activity implements OnClickListener{
	private Button 		ButLearn 		= null;
	private Button 		ButPractice 	= null;
	private Button 		ButSearch 		= null;
	private ImageView 	ImgMain 		= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		// Users who had the old database get the app for free; the old database is removed once
		File f = new File("/data/data/" + CommonStrings.StringCommonPkg + "/databases/HelloAndroidNew.sqlite");
		SharedPreferences mPrefs1 = getSharedPreferences("preferences", MODE_PRIVATE);
		// A missing key reads as "OldUser", so an unset value and a stored "OldUser" both pass the
		// check below.
		String OldUser = mPrefs1.getString("CatPurchased", "OldUser");
		
		if (f.exists() && OldUser.equals("OldUser")) {
			try{
				f.delete();
				TraceActivity.writeActivity("file is deleted or not == " + f.delete());
			}catch(Exception e){
				TraceActivity.writeActivity("file is deleted or not excaption");
			}
			SharedPreferences.Editor	ed1 = mPrefs1.edit();
			// Writing "OldUser;" with the semicolon makes equals("OldUser") false on later starts,
			// which keeps this block from running again. For example, a first start stores
			// "OldUser;" and the second start skips deletion even if the file still exists.
			ed1.putString("CatPurchased", "OldUser;");
			TraceActivity.writeActivity("App will be free for this user");
			ed1.commit();
		}
		
		
		ButLearn 	= (Button)findViewById(R.id.ButLearn);
		ButPractice = (Button)findViewById(R.id.ButPractice);
		ButSearch 	= (Button)findViewById(R.id.ButSearch);
		ImgMain		= (ImageView)findViewById(R.id.imgMainScreen);
		
		ButLearn.setOnClickListener(this);
		ButPractice.setOnClickListener(this);
		ButSearch.setOnClickListener(this);
		ImgMain.setOnClickListener(this);
		
		MainDatabase myDbHelper 	= new MainDatabase(this);        
		// Without a database there is nothing to read: if creation failed the screen closes.
		try { myDbHelper.createDatabaseIfNotExists(this);	}
		catch (IOException ioe){	ioe.printStackTrace();	Toast.makeText(this, "Try later.", Toast.LENGTH_LONG).show();	finish();	return;	}
		
		// Reads the "position" string that Hello_Setting stores; an empty value means no language
		// was ever chosen, and the flags are left as they are.
		SharedPreferences mPrefs 	= getPreferences(MODE_PRIVATE);
		String UserName 			= mPrefs.getString("UserName", "");
		String position 			= mPrefs.getString("position", "");
		
		if(!position.equals("")){
			// parseInt throws on non-numeric text; Hello_Setting writes only a row index, which is
			// a number.
			SetSelectedLanguage(Integer.parseInt(position));
		}
		
		// First start: let the user choose the translation language
		if(UserName.equals("")){
			// The launch takes effect only after this onCreate returns, so Localization is loaded
			// below before Hello_Setting.setText reads it.
			Intent 	intent 		= new Intent(this, Hello_Setting.class);
			startActivity(intent);
			SharedPreferences.Editor	ed = mPrefs.edit();
			// Any non-empty value stops the first-run launch on later starts.
			ed.putString("UserName", "true");
			ed.commit();
		}
		
		// Localization and arrayTopFlag are kept in static fields, so they stay usable after the
		// database is closed.
		myDbHelper.openDB();
		CommonStrings.Localization 	= myDbHelper.LocalizationData();
		CommonStrings.arrayTopFlag		=  myDbHelper.getTopFlag();
		myDbHelper.CloseDB();
		
		setText();
		
		// This runs after setText, so replacing entry 1 leaves this screen's labels (entries 32
		// and 31) untouched but changes the share button label Hello_Setting reads.
		if(CommonStrings.flagIta){
			CommonStrings.Localization.set(1, "Condivision applicazione");
		}
	}

	/**
	 * Clears all eight flags first so exactly one is set for positions 0 to 7, while any other
	 * number leaves all of them false. The index order must match Hello_Setting.onListItemClick
	 * and its adapter rows.
	 */
	private void SetSelectedLanguage(int position) {
		
		CommonStrings.flagChi=false;	CommonStrings.flagEng=false;	CommonStrings.flagFre=false;	CommonStrings.flagGer=false;	CommonStrings.flagIta=false;
		CommonStrings.flagPor=false;	CommonStrings.flagSpa=false;	CommonStrings.flagDut=false;

		if(position==0)	{ CommonStrings.flagEng=true;		}
		if(position==1)	{ CommonStrings.flagSpa=true;		}
		if(position==2)	{ CommonStrings.flagPor=true;		}
		if(position==3)	{ CommonStrings.flagIta=true;		}
		if(position==4)	{ CommonStrings.flagGer=true;		}
		if(position==5)	{ CommonStrings.flagFre=true;		}
		if(position==6)	{ CommonStrings.flagChi=true;		}
		if(position==7)	{ CommonStrings.flagDut=true;		}
	}
	
	public void setText(){
		ButLearn.setText(CommonStrings.Localization.get(32));
		ButPractice.setText(CommonStrings.Localization.get(31));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reapplying the labels on each resume makes the buttons show the current contents of the
		// shared Localization list whenever the screen comes back to the front.
		setText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButSearch:
		{
			Intent intent = new  Intent(this, Search.class);
			startActivity(intent);
			break;
		}
		case R.id.ButPractice:
		{
			Intent intent = new  Intent(this, MainCategory.class);
			intent.putExtra("CallingFrom","Practice");
			// The static learnORpractice flag is set together with the CallingFrom extra: false
			// goes with "Practice" and true with "Learn", as the cases below show.
			CommonStrings.learnORpractice = false;
			startActivity(intent);
			break;
		}
		case R.id.imgMainScreen:
		{
			// The main image is a second entry into learn mode and takes the same path as
			// ButLearn.
			Intent intent = new  Intent(this, MainCategory.class);
			intent.putExtra("CallingFrom","Learn");
			CommonStrings.learnORpractice = true;
			startActivity(intent);
			break;
		}
		case R.id.ButLearn:
		{
			Intent intent = new  Intent(this, MainCategory.class);
			intent.putExtra("CallingFrom","Learn");
			CommonStrings.learnORpractice = true;
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of this screen is one
		// analytics session.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
