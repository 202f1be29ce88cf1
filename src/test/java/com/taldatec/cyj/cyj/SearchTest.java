/*
 * Robolectric tests of the search screen and its results, the expert and committee pages, the
 * all-videos and all-articles lists, an expert's profile with a book bought for beans, and the
 * training organisation list. Small helpers check and open the next started screen, read a text by
 * id, switch the search screen's page and reach into the fragment tagged "search" plus the tab id,
 * and run a keyword search. Each test clicks views, waits for list counts and then checks the
 * intent extras, toasts or stored records left in server.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.cyj.cyj.Entity.MyBookInfo;
import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Search, the expert directory, committees, search-all lists, an expert, training organisations. */
public class SearchTest extends AppTestBase {

	/**
	 * Takes the next started intent off the queue; the assertion fails with both class names if
	 * something else was started, before the screen is built from it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list or grid of the page the search screen shows. */
	private static <T extends View> T page(FragmentActivity screen, int tab, int id) {
		screen.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		// The fragment is found by "search" plus the tab's view id, so the click and the idle
		// before it must have added it; the cast to T is unchecked and only fails where the
		// caller's variable type differs.
		return (T) screen.getSupportFragmentManager().findFragmentByTag("search" + tab).getView().findViewById(id);
	}

	/**
	 * Fills editSearch, clicks search and requires SearchResultActivity to be the next screen.
	 */
	private SearchResultActivity search(SearchActivity screen, String word) {
		type((EditText) screen.findViewById(R.id.editSearch), word);
		screen.findViewById(R.id.search).performClick();
		return next(screen, SearchResultActivity.class);
	}

	@Test
	public void keywordSearchByKindOrWithTheFourTabs() {
		// The searchType extra "article" sets the label and fixes the kind, which is why the
		// result screen below hides its tabs.
		SearchActivity screen = open(SearchActivity.class, new Intent().putExtra("searchType", "article"));
		assertEquals("文章 |", text(screen.getWindow().getDecorView(), R.id.searchType));
		SearchResultActivity articles = search(screen, "后厨");
		ListView list = (ListView) articles.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 1);
		assertEquals(View.GONE, articles.findViewById(R.id.tabs).getVisibility());
		// Idling lays out the rows so getChildAt(0) returns a view to click.
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1", shadowOf(articles).getNextStartedActivity().getStringExtra("arid"));

		// Without a searchType the result shows tabs: four videos first, and a video row opens
		// PlayActivity.
		SearchResultActivity any = search(open(SearchActivity.class, new Intent()), "后厨");
		ListView videos = (ListView) any.findViewById(R.id.list);
		waitFor(() -> videos.getCount() == 4);
		ShadowLooper.idleMainLooper();
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		assertEquals(PlayActivity.class.getName(), shadowOf(any).getNextStartedActivity().getComponent().getClassName());
		// tab3 refills the same ListView, which drops to a single row.
		any.findViewById(R.id.tab3).performClick();
		waitFor(() -> videos.getCount() == 1);

		// A word with no match ends in a toast rather than a list.
		search(open(SearchActivity.class, new Intent()), "火星");
		waitForToast("没有找到匹配的信息");
	}

	@Test
	public void expertDirectoryOpensAnExpertAndCommitteesOpenTheirVideos() {
		SearchActivity screen = open(SearchActivity.class, new Intent());
		ListView categories = page(screen, R.id.pageExperts, R.id.firstStep);
		waitFor(() -> categories.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// The second category row holds its own grid of two experts; tapping the second one
		// carries a SecondEntity with sid 63 as the hfve extra.
		GridView experts = (GridView) categories.getChildAt(1).findViewById(R.id.listview_item_gridview);
		assertEquals(2, experts.getCount());
		experts.getChildAt(1).performClick();
		Intent professor = shadowOf(screen).getNextStartedActivity();
		assertEquals(63, ((SecondEntity) professor.getSerializableExtra("hfve")).getSid());

		// potCommissionRel opens the video list with type industryIpcc and id 1.
		View committees = page(screen, R.id.pageCommittees, R.id.potCommissionRel);
		committees.performClick();
		Intent videos = shadowOf(screen).getNextStartedActivity();
		assertEquals("industryIpcc", videos.getStringExtra("type"));
		assertEquals("1", videos.getStringExtra("id"));
	}

	@Test
	public void searchAllListsVideosAndArticles() {
		SearchActivity screen = open(SearchActivity.class, new Intent());
		GridView videos = page(screen, R.id.pageVideos, R.id.gridView);
		waitFor(() -> videos.getCount() == 12);
		// A null view is passed; only position 0 matters for the videoId checked next.
		videos.performItemClick(null, 0, 0);
		assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("videoId"));
		ListView articles = page(screen, R.id.pageArticles, R.id.mListView);
		waitFor(() -> articles.getCount() == 6);
		ShadowLooper.idleMainLooper();
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("arid"));
	}

	@Test
	public void expertPagesAndABookBoughtWithBeans() {
		// Member 3 is logged in, so the bean payment below is charged to that member.
		logInOpens("13800000003", "wang789");
		// The expert is built by hand with sid 61, not taken from the directory.
		SecondEntity expert = new SecondEntity();
		expert.setSid(61);
		expert.setTitile("张厨师");
		ProfessorActivity professor = open(ProfessorActivity.class, new Intent().putExtra("hfve", expert));
		GridView videos = (GridView) professor.findViewById(R.id.gridView);
		waitFor(() -> videos.getCount() == 4);
		professor.findViewById(R.id.radio1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("国家级烹饪大师，二十年后厨经验。", text(professor.getWindow().getDecorView(), R.id.professorDesp).trim());
		// Turned, the screen keeps the tab it showed and hides the others it made.
		ActivityController<ProfessorActivity> turned = Robolectric.buildActivity(ProfessorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfessorActivity.class).putExtra("hfve", expert)).setup();
		// radio1 is clicked before recreate so the second tab is the one showing when the state is
		// saved.
		turned.get().findViewById(R.id.radio1).performClick();
		ShadowLooper.idleMainLooper();
		// recreate tears the activity down and builds it again, and the fragment manager restores
		// the fragments found by tag below.
		turned.recreate();
		ShadowLooper.idleMainLooper();
		FragmentManager tabs = turned.get().getSupportFragmentManager();
		// The first tab must come back hidden and the second shown, so restored fragments do not
		// sit on top of each other.
		assertTrue(tabs.findFragmentByTag("professor_Fragment_one").isHidden());
		assertFalse(tabs.findFragmentByTag("professor_Fragment_two").isHidden());

		professor.findViewById(R.id.radio2).performClick();
		ShadowLooper.idleMainLooper();
		ListView books = (ListView) professor.findViewById(R.id.myRefleshListView);
		waitFor(() -> books.getAdapter().getCount() == 3);
		ShadowLooper.idleMainLooper();
		// Row 1 is the second book, priced at 30 beans.
		books.performItemClick(books.getChildAt(1), 1, 1);
		BuyBookActivity buy = next(professor, BuyBookActivity.class);
		assertEquals("价格:30餐豆", text(buy.getWindow().getDecorView(), R.id.price));
		// The buy click waits until the screen's orderId field is non-zero, so payment acts on a
		// created order.
		waitFor(() -> field(buy, "orderId") != 0);
		buy.findViewById(R.id.buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitForToast("支付成功");
		// Member 3 ends with 10 beans after a 30-bean price, which matches the 40 that WalletTest
		// shows for the same member.
		assertEquals(10, member("3", "money"));
		// The cart row of member 3 for product 501 holds status 2 once paid.
		assertEquals(2, server.where("cart", "mid", "3", "pid", "501").get(0).get("status").getAsInt());
	}

	@Test
	public void organisationsPinStudyAndDial() {
		PxjgListActivity orgs = open(PxjgListActivity.class, new Intent());
		ListView list = (ListView) orgs.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// Pinning the second organisation stores its id wrapped in bars, "|2|".
		list.getChildAt(1).findViewById(R.id.zhiding).performClick();
		assertEquals("|2|", SharedPreUtil.getInstance().getZhidingJigous());
		// A fresh list reads the pinned ids, so the pinned organisation moves to row 0.
		PxjgListActivity again = open(PxjgListActivity.class, new Intent());
		ListView pinned = (ListView) again.findViewById(R.id.list);
		waitFor(() -> pinned.getCount() == 2);
		ShadowLooper.idleMainLooper();
		assertEquals("沪上餐饮管理学院", text(pinned.getChildAt(0), R.id.name));

		// xuexi opens that organisation's video series, whose first item carries typeId 22.
		pinned.getChildAt(0).findViewById(R.id.xuexi).performClick();
		PXJGVideoActivity series = next(again, PXJGVideoActivity.class);
		GridView grid = (GridView) series.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 2);
		grid.performItemClick(null, 0, 0);
		assertEquals("22", shadowOf(series).getNextStartedActivity().getStringExtra("typeId"));

		pinned.performItemClick(pinned.getChildAt(1), 1, 1);
		PxjgInfoActivity info = next(again, PxjgInfoActivity.class);
		// dianhua starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing a
		// call.
		info.findViewById(R.id.dianhua).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}
}
