package com.FendeNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts screens as the app joins them, and resets what the app keeps in static fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void resetApp() {
		CommonStrings.flagEng = true;
		CommonStrings.flagSpa = CommonStrings.flagPor = CommonStrings.flagIta = CommonStrings.flagGer = false;
		CommonStrings.flagFre = CommonStrings.flagChi = CommonStrings.flagDut = false;
		CommonStrings.AppWL = "";
		CommonStrings.hasCompleteCourse = false;
		CommonStrings.learnORpractice = true;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The home screen as the launcher starts it; it loads the labels. */
	protected EnglishBasicMain home() {
		return Robolectric.buildActivity(EnglishBasicMain.class).setup().get();
	}

	protected Activity start(Class<? extends Activity> screen) {
		return start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that the activity opened last, started. */
	protected Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("a screen was opened", intent != null);
		return start(intent);
	}

	/** Forgets the screens opened so far, so that next() and "nothing opened" see only what follows. */
	protected void forgetOpened() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the picture of a grid cell, as MainCategory and SubCategory listen there. */
	protected void clickCell(Activity activity, int position) {
		AdapterView<?> grid = activity.findViewById(R.id.CategoryList);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.icon_image).performClick();
		idle();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the threads that screens start post their results. */
	protected void settle() {
		waitFor(() -> false, 150);
	}

	protected void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	protected static int drawable(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.FendeNia");
	}

	/** The drawable resource that the view's background was made from. */
	protected static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
