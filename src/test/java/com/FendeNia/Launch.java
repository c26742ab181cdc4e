/*
 * Builds the activity named by the package's launcher intent and prints each visible, non-empty
 * TextView in its window depth-first. It then prints the class that the activity started, or
 * "nothing". It asserts nothing, so it passes whenever the screen can be built.
 */
package com.FendeNia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher would, prints the texts that its first screen shows and
 * the screen that it opens next. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * It does not extend AppCase, so no static field is reset before it runs.
	 */
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, as a real launch would.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

		System.out.println("Screen: " + screen.getSimpleName());
		print(activity.getWindow().getDecorView());
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, even children that are themselves visible.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
