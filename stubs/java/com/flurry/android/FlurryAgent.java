package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics library, which no package registry serves: it sends nothing
 * and only logs each session's start and end.
 */
public final class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey)
	{
		Log.d("FlurryAgent", "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context)
	{
		Log.d("FlurryAgent", "session end: " + context.getClass().getSimpleName());
	}
}
