/*
 * Puts up a non-cancelable horizontal progress dialog whose maximum is the number of names, then
 * fetches each name in turn on a new thread into a folder on external storage. Progress steps and
 * the final dismissal are posted back through a Handler made on the calling thread. fetch makes
 * one HTTP connection per name and copies the body in 8 KB chunks. When an IOException ends the
 * loop, the names fetched before it stay on disk.
 */
package com.TorveRia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a category's pictures and sounds from StringURLPath into the audio folder on external
 * storage, off the UI thread, behind a progress dialog. The first file that fails stops the
 * download and is reported.
 */
public class DownLoadAudio
{
	/**
	 * Needs a thread with a Looper, because the no-argument Handler binds to the caller's looper;
	 * with 20 names, each finished file moves the bar one step of 20.
	 */
	public void DownloadAudio(String categoryName, final Context ctx, final ArrayList<String> fileList)
	{
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(categoryName);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(fileList.size());
		dialog.setCancelable(false);
		dialog.show();

		// Made here, before the worker starts, so every post runs on the thread that owns the
		// dialog.
		final Handler handler = new Handler();
		final File folder = new File(Environment.getExternalStorageDirectory(), CommonStrings.StringAudioFolder);
		new Thread(new Runnable() {
			public void run() {
				// Creates the folder and any missing parents; its result is ignored, so an
				// existing folder changes nothing.
				folder.mkdirs();
				String failed = null;
				for(String name : fileList)
				{
					File file = new File(folder, name);
					try
					{
						fetch(name, file);
					}
					catch(IOException e)
					{
						// Removes the partly written file so the failed name is not left on disk.
						file.delete();
						failed = name;
						break;
					}
					handler.post(new Runnable() {
						public void run() { dialog.incrementProgressBy(1); }
					});
				}
				// Copied into a final local because the anonymous Runnable below can only capture
				// effectively final variables.
				final String failedFile = failed;
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if(failedFile != null)
							Toast.makeText(ctx, "Download failed: " + failedFile, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	private void fetch(String name, File file) throws IOException
	{
		// The URL is the base path plus the name, so a base ending in "/" and the name
		// "wl90_1.png" request "/wl90_1.png".
		HttpURLConnection con = (HttpURLConnection) new URL(CommonStrings.StringURLPath + name).openConnection();
		try
		{
			// Any status other than 200, such as 404, becomes an IOException carrying the name and
			// code, which the loop in DownloadAudio catches.
			if(con.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(name + ": " + con.getResponseCode());
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
			out.close();
			in.close();
		}
		finally
		{
			// Runs on success and on every exception, so no connection outlives the call.
			con.disconnect();
		}
	}
}
