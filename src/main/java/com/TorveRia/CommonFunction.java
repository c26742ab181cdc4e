/*
 * Builds the language-dependent feedback-mail and share intents, and loads each word's picture and
 * sound and whether its category is open. The language comes from the static flags in
 * CommonStrings, checked in a fixed order so the first flag that is set wins. A word's sequence
 * number is turned into a bundled resource name, with a file on external storage used when no
 * resource of that name exists. Category access comes from a semicolon-separated purchase list
 * kept in shared preferences.
 */
package com.TorveRia;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Html;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class CommonFunction
{
	/**
	 * Kept on the instance, so when no language flag is set Send_Mail reuses whatever subject the
	 * previous call left.
	 */
	String mailSubject = "HI";
	
	/**
	 * Checks the flags in the order English, Chinese, French, German, Italian, Portuguese,
	 * Spanish, Dutch and returns the first match, or an empty string when none is set.
	 */
	public String GetSelectedLangage()
	{
		String Language = "";
		
		if(CommonStrings.flagEng)
		{
			Language = "English";
		}
		else if(CommonStrings.flagChi)
		{
			Language = "Chinese";	
		}
		else if(CommonStrings.flagFre)
		{
			Language = "French";
		}
		else if(CommonStrings.flagGer)
		{
			Language = "German";
		}
		else if(CommonStrings.flagIta)
		{
			Language = "Italian";	
		}
		else if(CommonStrings.flagPor)
		{
			Language = "Portuguese";
		}
		else if(CommonStrings.flagSpa)
		{
			Language = "Spanish";
		}
		else if(CommonStrings.flagDut)
		{
			Language = "Dutch";
		}
		
		return Language;
	}
	
	public void Send_Mail(Context ctx)
	{
		if(CommonStrings.flagChi)
		{
			mailSubject = "Hello-Hello Japanese 牙语评论/反馈";
		}
		else if(CommonStrings.flagEng || CommonStrings.flagDut)
		{
			mailSubject = "Hello-Hello Japanese comment/feedback";
		}
		else if(CommonStrings.flagFre)
		{
			mailSubject = " Hello-Hello Japanese commentaires/retour";
		}
		else if(CommonStrings.flagGer)
		{
			mailSubject = "Hello-Hello Japanese Kommentar/Feedback";
		}
		else if(CommonStrings.flagIta)
		{
			mailSubject = "Hello-Hello Japanese commento/feedback";
		}
		else if(CommonStrings.flagPor)
		{
			mailSubject = "Hello-Hello Japanese comentário/feedback";
		}
		else if(CommonStrings.flagSpa)
		{
			mailSubject = "Hello-Hello Japanese comentarios/opiniones";
		}
		
		// Puts the edition name after the brand prefix; the default "HI" has no prefix and passes
		// through unchanged.
		mailSubject = mailSubject.replaceAll("Hello-Hello", "Hello-Hello Basic (Tablet)");
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
	 	String[] recipients = {"android@app.example", ""};
	 	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
	 	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
	 	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Send from my Android");
	 	emailIntent.setType("text/html");
	 	ctx.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	
	public void Shareapplication(Context ctx)
	{
		
		
		AssetManager mngr = ctx .getAssets();
        InputStream is = null;
        String Subject = "";
        try
        {
        	
        	// Dutch again gets the English subject; with no flag set the subject stays empty.
        	if(CommonStrings.flagEng||CommonStrings.flagDut)
        	{
        		Subject = "Super Cool Android App!";
        	}
        	else if(CommonStrings.flagChi)
        	{
        		Subject ="超酷的Android应用程序"; 
        		
        	}
        	else if(CommonStrings.flagFre)
        	{ 
        		Subject = "Application Android super cool!";
        		
        	}
        	else if(CommonStrings.flagGer)
        	{
        		Subject = "Super coole Android Applikation!";
        	}
        	else if(CommonStrings.flagIta)
        	{ 
        		
        		Subject = "Una Meravigliosa Applicazione Android!";
        	}
        	else if(CommonStrings.flagPor)
        	{
        		Subject = "Muito Legal Android App!";
        	}
        	else if(CommonStrings.flagSpa)
        	{
        		Subject = "Súper Chévere Aplicación Android!"; 
        	}
        	
        	
          // The body is the bundled HTML asset, read by ReadFile and turned into styled text
          // before it goes into the intent.
          is= mngr.open("Fapp.html");  
        }
        catch(IOException e)
        {
            
        }
       String text = ReadFile(is);
	
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	 	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject);
	 	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
	 	emailIntent.setType("text/html");
	 	ctx.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}
	
	/**
	 * Makes a single read call into a 5000-byte buffer, so at most 5000 bytes are kept, then
	 * closes both streams and decodes the bytes with the platform default charset.
	 */
	String ReadFile(InputStream is)
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
	     byte[] buffer = new byte[5000];  
	  
	  
	       try 
	       {
	    	   int read = is.read(buffer);  
	    	   // only the bytes actually read, not the unused rest of the buffer
	    	   if(read > 0)
	    	       bo.write(buffer, 0, read);
				
				bo.close(); 
				
				is.close();
				
				
				
			} catch (IOException e1)
			{
			}
	       
	     String TextValue = bo.toString();
	     
	     // replaceAll takes a regex, but this pattern has no special characters, so it matches
	     // literally.
	     TextValue = TextValue.replaceAll("Hello-Hello Basic English", "Hello-Hello Basic Japanese");
	  
	    
		return TextValue;
	}

	/**
	 * Shows the word's picture on the view: the bundled drawable, e.g. "WL 12.3" as wl_12_3, else
	 * the downloaded file wl12_3.png.
	 */
	public void SetWordImage(Context ctx, View v, String seqNo)
	{
		// getIdentifier searches the package in StringCommonPkg, not this context's own name, and
		// returns 0 when no drawable matches, which selects the file branch.
		int resId = ctx.getResources().getIdentifier(WordResource(seqNo), "drawable", CommonStrings.StringCommonPkg);
		if(resId != 0)
			v.setBackgroundResource(resId);
		else
			v.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), WordFile(seqNo) + ".png"));
	}

	/**
	 * Plays the word's sound, the bundled raw resource or else the downloaded mp3, on a new player
	 * that replaces the given one.
	 */
	public MediaPlayer PlayWord(Context ctx, MediaPlayer mp, String seqNo)
	{
		// The old player is released first, so callers must keep the returned player and drop
		// their old reference.
		if(mp != null)
			mp.release();
		int resId = ctx.getResources().getIdentifier(WordResource(seqNo), "raw", CommonStrings.StringCommonPkg);
		try
		{
			if(resId != 0)
			{
				// MediaPlayer.create returns an already prepared player, while the file branch
				// must call setDataSource and then prepare before start.
				mp = MediaPlayer.create(ctx, resId);
			}
			else
			{
				mp = new MediaPlayer();
				mp.setDataSource(WordFile(seqNo) + ".mp3");
				mp.prepare();
			}
			// Any exception from the create, prepare or start calls above is caught, and the
			// player is returned in whatever state it reached.
			mp.start();
		}
		catch(Exception e)
		{
		}
		return mp;
	}

	/** Category 1 is free; the others open when bought, or with the complete course. */
	public boolean IsCategoryOpen(Context ctx, int catId)
	{
		// When nothing is stored, the default unlocks only category 1. For example,
		// "tablet_basic_japanese_cat_1;tablet_basic_japanese_cat_4;" splits into two ids, so catId
		// 4 is open and 3 is not, unless the _all id or OldUser is also present.
		List<String> purchasedCat = Arrays.asList(ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("CatPurchased", "tablet_basic_japanese_cat_1;").split(";"));
		return catId == 1 || purchasedCat.contains("tablet_basic_japanese_cat_" + catId)
				|| purchasedCat.contains("tablet_basic_japanese_cat_all") || purchasedCat.contains("OldUser");
	}

	/** The bundled resource name of the word. */
	String WordResource(String seqNo)
	{
		// For example, " WL 12.3 " is trimmed, then spaces and dots become underscores and WL
		// becomes lower case, giving wl_12_3; the dot is escaped because replaceAll takes a regex.
		return seqNo.trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");
	}

	/** The downloaded file of the word, without its extension. */
	String WordFile(String seqNo)
	{
		// Unlike WordResource, this removes spaces instead of replacing them, so "WL 12.3" becomes
		// wl12_3 inside the audio folder on external storage.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CommonStrings.StringAudioFolder + "/"
				+ seqNo.trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
	}
}
