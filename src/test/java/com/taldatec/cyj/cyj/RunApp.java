/*
 * Launches MainActivity under Robolectric with native graphics and, when the guide pager is
 * present, prints its texts, moves it to its fifth page and clicks textView2 there. It then
 * follows up to five started activities, idling the main looper for a second before each hop and
 * building each next screen from the captured intent. The final screen's texts are printed by a
 * recursive walk over visible views, and its decor view is drawn into a bitmap saved as a PNG.
 */
package com.taldatec.cyj.cyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.welrera.hg.R;

/**
 * Starts the app from its launcher activity against the running stand-in backend, goes through
 * the guide, prints each screen it reaches and saves the last one as target/screen.png.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager guide = (ViewPager) activity.findViewById(R.id.showViewPagers);
		if (guide != null) {
			print(activity);
			// Index 4 is the fifth page; the click on textView2 comes after the jump so it lands
			// on the view that page shows.
			guide.setCurrentItem(4);
			activity.findViewById(R.id.textView2).performClick();
		}
		// Five hops at most, so screens that keep launching one another cannot loop forever; the
		// loop ends early once nothing was started.
		for (int i = 0; i < 5; i++) {
			// Idling a second lets delayed posted work, such as a timed launch, run before the
			// next started intent is read.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The class named in the captured intent is loaded and built with that same intent, so
			// its extras reach the new screen.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		print(activity);
		View root = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; createBitmap throws if either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there or
		// the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden pages
		// print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses of TextView such as buttons and edit fields print too; empty texts are left
		// out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
