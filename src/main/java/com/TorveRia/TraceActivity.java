package com.TorveRia;

import android.util.Log;

/**
 * Writes trace lines to the Android log.
 */
public class TraceActivity
{
	public static void writeActivity(String text)
	{
		Log.i("TraceActivity", text);
	}
}
