/*
 * Shows a settings screen with a fixed list of eight translation languages and four buttons.
 * Tapping a row clears the eight static language flags in CommonStrings and sets the one that
 * matches the row. It then saves the row index as the string "position" in the preferences
 * EnglishBasicMain reads on start, and goes back to that screen. The adapter colours the row whose
 * flag is set, so the list mirrors that shared static state. Button labels come from
 * CommonStrings.Localization, which must already be loaded when onCreate runs.
 */
package com.BelreZa;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.FendeNia.EnglishBasicMain;
import com.FendeNia.R;
import com.DalroTix.AboutUS;
import com.flurry.android.FlurryAgent;

public class Hello_Setting extends ListActivity implements OnClickListener{
    private Button 		butContactus		= null;
    private Button 		butShare 			= null;
    private Button 		butSetting 			= null;
    private Button 		butAboutus 			= null;
    private TextView 	TxtHeading 			= null;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        
		butShare 		= (Button)findViewById(R.id.ButShareApp);
		butContactus 	= (Button)findViewById(R.id.ButContactus);
		butSetting 		= (Button)findViewById(R.id.ButSetting);
		butAboutus 		= (Button)findViewById(R.id.ButAboutUS);
		TxtHeading 		= (TextView)findViewById(R.id.TxtMainHeading);
		
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		// ButSetting gets this listener too, but onClick has no case for its id, so a tap falls to
		// default and does nothing.
		butSetting.setOnClickListener(this);
		butAboutus.setOnClickListener(this);
		
        // Row order is the language index shared with onListItemClick and
        // EnglishBasicMain.SetSelectedLanguage: 0 English, 1 Spanish, 2 Portuguese, 3 Italian, 4
        // German, 5 French, 6 Chinese, 7 Dutch.
        getListView().setAdapter(new LanguageAdapter(this));
        setText();
    }
    
    /**
     * Labels are looked up by fixed index in the shared Localization list, so it must hold entries
     * at indices 1, 2, 3 and 55 before this runs.
     */
    public void setText(){
 		butAboutus.setText(CommonStrings.Localization.get(55));
 		butShare.setText(CommonStrings.Localization.get(1));
 		butContactus.setText(CommonStrings.Localization.get(2));
 		butSetting.setText(CommonStrings.Localization.get(3));
 	}
    
    public class LanguageAdapter extends BaseAdapter {
        Context mContext;
        private LayoutInflater mInflater;
        public LanguageAdapter(Context context) {
        	mContext	= context; 
        	mInflater = LayoutInflater.from(context);
        }
        /**
         * Fixed at eight rows, because getView and onListItemClick handle exactly positions 0 to
         * 7; adding a language means changing all three together.
         */
        public int getCount() {
        	return 8;
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Each call inflates a fresh row and paints it black first, so a row turns blue only when
         * its own language flag is set. Both selection paths clear every flag and set one, so
         * normally just one row is highlighted.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            View view = mInflater.inflate(R.layout.setting_row, null);
            holder = new ViewHolder();
           
            holder.txtLanguage = (TextView)view.findViewById(R.id.TextRow);
            holder.txtLanguage.setTextColor(Color.BLACK);
           
            if(position==0) {holder.txtLanguage.setText("Choose English as language for translation");}
            if(position==1) {holder.txtLanguage.setText("Seleccionar Español como el idioma para la traducción");}
            if(position==2) {holder.txtLanguage.setText("Selecionar Português como idioma para tradução");}
            if(position==3) {holder.txtLanguage.setText("Seleziona italiano per la traduzione in quella lingua.");}
            if(position==4) {holder.txtLanguage.setText("Wähle Deutsch als Sprache für die Übersetzung");}
            if(position==5) {holder.txtLanguage.setText("Choisir le francais comme langue pour la traduction");}
            if(position==6) {holder.txtLanguage.setText("查看简体中文翻译");}
            if(position==7) {holder.txtLanguage.setText(" Kiezen Nederlands taal voor vertaling");}

            // Highlight the currently selected language
            if (CommonStrings.flagDut && position==7)  holder.txtLanguage.setTextColor(Color.BLUE);
            if (CommonStrings.flagChi && position==6)  holder.txtLanguage.setTextColor(Color.BLUE);
            else if (CommonStrings.flagEng && position==0)  holder.txtLanguage.setTextColor(Color.BLUE);
    		else 	if (CommonStrings.flagFre && position==5)   holder.txtLanguage.setTextColor(Color.BLUE);
    		else 	if (CommonStrings.flagGer && position==4)   holder.txtLanguage.setTextColor(Color.BLUE);
    		else 	if (CommonStrings.flagIta && position==3)   holder.txtLanguage.setTextColor(Color.BLUE);
    		else 	if (CommonStrings.flagPor && position==2)   holder.txtLanguage.setTextColor(Color.BLUE);
    		else 	if (CommonStrings.flagSpa && position==1)   holder.txtLanguage.setTextColor(Color.BLUE);
    		
            return view;
        }
    }
    static class ViewHolder {
        public TextView 	txtLanguage;
    }
    
    /**
     * Example: tapping row 3 clears all eight flags, sets flagIta, saves "3", closes this screen
     * and reopens the main screen, whose onCreate parses "3" back into the same flag. Positions
     * outside 0 to 7 cannot occur with the adapter's eight rows.
     */
    public void onListItemClick(ListView parent, View v, int position, long id) {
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
		
		// the main screen reads the choice from its own preferences
		SharedPreferences mPrefs = getSharedPreferences(EnglishBasicMain.class.getSimpleName(), MODE_PRIVATE);
		SharedPreferences.Editor	ed = mPrefs.edit();
		// Stored as text; EnglishBasicMain reads it with getString and turns it back into a number
		// with Integer.parseInt.
		ed.putString("position", position+"");
		ed.commit();
		
		finish();
		// FLAG_ACTIVITY_CLEAR_TOP removes screens stacked above an existing main screen in the
		// task instead of placing a second copy on top.
		Intent 	intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButShareApp:
		{
			// A new CommonFunction is created on each tap, and the activity is passed to it as the
			// context for sharing.
			CommonFunction cmf = new CommonFunction();
			cmf.Shareapplication(this);
			break;
		}
		case R.id.ButContactus:
		{
			CommonFunction cmf = new CommonFunction();
			cmf.Send_Mail(this);
			break;
		}
		case R.id.ButAboutUS:
		{
			Intent 	intent = new Intent(this, AboutUS.class);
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
		 // The session started here is ended in onStop, so analytics sessions follow the time the
		 // screen is visible.
		 FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
