/*
 * Drives the home tab of the main tab screen under Robolectric against the base class's test
 * backend. It checks that served data reaches the banner, video sections, job rows and live box,
 * and that taps start the expected screens with the expected extras. Each test builds a fresh
 * screen through home(), which stores it in main for tap() to read, so home() must run first.
 * Content loads asynchronously, so every check on loaded text polls with waitFor first.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welrera.hg.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab: banner, video sections, jobs, the live box, entries and pull to refresh. */
public class HomeTest extends AppTestBase {

	/**
	 * Set by home() and read by tap(); it only ever holds the current test's screen.
	 */
	private MainTabActivity main;

	private View home() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The tag is "course" followed by the decimal id of the home tab; if it does not match how
		// the main screen tags its fragments, findFragmentByTag returns null and getView throws.
		return main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabHome).getView();
	}

	private static String text(View parent, int id) {
		// Casts without a check, so the id must name a TextView inside parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Intent tap(View view) {
		view.performClick();
		// Returns null if the click started nothing; each call consumes the recorded intent, so
		// every tap pairs with exactly one result.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void bannerTurnsByItselfAndEachPageOpensWhatItHolds() {
		View home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.showViewPagers);
		List<View> pages = get(pager.getAdapter(), "list");
		// Click handlers are attached only after the banner data loads, so the taps below wait
		// until the fourth page has one.
		waitFor(() -> pages.get(3).findViewById(R.id.item_view).hasOnClickListeners());
		Intent video = tap(pages.get(0).findViewById(R.id.item_view));
		assertEquals(PlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("121", video.getStringExtra("videoId"));
		// Pages 1 and 2 are told apart only by titleBarType, 1 and 3; 0 is the fallback, so a page
		// sending no extra fails here.
		assertEquals(1, tap(pages.get(1).findViewById(R.id.item_view)).getIntExtra("titleBarType", 0));
		assertEquals(3, tap(pages.get(2).findViewById(R.id.item_view)).getIntExtra("titleBarType", 0));
		assertEquals(Activity_Detial_Activity.class.getName(), tap(pages.get(3).findViewById(R.id.item_view)).getComponent().getClassName());
		// The banner must turn on its own: nothing in the test swipes before this wait ends.
		waitFor(() -> pager.getCurrentItem() != 0);
		// Swiped back to the first page by hand, the banner stays there.
		ViewPager.OnPageChangeListener swipe = get(pager, "mOnPageChangeListener");
		// Reporting a drag before the jump and idle after it imitates a hand swipe through the
		// pager's own listener.
		swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		pager.setCurrentItem(0, false);
		swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void videoSectionsShowBadgesAndOpenVideosAndTheirLists() {
		View home = home();
		View hot = home.findViewById(R.id.hotVideo);
		waitFor(() -> text(hot, R.id.videoClassifyName0).equals("餐饮行业概览"));
		assertEquals(View.VISIBLE, hot.findViewById(R.id.imageMaker3).getVisibility());
		assertEquals("121", tap(hot.findViewById(R.id.videoImg0)).getStringExtra("videoId"));
		assertEquals("hotvideo", tap(hot.findViewById(R.id.moreTxt)).getStringExtra("type"));
		assertEquals("xindian", tap(hot.findViewById(R.id.sub1Name)).getStringExtra("type"));
		View company = home.findViewById(R.id.companyShow);
		waitFor(() -> text(company, R.id.videoClassifyName1).equals("连锁品牌的后厨"));
		// GONE, not INVISIBLE, so the view takes no layout space.
		assertEquals(View.GONE, company.findViewById(R.id.tobeInvisible).getVisibility());
	}

	@Test
	public void jobsLiveBoxAndEntries() {
		View home = home();
		View latest = home.findViewById(R.id.zhaopin4_1);
		waitFor(() -> text(latest, R.id.title).equals("招聘服务员"));
		Intent job = tap(latest);
		assertEquals("10", job.getStringExtra("arid"));
		assertEquals("all", tap(home.findViewById(R.id.qyzpMoreTxt)).getStringExtra("type"));
		assertEquals("chengshi", tap(home.findViewById(R.id.zp_chengshi)).getStringExtra("type"));

		waitFor(() -> text(home, R.id.livebox_title).equals("今日直播：招牌菜制作"));
		assertEquals(LiveActivity.class.getName(), tap(home.findViewById(R.id.livebox)).getComponent().getClassName());
		assertEquals("216", tap(home.findViewById(R.id.livebox_right)).getStringExtra("typeId"));

		assertEquals(PxjgListActivity.class.getName(), tap(home.findViewById(R.id.pxjg)).getComponent().getClassName());
		home.findViewById(R.id.stsc).performClick();
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullToRefreshShowsWhatChangedOnTheBackend() {
		View home = home();
		View hot = home.findViewById(R.id.hotVideo);
		waitFor(() -> text(hot, R.id.videoClassifyName0).equals("餐饮行业概览"));
		// Edits the title of video 121 directly in the backend, so only a fresh request can show
		// the new title.
		server.where("videos", "aid", "121").get(0).addProperty("title", "餐饮行业全景");
		ShadowLooper.idleMainLooper();
		// Returns the scroll view to its top before the 300-pixel pull on the refresh view.
		home.findViewById(R.id.scroll).scrollTo(0, 0);
		pull(home.findViewById(R.id.main_pull_refresh_view), 300);
		waitFor(() -> text(hot, R.id.videoClassifyName0).equals("餐饮行业全景"));
	}
}
