/*
 * Runs a reading quiz: each question shows a picture for the entry AppWL.counter and four text
 * options loaded from MainDatabase as key/text pairs, and the user answers by tapping an option or
 * dragging it onto the picture. checkCorrectOption marks the answer and posts a delayed message to
 * RefreshHandler, which fakes a Next click after a right answer and only rebuilds the screen after
 * a wrong one. UpdatePractice redraws the current question but reloads options only when
 * falgRightorWrong is true, so the Prev and Next handlers set that flag before changing counter.
 * Other buttons open the remaining practice screens, the main screen, search, settings, sharing or
 * mail.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Category_description.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.FendeNia.EnglishBasicMain;
import com.FendeNia.R;
import com.BelreZa.Hello_Setting;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class PracticeRead extends  Activity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Drag states stored in status; ACTION_MOVE moves the floating copy only while status is
	 * START_DRAGGING.
	 */
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	/**
	 * Floating copy of the option being dragged; a new one is added to layout on every
	 * ACTION_DOWN, and the new content view from setLayout drops the old ones.
	 */
	private static ImageView image = null;
	/**
	 * Display width in pixels; onTouch picks one of two drop rectangles depending on whether it
	 * exceeds 650.
	 */
	private int Width;
	private ViewGroup.LayoutParams params;
	private int status;
	private Button ButPracticeListen = null;
	private Button ButPracticeRead = null;
	private Button ButPracticeWrite = null;
	private Button ButPracticeSpeak = null;
	private Button ButContactus = null;
	private Button ButShare = null;
	private Button ButSetting = null;
	private Button ButHome = null;
	private Button ButLearn = null;
	private Button ButRead = null;
	private Button ButOption1 = null;
	private Button ButOption2 = null;
	private Button ButOption3 = null;
	private Button ButOption4 = null;
	private Button ButImage = null;
	/**
	 * Flat list of key/text pairs from getPracticeOption: entry 2i is option i's key and 2i+1 its
	 * text, so four options need eight entries; the option whose key equals AppWL.counter is the
	 * right one.
	 */
	private ArrayList<String> OptionString = new ArrayList <String>();
	/**
	 * 1-based index of the current question, kept within 1..Maxcounter by the Prev and Next
	 * handlers.
	 */
	private int counter = 1;
	private int Maxcounter = 1;
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	private MediaPlayer mp = new MediaPlayer();
	private PracticeRead.RefreshHandler m_redrawHandler = null;
	private Button ButNext = null;
	private Button ButPrevios = null;
	public Animation hyperspaceJumpAnimation = null;
	/**
	 * Text of the right option, shown on the picture when it is tapped; it keeps its old value if
	 * no option key matches.
	 */
	private String CorrectString = "";
	/**
	 * True after a right answer or a Prev/Next move; UpdatePractice reloads from the database and
	 * RefreshHandler advances only while it is true.
	 */
	private boolean falgRightorWrong = false;
	/**
	 * True while the picture shows, false after a tap has replaced it with CorrectString.
	 */
	private boolean textorImage = true;
	private FrameLayout layout = null;
	
	private TextView TxtHeading = null;	
	private SharedPreferences mPrefs = null;
	/* Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// remove the title bar from this activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout();
		// The first question's options are read here, so the UpdatePractice call below can draw
		// them while falgRightorWrong is still false.
		MainDatabase mDb = new MainDatabase(this);
		mDb.openDB();
		OptionString = mDb.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL+"."+counter);
		Maxcounter=mDb.getCount(CommonStrings.AppWL);
		mDb.CloseDB();
		// Restore preferenses
	    mPrefs = getPreferences(MODE_PRIVATE);
	    // show the hint until the user has confirmed it
	    if(mPrefs.getString("Read", "").equals(""))
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(CommonStrings.Localization.get(19))
	    	.setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
	    	.setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
	    }
		UpdatePractice();
		Display display = getWindowManager().getDefaultDisplay(); 
		Width = display.getWidth(); 
	}
	
	/**
	 * Only the positive button writes "Read", after which onCreate's empty-string check fails and
	 * the hint stays hidden; the negative button changes nothing, so the hint returns on the next
	 * start.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				SharedPreferences.Editor ed = mPrefs.edit();
				ed.putString("Read", "true");  
				ed.commit();  
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};
	/**
	 * Inflates practice_read and rebinds every view and listener; because the new content view
	 * replaces the old one, calling it after an answer brings hidden option buttons back and
	 * discards dragged copies.
	 */
	public void setLayout()
	{		
			setContentView(R.layout.practice_read);
			
		ButShare = (Button)findViewById(R.id.ButShareApp);
		ButContactus = (Button)findViewById(R.id.ButContactus);
		ButSetting = (Button)findViewById(R.id.ButSetting);
		ButPracticeListen = (Button)findViewById(R.id.ButPracticeListen);
		ButPracticeRead = (Button)findViewById(R.id.ButPracticeRead);
		ButPracticeWrite = (Button)findViewById(R.id.ButPracticeWrite);
		ButPracticeSpeak = (Button)findViewById(R.id.ButPracticeSpeak);
		ButHome = (Button)findViewById(R.id.ButHome);
		ButLearn = (Button)findViewById(R.id.ButCategory);
		ButRead = (Button)findViewById(R.id.ButPractice);	
		ButOption1 =(Button)findViewById(R.id.ButOption1);
		ButOption2 =(Button)findViewById(R.id.ButOption2);
		ButOption3 =(Button)findViewById(R.id.ButOption3);
		ButOption4 =(Button)findViewById(R.id.ButOption4);
		ButImage =(Button)findViewById(R.id.ButImage);
		ButPrevios =(Button)findViewById(R.id.ButPrev);
		ButNext =(Button)findViewById(R.id.ButNext);
		TxtHeading = (TextView)findViewById(R.id.TxtMainHeading);
		
		Button butSearch = (Button)findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);
		m_redrawHandler = new PracticeRead.RefreshHandler();
		// The drawing cache gives onTouch a bitmap of the button to drag around.
		ButOption1.setDrawingCacheEnabled(true);
		ButOption1.setOnTouchListener(this);
		
		ButOption2.setDrawingCacheEnabled(true);
		ButOption2.setOnTouchListener(this);
		
		ButOption3.setDrawingCacheEnabled(true);
		ButOption3.setOnTouchListener(this);
		
		ButOption4.setDrawingCacheEnabled(true);
		ButOption4.setOnTouchListener(this);
		layout = (FrameLayout) findViewById(R.id.LinearLayout01);
		// The frame shares this touch listener; a press on it reaches onTouch with none of the
		// option ids, so an empty copy is added and no answer is checked.
		layout.setOnTouchListener(this);
		
		params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ButOption1.setOnClickListener(this);		
		ButOption2.setOnClickListener(this);
		ButOption3.setOnClickListener(this);
		ButOption4.setOnClickListener(this);
		ButImage.setOnClickListener(this);
		ButHome.setOnClickListener(this);
		ButLearn.setOnClickListener(this);
		ButRead.setOnClickListener(this);
		ButNext.setOnClickListener(this);
		ButPrevios.setOnClickListener(this);
		
		ButPracticeListen.setOnClickListener(this);
		ButPracticeRead.setOnClickListener(this);
		ButPracticeWrite.setOnClickListener(this);
		ButPracticeSpeak.setOnClickListener(this);
		ButShare.setOnClickListener(this);
		ButContactus.setOnClickListener(this);
		ButSetting.setOnClickListener(this);
		setText();
		// A layout rebuild shows Previous after the first question and hides Next on the last one;
		// before onCreate reads Maxcounter, counter and Maxcounter are both 1 and Next shows.
		ButNext.setVisibility(counter > 1 && counter == Maxcounter ? View.INVISIBLE : View.VISIBLE);
		ButPrevios.setVisibility(counter > 1 ? View.VISIBLE : View.INVISIBLE);
	}
	public void setText()
	{
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(9));
    	ButPracticeListen.setText(CommonStrings.Localization.get(12));
    	ButPracticeRead.setText(CommonStrings.Localization.get(9));
    	ButPracticeWrite.setText(CommonStrings.Localization.get(11));
    	ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
		
	}
	/**
	 * Draws the question at counter: picture, four option texts, then CorrectString; the database
	 * is queried only when falgRightorWrong is true, otherwise the last loaded OptionString is
	 * reused.
	 */
	private void UpdatePractice()
	{
		if(falgRightorWrong)
		{
			MainDatabase mDb = new MainDatabase(this);
			mDb.openDB();
			OptionString = mDb.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL+"."+counter);
			Maxcounter=mDb.getCount(CommonStrings.AppWL);
			mDb.CloseDB();
		}
	    setButtonImage(ButImage,0);	
	    setButtonString(ButOption1,0);
		setButtonString(ButOption2,1);
		setButtonString(ButOption3,2);			
		setButtonString(ButOption4,3);
		// Scans the keys at 0, 2, 4 and 6; with counter 3, if entry 4 equals AppWL + ".3",
		// CorrectString takes entry 5, option 2's text.
		for(int i=0;i<4;i++)
		{
			if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(i*2)))
			{
				CorrectString = OptionString.get(i*2+1);
				break;
			}
		}
		// Every redrawn question starts with the picture showing, so the next picture tap reveals
		// the answer.
		textorImage = true;
	}
	
	
	private void setButtonString(Button butImage,int i)
	{
			butImage.setText(OptionString.get(i*2+1));							
	}
	
	/**
	 * A right answer shows right_flag and schedules the handler in 500 ms to advance; a wrong one
	 * shows wrong_frame, shakes the picture and schedules a rebuild of the same question in 1000
	 * ms. The flag is set before the message runs, so handleMessage sees it.
	 */
	private void checkCorrectOption(int i)
	{
		if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(i*2)))
		{
			hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);			
			int resID = getResources().getIdentifier("right_flag", 
					"drawable", CommonStrings.StringCommonPkg);
			ButImage.setBackgroundResource(resID);			
			m_redrawHandler.sleep(500);
			falgRightorWrong = true;	    			    			      					     						
		}
		else
		{
			hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			int resID = getResources().getIdentifier("wrong_frame", 
					"drawable", CommonStrings.StringCommonPkg);
			ButImage.setBackgroundResource(resID);			
			falgRightorWrong = false;
			m_redrawHandler.sleep(1000);
			ButImage.startAnimation(hyperspaceJumpAnimation);   				    			      					    			     						
		}
	}

	/**
	 * Looks for a bundled drawable named from the question key with spaces and dots turned into
	 * underscores and "WL" lowered, so "WL.3" gives "wl_3".
	 */
	private void setButtonImage(View Button,int position)
	{
		// Any exception ends the lookup and leaves the button's background as last set.
		try
		{
			String ImageName = (CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");

			int resID = getResources().getIdentifier(ImageName, 
					"drawable", CommonStrings.StringCommonPkg);
			Button.setBackgroundResource(resID);
			// no bundled drawable: fall back to the image file on external storage
			if(resID==0)
			{
				// The file name drops spaces instead of underscoring them, so "A B.2" becomes
				// "AB_2", read as a PNG under the audio folder on external storage.
				ImageName = (CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl"); 
				BitmapFactory.Options options = new BitmapFactory.Options();
	            
	            options.inSampleSize = 1;
	            Bitmap b = BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png",options);
	            Drawable d = new BitmapDrawable(b);                    
				Button.setBackgroundDrawable(d);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Single click handler for every button; RefreshHandler also calls it with a bare View whose
	 * id is ButNext.
	 */
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.ButShareApp:
				CommonFunction mCommonFunction = new CommonFunction();
				mCommonFunction.Shareapplication(this);
				break;
			case R.id.ButContactus:
				mCommonFunction = new CommonFunction();
				mCommonFunction.Send_Mail(this);	   
				break;
			case R.id.ButSetting:
				Intent settingIntent = new Intent(this, Hello_Setting.class);
				startActivity(settingIntent);
		       break;
		       
		    case R.id.ButSearch:
				Intent search = new Intent(this, Search.class);
				startActivity(search);
				break;
				
			case R.id.ButHome:
				Intent newIntent = new Intent(this,EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				finish();
				startActivity(newIntent);
				break;
			case R.id.ButCategory:
				newIntent = new Intent(this,ListView_Description.class);
				startActivity(newIntent);
				finish();
				break;
			case R.id.ButPrev:
				ButNext.setVisibility(View.VISIBLE);
				// Setting the flag first makes UpdatePractice reload options for the new counter.
				falgRightorWrong = true;
				if(counter>1)
				{
					counter=counter-1;
					UpdatePractice();
					if(counter == 1)
					{
						ButPrevios.setVisibility(View.INVISIBLE);
					}
				}				
				break;
				
			case R.id.ButNext:
				ButPrevios.setVisibility(View.VISIBLE);
				falgRightorWrong = true;
				// At the last question counter stays put and the flag is cleared, so
				// UpdatePractice redraws without reading the database and RefreshHandler later
				// takes its rebuild-only branch.
				if(counter<Maxcounter)
				{
					counter=counter+1;
					UpdatePractice();
					if(counter == Maxcounter)
					{
						ButNext.setVisibility(View.INVISIBLE);
					}
				}
				else
				{falgRightorWrong = false;
					UpdatePractice();
				}
				break;

			case R.id.ButPracticeSpeak:
				newIntent = new Intent(this,PraticeSpeak.class);
				startActivity(newIntent);
				finish();
				break;
				
			case R.id.ButPracticeListen:
				newIntent = new Intent(this,PraticeListen.class);
				startActivity(newIntent);
				finish();
				break;

			case R.id.ButPracticeWrite:
				newIntent = new Intent(this,PraticeWrite.class);
				startActivity(newIntent);
				finish();
				break;
				
			// First tap swaps the picture for CorrectString on gray; second tap clears the text
			// and redraws the same question's picture without reloading.
			case R.id.ButImage:
				if(textorImage)
				{
					ButImage.setBackgroundColor(Color.GRAY);
					ButImage.setTextColor(Color.BLACK);
					ButImage.setText(CorrectString);	
					textorImage=false;
				}
				else
				{
					falgRightorWrong = false;
					ButImage.setText("");
					UpdatePractice();
					textorImage=true;
				}
		   		break;		
			// A plain tap answers an option the same way a drop on the picture does.
			case R.id.ButOption1:	
				checkCorrectOption(0);
				break;
			case R.id.ButOption2:	
				checkCorrectOption(1);
				break;
			case R.id.ButOption3:	
				checkCorrectOption(2);
				break;
			case R.id.ButOption4:	
				checkCorrectOption(3);
				break;
		}
	}

	// an option is answered by dragging it onto the image area
	@Override
	public boolean onTouch(View v, MotionEvent me) 
	{
		// On press, a copy holding the touched option's cached bitmap is added to the frame and
		// the option is hidden, so it looks lifted out of the list.
		if (me.getAction() == MotionEvent.ACTION_DOWN) 
		{
			status = START_DRAGGING;
			image = new ImageView(this);
			// The starting padding is replaced on the first ACTION_MOVE, which places the copy
			// relative to the finger.
			image.setPadding(-100, -100, 0, 0);
			if(v.getId() == R.id.ButOption1)
      		{
				image.setImageBitmap(ButOption1.getDrawingCache());
				ButOption1.setVisibility(View.INVISIBLE);
      		}
			else if(v.getId() == R.id.ButOption2)
      		{
				image.setImageBitmap(ButOption2.getDrawingCache());
				ButOption2.setVisibility(View.INVISIBLE);
      		}
			else if(v.getId() == R.id.ButOption3)
      		{
				image.setImageBitmap(ButOption3.getDrawingCache());
				ButOption3.setVisibility(View.INVISIBLE);
      		}
			else if(v.getId() == R.id.ButOption4)
      		{
				image.setImageBitmap(ButOption4.getDrawingCache());
				ButOption4.setVisibility(View.INVISIBLE);
      		}
			layout.addView(image, params);
		}
		if (me.getAction() == MotionEvent.ACTION_UP) 
		{
			status = STOP_DRAGGING;	
			// Wide screens accept drops inside raw x 300..500 and y 500..650, others inside x
			// 250..400 and y 400..550; at width 720 a release at (400, 600) checks the option,
			// while (400, 700) sends it back.
			if(Width > 650)
			{
				if((me.getRawX()>300 && me.getRawX()<500)&&(me.getRawY()>500&&me.getRawY()<650))
	      		{
	      			// A drop snaps the copy over the picture; the option stays hidden until
	      			// RefreshHandler's setLayout rebuilds the screen.
	      			image.setPadding (295,280,0,0);
	      			image.invalidate();
	      			if(v.getId() == R.id.ButOption1)
		      		{
						checkCorrectOption(0);
		      		}
					else if(v.getId() == R.id.ButOption2)
		      		{
						checkCorrectOption(1);
		      		}
					else if(v.getId() == R.id.ButOption3)
		      		{
						checkCorrectOption(2);
		      		}
					else if(v.getId() == R.id.ButOption4)
		      		{
						checkCorrectOption(3);
		      		}
	      		}	      		
	      		else
	      		{
	      			// Outside the target the copy is blanked and the original option shown again,
	      			// with no answer checked.
	      			image.setImageBitmap(null);
	      			if(v.getId() == R.id.ButOption1)
		      			ButOption1.setVisibility(View.VISIBLE);
		      		else if(v.getId() == R.id.ButOption2)
			      		ButOption2.setVisibility(View.VISIBLE);
					else if(v.getId() == R.id.ButOption3)
			      		ButOption3.setVisibility(View.VISIBLE);
					else if(v.getId() == R.id.ButOption4)
			      		ButOption4.setVisibility(View.VISIBLE);
	      		}
			}
			else
			{				
				if((me.getRawX()>250 && me.getRawX()<400)&&(me.getRawY()>400&&me.getRawY()<550))
	      		{
	      			image.setPadding (200,250,0,0);
	      			image.invalidate();
	      			if(v.getId() == R.id.ButOption1)
		      		{
						checkCorrectOption(0);
		      		}
					else if(v.getId() == R.id.ButOption2)
		      		{
						checkCorrectOption(1);
		      		}
					else if(v.getId() == R.id.ButOption3)
		      		{
						checkCorrectOption(2);
		      		}
					else if(v.getId() == R.id.ButOption4)
		      		{
						checkCorrectOption(3);
		      		}
	      		}	      		
	      		else
	      		{
	      			image.setImageBitmap(null);
	      			if(v.getId() == R.id.ButOption1)
		      			ButOption1.setVisibility(View.VISIBLE);
		      		else if(v.getId() == R.id.ButOption2)
			      		ButOption2.setVisibility(View.VISIBLE);
					else if(v.getId() == R.id.ButOption3)
			      		ButOption3.setVisibility(View.VISIBLE);
					else if(v.getId() == R.id.ButOption4)
			      		ButOption4.setVisibility(View.VISIBLE);
	      		}	      		
			}	  
		} 
		else if (me.getAction() == MotionEvent.ACTION_MOVE) 
		{				
			if (status == START_DRAGGING) 
			{
				// The copy follows the finger, offset 150 and 250 pixels through its padding.
				image.setPadding((int) me.getRawX() - 150, (int) me.getRawY() - 250, 0, 0);
				image.invalidate();
			}
		}
		// The result comes from Activity.onTouchEvent rather than a fixed true; when it is false
		// the button's own touch handling still runs, which is how a plain tap also reaches
		// onClick.
		return super.onTouchEvent(me);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}
	class RefreshHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// After a right answer it advances through the Next path, rebuilds the layout, redraws
			// and fades in the picture; after a wrong one it only rebuilds and redraws the same
			// question.
			if(falgRightorWrong)
			{
				View v = new View(PracticeRead.this);
				v.setId(R.id.ButNext);
				onClick(v);
				setLayout();
	    		UpdatePractice();
	    		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PracticeRead.this, R.anim.fade);
				ButImage.startAnimation(hyperspaceJumpAnimation);
			}
			else
			{
				setLayout();
	    		UpdatePractice();
			}   				      		      
		}
		/**
		 * Removing the pending message first means several answers within the delay give one
		 * refresh, timed from the latest.
		 */
		public void sleep(long delayMillis) 
    	{
	    	this.removeMessages(0);
	    	sendMessageDelayed(obtainMessage(0), delayMillis);
        }
  	};
}
