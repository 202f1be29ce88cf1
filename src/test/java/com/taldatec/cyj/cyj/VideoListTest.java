/*
 * Robolectric tests of live lessons, the category grid, the "more" lists, shaking for a video,
 * favourites and history, bought courses and the course tab. Most tests open a screen, wait for a
 * list or grid to reach a count and then click an item and check the started intent's extras.
 * Several change the JSON rows held in server between steps, copying, renaming or removing
 * entries, and then reopen or refresh a screen to see the change.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.welrera.hg.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Live lessons, categories, the "more" lists, shake, favourites and history, bought courses, collections. */
public class VideoListTest extends AppTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void liveShowsWhatIsLiveElseTheNextPreviewAndRotatesWithCommentsAndRelated() throws Exception {
		logInOpens("13800000003", "wang789");
		LiveActivity live = open(LiveActivity.class, new Intent());
		// The label names today's lesson and the player gets its mp4 under rootPhpUrl.
		waitFor(() -> text(live, R.id.one).equals("今日直播：招牌菜制作"));
		assertEquals(HttpUrl.rootPhpUrl + "uploads/live/901.mp4",
				shadowOf((VideoView) live.findViewById(R.id.surface_view)).getVideoURIString());
		// Robolectric leaves the manifest's portrait orientation unset; a device starts with it.
		live.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// With portrait requested, the first click hides content and the second shows it again.
		live.findViewById(R.id.changeOrienhatoin).performClick();
		assertEquals(View.GONE, live.findViewById(R.id.content).getVisibility());
		live.findViewById(R.id.changeOrienhatoin).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.content).getVisibility());

		live.findViewById(R.id.radioButton1).performClick();
		// get reads the tab2 field, the comment page that holds the input and send button.
		View chat = get(live, "tab2");
		type((EditText) chat.findViewById(R.id.editText1), "几点开始");
		chat.findViewById(R.id.button1).performClick();
		waitForToast("评论成功");
		// The comments page is fetched straight from webvideoP3 for aid 901 to prove the posted
		// text was stored; readAllBytes needs Java 9 or later.
		try (InputStream page = new URL(HttpUrl.webvideoP3 + "aid=901").openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("几点开始"));
		}
		live.findViewById(R.id.radioButton2).performClick();
		ListView related = (ListView) ((View) get(live, "tab3")).findViewById(R.id.listview);
		waitFor(() -> related.getCount() == 4);

		// With the live entry removed, the label falls back to the next preview; clearing every
		// entry in lives still gives the same preview.
		server.array("lives").remove(0);
		LiveActivity preview = open(LiveActivity.class, new Intent());
		waitFor(() -> text(preview, R.id.one).equals("明晚预告：门店管理"));
		server.array("lives").asList().clear();
		LiveActivity onlyPreview = open(LiveActivity.class, new Intent());
		waitFor(() -> text(onlyPreview, R.id.one).equals("明晚预告：门店管理"));
	}

	@Test
	public void categoryGridOrdersFiltersAndOpensAVideo() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// vipClass opens VipActivity, whose videoVip passes the name extra on to the category
		// screen.
		main.findViewById(R.id.vipClass).performClick();
		VipActivity vip = open(VipActivity.class, shadowOf(main).getNextStartedActivity());
		vip.findViewById(R.id.videoVip).performClick();
		assertEquals("VIP课程", shadowOf(vip).getNextStartedActivity().getStringExtra("name"));

		ClassifyVideoActivity classify = open(ClassifyVideoActivity.class, new Intent().putExtra("name", "基础课程"));
		GridView grid = (GridView) classify.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 4);
		assertEquals("往期直播：开店经验", titleAt(grid, 0));
		// r2 changes the order so a different title is first.
		classify.findViewById(R.id.r2).performClick();
		waitFor(() -> "餐饮行业概览".equals(titleAt(grid, 0)));
		// refresh followed by loadMore finds no next page, shows the empty toast and keeps the
		// four videos.
		classify.refresh();
		classify.loadMore();
		waitForToast("暂时没有数据");
		assertEquals(4, grid.getCount());

		// A category list closed without a choice leaves the videos as they are sorted.
		classify.findViewById(R.id.classifyButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// reset clears the dismissed dialog, so the next wait sees only a newly shown one.
		ShadowAlertDialog.reset();
		classify.findViewById(R.id.r1).performClick();
		waitFor(() -> "往期直播：开店经验".equals(titleAt(grid, 0)));
		classify.findViewById(R.id.classifyButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Choosing category 0 narrows the grid to two videos; the second carries videoId 122.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitFor(() -> grid.getCount() == 2);
		grid.performItemClick(null, 1, 1);
		assertEquals("122", shadowOf(classify).getNextStartedActivity().getStringExtra("videoId"));

		// A category with no videos answers with the empty toast.
		open(ClassifyVideoActivity.class, new Intent().putExtra("name", "行业专委"));
		waitForToast("暂时没有数据");
	}

	private static String titleAt(GridView grid, int position) {
		// The title comes from the adapter item, so it does not depend on rows being laid out.
		return ((com.taldatec.cyj.cyj.Entity.VideoEntity) grid.getItemAtPosition(position)).getVideoTitile();
	}

	private SearchCategoryResultActivity more(String type, String id) {
		// The type doubles as the titile extra, spelled as the screen reads it.
		return open(SearchCategoryResultActivity.class, new Intent().putExtra("type", type).putExtra("id", id).putExtra("titile", type));
	}

	@Test
	public void moreResultsForEachKindListAndPage() {
		// counts pairs with kinds by index: hotvideo 4, qyfcvideo 2, xindian 2, industryIpcc with
		// id 3 gives 2.
		int[] counts = {4, 2, 2, 2};
		String[][] kinds = {{"hotvideo", "0"}, {"qyfcvideo", "0"}, {"xindian", "0"}, {"industryIpcc", "3"}};
		for (int i = 0; i < kinds.length; i++) {
			GridView grid = (GridView) more(kinds[i][0], kinds[i][1]).findViewById(R.id.gridView);
			int count = counts[i];
			// The count is copied into a final local so the lambda can capture it.
			waitFor(() -> grid.getCount() == count);
		}
		for (int aid = 201; aid <= 220; aid++) {
			// deepCopy gives each added row its own object; changing aid on a shared one would
			// change every copy.
			com.google.gson.JsonObject copy = server.where("videos", "aid", "131").get(0).deepCopy();
			copy.addProperty("aid", aid);
			server.array("videos").add(copy);
		}
		// The twenty copies of video 131 raise xindian from 2 to 22: a first page of 20, then
		// loadMore adds the last 2.
		SearchCategoryResultActivity tags = more("xindian", "0");
		GridView grid = (GridView) tags.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 20);
		tags.loadMore();
		waitFor(() -> grid.getCount() == 22);

		// hotvideo goes from 4 to 24 the same way, 20 on the first page and 4 more.
		SearchCategoryResultActivity hot = more("hotvideo", "0");
		GridView hotGrid = (GridView) hot.findViewById(R.id.gridView);
		waitFor(() -> hotGrid.getCount() == 20);
		hot.loadMore();
		waitFor(() -> hotGrid.getCount() == 24);
	}

	private static void shake(ShakeActivity screen, Sensor sensor) {
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		// Values of 25 on x and 9.8 on z are sent to every listener registered on the
		// SensorManager.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {25, 0, 9.8f}).setTimestamp(1).build());
	}

	@Test
	public void shakeVibratesAndOpensAVideoOrSaysNoneFound() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the screen opens so it is found when the screen
		// registers for it.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		ShakeActivity screen = open(ShakeActivity.class, new Intent());
		shake(screen, sensor);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent play = shadowOf(screen).getNextStartedActivity();
		// The started videoId must match exactly one row in videos.
		assertEquals(1, server.where("videos", "aid", play.getStringExtra("videoId")).size());

		// Every video is removed, so the second shake finds nothing and shows a toast.
		while (server.array("videos").size() > 0) {
			server.array("videos").remove(0);
		}
		shake(screen, sensor);
		waitForToast("暂无相关视频，稍后再试！");
	}

	@Test
	public void favouritesListBothKindsAndCheckedPagesAreDeleted() {
		logInOpens("13800000001", "abc123");
		MyFootActivity favourites = open(MyFootActivity.class, new Intent().putExtra("typename", "myfavorites"));
		GridView videos = (GridView) favourites.findViewById(R.id.gridView);
		waitFor(() -> videos.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// The long-click listener is called directly; it shows the delete bar delteRel.
		videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.delteRel).getVisibility());
		// Checking row 0 and clicking imageView1 deletes one of the two video favourites (type 0)
		// of member 1.
		videos.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		favourites.findViewById(R.id.imageView1).performClick();
		waitFor(() -> server.where("stows", "mid", "1", "type", "0").size() == 1);
		ShadowLooper.idleMainLooper();
		assertEquals("", ((TextView) videos.getChildAt(0).findViewById(R.id.imageCount0)).getText().toString());
		videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(0), 0, 0);
		// delcheckBox and imageView1 then remove the last video favourite, leaving the grid empty.
		favourites.delcheckBox().performClick();
		favourites.findViewById(R.id.imageView1).performClick();
		waitFor(() -> server.where("stows", "mid", "1", "type", "0").isEmpty());
		assertEquals(0, videos.getCount());
		// radioButton2 switches to the page favourites in mListView; its one row opens
		// Activity_Detial_Activity.
		favourites.findViewById(R.id.radioButton2).performClick();
		ShadowLooper.idleMainLooper();
		ListView pages = (ListView) favourites.findViewById(R.id.mListView);
		waitFor(() -> pages.getCount() == 1);
		ShadowLooper.idleMainLooper();
		pages.performItemClick(pages.getChildAt(0), 0, 0);
		assertEquals(Activity_Detial_Activity.class.getName(), started(favourites));

		pages.getOnItemLongClickListener().onItemLongClick(pages, pages.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.delteRel).getVisibility());
		pages.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		favourites.findViewById(R.id.imageView1).performClick();
		// The toast joins the page title and the result with two spaces.
		waitForToast("春季厨艺交流会  删除成功");
		assertEquals(0, server.where("stows", "mid", "1", "aid", "3").size());
		assertEquals(0, pages.getCount());
	}

	@Test
	public void historyIsJoinedFromFavouritesAndWatchingAddsToIt() {
		logInOpens("13800000001", "abc123");
		MyFootActivity favourites = open(MyFootActivity.class, new Intent().putExtra("typename", "myfavorites"));
		// footHistory starts MyFootActivity with typename myfoot; the intent is kept to open after
		// a video is watched.
		favourites.findViewById(R.id.footHistory).performClick();
		Intent historyIntent = shadowOf(favourites).getNextStartedActivity();
		assertEquals("myfoot", historyIntent.getStringExtra("typename"));
		// Opening PlayActivity for video 122 adds a views row for member 1.
		Robolectric.buildActivity(PlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
				.putExtra("videoId", "122").putExtra("typeId", "23")).setup();
		waitFor(() -> server.where("views", "mid", "1", "aid", "122").size() == 1);
		MyFootActivity history = open(MyFootActivity.class, historyIntent);
		GridView videos = (GridView) history.findViewById(R.id.gridView);
		waitFor(() -> videos.getCount() == 2);
		// The just-watched video 122 is first of the two history items.
		assertEquals(122L, ((com.taldatec.cyj.cyj.Entity.VideoEntity) videos.getItemAtPosition(0)).getVideoId());
	}

	/** What the 我的 tab's 书房 row opens. */
	private static SearchCategoryResultActivity studyRow() {
		MainTabActivity main = open(MainTabActivity.class, new Intent());
		main.findViewById(R.id.tabMine).performClick();
		ShadowLooper.idleMainLooper();
		// The fragment of the 我的 tab is tagged "course" plus tabMine; its shufang row starts the
		// screen opened next.
		main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabMine).getView().findViewById(R.id.shufang).performClick();
		return open(SearchCategoryResultActivity.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void boughtCoursesPlayAndNoneOffersTheProducts() {
		// Member 2 owns one course, video 102; member 4 owns none and gets noResultButton, which
		// opens Product_centerActivity.
		logInOpens("13800000002", "qwe456");
		SearchCategoryResultActivity shelf = studyRow();
		GridView grid = (GridView) shelf.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("102", shadowOf(shelf).getNextStartedActivity().getStringExtra("videoId"));

		logInOpens("13800000004", "zhao321");
		SearchCategoryResultActivity empty = studyRow();
		waitFor(() -> empty.findViewById(R.id.noResultButton).getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.noResultButton).performClick();
		assertEquals(Product_centerActivity.class.getName(), started(empty));
	}

	@Test
	public void courseTabHostsFreeSeriesAndCustomCollections() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.tabCourse).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.courseBar).getVisibility());
		GridView free = (GridView) main.getSupportFragmentManager().findFragmentByTag("course" + R.id.courseFree)
				.getView().findViewById(R.id.gridView);
		waitFor(() -> free.getCount() == 2);
		free.performItemClick(null, 0, 0);
		assertEquals("23", shadowOf(main).getNextStartedActivity().getStringExtra("typeId"));

		main.findViewById(R.id.courseSeries).performClick();
		ShadowLooper.idleMainLooper();
		GridView series = (GridView) main.getSupportFragmentManager().findFragmentByTag("course" + R.id.courseSeries)
				.getView().findViewById(R.id.gridView);
		waitFor(() -> series.getCount() == 3);
		// Group 21 is renamed in server and the series fragment refreshed; the wait accepts the
		// new name at any of the three positions.
		server.where("groups", "id", "21").get(0).addProperty("typename", "后厨管理新系列");
		((PullScrollView.OnPullListener) main.getSupportFragmentManager().findFragmentByTag("course" + R.id.courseSeries)).refresh();
		waitFor(() -> series.getCount() == 3 && java.util.stream.IntStream.range(0, 3)
				.anyMatch(i -> "后厨管理新系列".equals(((VideoGroud) series.getItemAtPosition(i)).getTypename())));

		main.findViewById(R.id.courseCustom).performClick();
		ShadowLooper.idleMainLooper();
		GridView custom = (GridView) main.getSupportFragmentManager().findFragmentByTag("course" + R.id.courseCustom)
				.getView().findViewById(R.id.gridView);
		// The custom grid has its 102 items at once, with no wait.
		assertEquals(102, custom.getCount());
		custom.performItemClick(null, 0, 0);
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is clicked with nothing typed, which ends in the wrong-password
		// toast.
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
	}
}
