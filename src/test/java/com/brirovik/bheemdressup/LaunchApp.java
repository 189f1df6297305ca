/*
 * Boots the app through whatever activity the manifest marks as launcher, so the start screen is
 * never named here. Each screen it reaches is shown: show() idles the looper, prints the visible,
 * non-empty texts depth-first, then draws the decor view into a bitmap the size of the root and
 * writes it out. find() is also used by DressUpScreensTest to click list entries by their visible
 * text.
 */
package com.brirovik.bheemdressup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in Robolectric, its host here (README): launches the manifest's launcher
 * activity in landscape, prints the texts on screen and writes a PNG of it under target/. With
 * -Dpick=NAME it then taps that name on the screen and does the same for the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		// Stands in for the device's decoder, so the music service can play its tune.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The launcher class name is loaded reflectively. asSubclass throws ClassCastException if
		// it is not an Activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		show(screen);
		String pick = System.getProperty("pick");
		// An unset or empty pick stops after the first screen.
		if (pick != null && !pick.isEmpty()) {
			// If no TextView's text equals pick, find returns null and performClick throws.
			View tapped = find(screen.getWindow().getDecorView(), pick);
			tapped.performClick();
			// The intent the click started is reused to build the next screen, so that screen
			// receives it from getIntent().
			Intent next = shadowOf(screen).getNextStartedActivity();
			Activity opened = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			ShadowLooper.idleMainLooper();
			show(opened);
		}
	}

	private static void show(Activity screen) throws Exception {
		// Idling first lets posted layout work finish. The root's width and height must then be
		// non-zero, or createBitmap throws IllegalArgumentException.
		ShadowLooper.idleMainLooper();
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create parent
		// directories.
		File png = new File("target", "screen-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden or gone view ends the walk, so text inside an invisible parent is never
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static View find(View view, String text) {
		// Depth-first, and the first match wins. contentEquals compares characters, so styled or
		// other CharSequence text still matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
