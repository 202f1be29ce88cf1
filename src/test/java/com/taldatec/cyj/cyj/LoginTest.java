/*
 * Checks the guide and login screens and the network helper against the test backend. A first
 * start shows a five-page guide, while later starts reach login after a delay. A good login stores
 * the user, after which opening login forwards straight to the main tab. Failures show messages,
 * the social sign-in buttons start nothing, and two quick back presses exit. The stored user
 * outlives each activity within a test, which the repeat-open checks rely on.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AsyncNetWork.BaseNetWork;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.welrera.hg.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private LoginActivity openLogin() {
		// setup() runs create, start and resume, so any forward for a logged-in user has already
		// been recorded when this returns.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void firstStartShowsGuideThenLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.showViewPagers);
		View start = main.findViewById(R.id.textView2);
		assertEquals(5, pager.getAdapter().getCount());
		// The start button stays hidden on the first page and only shows once the pager reaches
		// page 1.
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second start shows no guide and starts nothing at once; login opens only after a
		// second of main-looper time.
		assertNull(shadowOf(again).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInStoresUserAndOpensMainTab() {
		Intent next = logInOpens("13800000001", "abc123");
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The user is read back from SharedPreUtil: the phone number serves as the user id, and
		// the backend supplies mid 1.
		User user = SharedPreUtil.getInstance().getUser();
		assertEquals("13800000001", user.getUserId());
		assertEquals(1, user.getMid());

		LoginActivity again = openLogin();
		// With a user stored, opening login forwards to the main tab right away.
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordAndNoServerShowMessages() {
		LoginActivity login = logIn("13800000001", "wrong1");
		waitForToast("用户名或密码错误！");
		assertFalse(login.isFinishing());
		// A refused login stores nothing, so the user id stays null.
		assertNull(SharedPreUtil.getInstance().getUser().getUserId());

		server.stop();
		// The toast is reset so the wait below cannot match the earlier message; with the server
		// stopped, good credentials now fail at the network.
		ShadowToast.reset();
		logIn("13800000001", "abc123");
		waitForToast("网络异常，请检查");
	}

	@Test
	public void signInButtonsReachTheirStandIns() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.weixin_btn).performClick();
		assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.qq_btn).performClick();
		login.findViewById(R.id.weibo_btn).performClick();
		ShadowLooper.idleMainLooper();
		// After the looper runs, none of the three buttons has closed the screen or started
		// another one.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		LoginActivity login = openLogin();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// The same event is sent again at once, well within two seconds, so this second press
		// finishes the screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(login.isFinishing());
	}

	/** A reply other than 200 gives null and hands its connection back for the next request. */
	@Test
	public void repliesOtherThan200GiveNullAndFreeTheirConnection() throws Exception {
		// Requests run on one worker thread, and the five-second bound on each get turns a request
		// that blocks into a timeout instead of a hang.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// Only repeating the request shows that each reply frees its connection for the next
			// one.
			for (int i = 0; i < 3; i++) {
				assertNull(worker.submit(() -> BaseNetWork.postConnection(HttpUrl.rootjavaUrl + "none.do", "{}")).get(5, TimeUnit.SECONDS));
			}
		} finally {
			// shutdownNow interrupts a request still in progress, so the worker does not outlive
			// the test.
			worker.shutdownNow();
		}
	}
}
