/*
 * Shows an about page in a WebView, with share, contact and back buttons along the top. onCreate
 * picks a bundled HTML asset from the language flags in CommonStrings, turns on JavaScript and
 * zoom, and labels the buttons from the shared Localization list. onStart and onStop open and
 * close a Flurry session around the screen's visible lifetime.
 */
package com.DalroTix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.FendeNia.R;
import com.flurry.android.FlurryAgent;

public class AboutUS extends Activity implements OnClickListener {

	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;
	private WebView WebAboutus = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView installs the
		// content, otherwise the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		WebAboutus = (WebView) findViewById(R.id.WebAboutUS);

		
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);

		// Only the first set flag counts, checked in this order; Dutch shows the English page. If
		// no flag is set, nothing is loaded and the WebView stays blank.
		if (CommonStrings.flagChi) {
			WebAboutus.loadUrl("file:///android_asset/Caboutusbottom.html");
		} else if (CommonStrings.flagEng || CommonStrings.flagDut) {
			WebAboutus.loadUrl("file:///android_asset/Eaboutusbottom.html");
		} else if (CommonStrings.flagFre) {
			WebAboutus.loadUrl("file:///android_asset/Faboutusbottom.html");
		} else if (CommonStrings.flagGer) {
			WebAboutus.loadUrl("file:///android_asset/Gaboutusbottom.html");
		} else  if(CommonStrings.flagIta){
			WebAboutus.loadUrl("file:///android_asset/Iaboutusbottom.html");			
		}else if(CommonStrings.flagPor){
			WebAboutus.loadUrl("file:///android_asset/Paboutusbottom.html");
		} else if(CommonStrings.flagSpa){
			WebAboutus.loadUrl("file:///android_asset/Saboutusbottom.html");
		}
		
		// Built-in zoom controls only take effect when setSupportZoom is also true.
		// invokeZoomPicker then shows those controls straight away.
		WebSettings webSettings = WebAboutus.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		WebAboutus.invokeZoomPicker();
		
		setText();
	}

	/**
	 * Localization entries 1 to 3 hold the share, contact and settings captions. CategoryListView
	 * uses the same indexes for its copies of these buttons.
	 */
	public void setText() {
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));

	}

	/**
	 * Share and contact each build a fresh CommonFunction. The settings button only finishes this
	 * activity, which returns to whatever screen started it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ButShareApp:

			new CommonFunction().Shareapplication(this);

			break;

		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;

		case R.id.ButSetting:
			finish();

			break;

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, so each time the screen becomes visible it
		// is reported as a separate session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}
}
