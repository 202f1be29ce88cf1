/*
 * Base for the app's Robolectric tests. Before each test a StubServer is built from
 * stubs/server/seed.json and started on the port of HttpUrl.SERVER. The helpers drive screens and
 * read the server's data. waitFor is the core: it pumps the main looper while the app's network
 * threads answer, and waitForToast and logInOpens build on it. After each test, stopServer waits
 * for the app's threads before stopping the server.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welrera.hg.R;

import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stand-in backend from a fresh copy of its seed data, where HttpUrl points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Tests read and change the backend's data directly through this, with where, array, lastCode
	 * and upload.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(Paths.get("stubs/server/seed.json"));
		// The port comes from the app's own server URL, so the app reaches the test server
		// unchanged.
		server.start(URI.create(HttpUrl.SERVER).getPort());
	}

	/**
	 * Lets the app's threads still at work finish and hand their replies to their screens first,
	 * so that none lands in the next test's set-up.
	 */
	@After
	public void stopServer() {
		// Order matters: the app's threads end first, then the main looper delivers what they
		// posted, and only then does the server stop. A thread that never ends makes waitFor time
		// out after ten seconds.
		waitFor(() -> !appThreadRunning());
		ShadowLooper.idleMainLooper();
		server.stop();
	}

	/**
	 * A thread counts as the app's while any frame of its stack is in a class under com.taldatec.
	 * or AsyncNetWork.
	 */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue; // the test itself
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.taldatec.") || frame.getClassName().startsWith("AsyncNetWork.")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds, while replies arrive on other threads. The
	 * looper's clock moves on with the waiting, so delayed tasks (timers, refresh loops) run too.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		// A ten-second budget by wall clock. The condition is tested before each round, so one
		// that already holds returns without running the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round advances the main looper by 10 ms and sleeps 10 ms so that network
			// threads can make progress.
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so an earlier matching toast no longer counts once
		// another has been shown. A different text keeps waiting until the time runs out.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns right after the click. The server's answer arrives later on another thread.
	 */
	protected LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type((EditText) login.findViewById(R.id.userPhone), phone);
		type((EditText) login.findViewById(R.id.userPsw), password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Logs in and returns the screen that opens next, or null when a toast is shown instead. */
	protected Intent logInOpens(String phone, String password) {
		// The stored user and the last toast are cleared first, so neither an old session nor an
		// old toast is taken for this login's answer.
		SharedPreUtil.getInstance().DeleteUser();
		ShadowToast.reset();
		LoginActivity login = logIn(phone, password);
		// A finishing screen means success. Any toast means refusal, and then nothing was started,
		// so null comes back.
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Starts a screen with the intent its caller builds. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass replaces any component the intent carries, so an intent taken from another
		// screen can still open type.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The screen the given one opened last. */
	protected static String started(Activity from) {
		// Throws when the screen started nothing, because getNextStartedActivity then returns
		// null.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps an item of the list dialog on screen. */
	protected static void pick(int item) {
		// The looper then runs what the click posted, so the dialog's choice has taken effect
		// before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the positive button of the dialog on screen. */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A number the backend holds for a member, e.g. its money. */
	protected int member(String mid, String key) {
		// Reads the first members record with this mid and throws when there is none.
		return server.where("members", "mid", mid).get(0).get(key).getAsInt();
	}

	protected static void type(EditText edit, String text) {
		// setText fires the EditText's text watchers, but no key events.
		edit.setText(text);
	}

	/** Drags a finger down (dy > 0) or up (dy < 0) across the view. */
	protected static void pull(View view, float dy) {
		// Pending main-looper work runs before the gesture starts.
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// Down at the centre, one move by dy and up at the same point, 10 ms apart. The caller
		// waits for whatever loading the view starts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** A number a screen keeps in a field, e.g. the order it got from the backend. */
	protected static int field(Object screen, String name) {
		// Any numeric field works, since the value is read as a Number.
		return ((Number) get(screen, name)).intValue();
	}

	/** What an object keeps in a private field. */
	@SuppressWarnings("unchecked")
	protected static <T> T get(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field declared in a
			// superclass is not found and the test fails with AssertionError.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a method of a WebView's script interface as the page's script does. */
	protected static Object callScript(Object script, String name, Object arg) {
		// Calls the first public method with this name, passing one argument. setAccessible lets
		// methods of a non-public class be invoked. The looper then runs, so UI work the method
		// posted is done before the test checks it.
		for (Method method : script.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				try {
					method.setAccessible(true);
					Object result = method.invoke(script, arg);
					ShadowLooper.idleMainLooper();
					return result;
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no " + name);
	}
}
