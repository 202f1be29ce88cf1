/*
 * Tests the video player, which is opened by a video id, by a collection's typeId, or both. play
 * builds the activity from those extras, and playing reads the shadow VideoView to tell whether
 * playback started and from which URI. tab clicks a tab button and finds the matching page among
 * the pager's children. The tests cover free playback for a guest, the series, related, web and
 * comment pages, and the redirects to purchase screens for paid content.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldatec.cyj.cyj.fragment.PlayAtyChatFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyFourFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyThreeFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyTwoFrg;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/** The player: a video or a collection, its five pages, and what a paid video asks for. */
public class PlayTest extends AppTestBase {

	private static PlayActivity play(String videoId, String typeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		// A null videoId leaves the extra out, so the player opens a collection by typeId alone.
		if (videoId != null) {
			intent.putExtra("videoId", videoId);
		}
		intent.putExtra("typeId", typeId);
		return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the video URI only once the shadow VideoView is in the START state, and null
	 * otherwise. Waiting on a non-null result therefore waits for playback to begin.
	 */
	private static String playing(Activity player) {
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));
		return video.getCurrentVideoState() == ShadowVideoView.START ? video.getVideoURIString() : null;
	}

	/** Opens one of the five pages and returns it. */
	private static View tab(PlayActivity player, int id, Class<? extends View> page) {
		player.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		ViewGroup pager = (ViewGroup) player.findViewById(R.id.frgmnetcontent);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (page.isInstance(pager.getChildAt(i))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + page);
	}

	@Test
	public void freeVideoPlaysForAGuestWithItsPages() {
		PlayActivity player = play("121", "23");
		waitFor(() -> playing(player) != null);
		// The stream URL is rootPhpUrl plus uploads/video/ plus the id and .mp4, here 121.
		assertEquals(HttpUrl.rootPhpUrl + "uploads/video/121.mp4", playing(player));
		assertEquals("餐饮行业概览", text(player.getWindow().getDecorView(), R.id.one));
		assertEquals("作者:王师傅", text(player.getWindow().getDecorView(), R.id.professor));
		// The click counter of video 121 on the server reads 91 once it has been opened.
		assertEquals(91, server.where("videos", "aid", "121").get(0).get("click").getAsInt());

		// The series page lists 1 item and the related page lists 3. The intro page's web view
		// loads webvideoP3 with aid 121.
		ListView series = (ListView) tab(player, R.id.tab1, PlayAtyTwoFrg.class).findViewById(R.id.listview);
		waitFor(() -> series.getCount() == 1);
		ListView related = (ListView) tab(player, R.id.tab2, PlayAtyThreeFrg.class).findViewById(R.id.listview);
		waitFor(() -> related.getCount() == 3);
		WebView web = (WebView) tab(player, R.id.tab3, PlayAtyFourFrg.class).findViewById(R.id.myWebView);
		assertEquals(HttpUrl.webvideoP3 + "aid=121&ptag=store&type=1", shadowOf(web).getLastLoadedUrl());

		ShadowLooper.idleMainLooper();
		// Clicking the series row starts a player for video 122 and finishes the current one.
		series.getChildAt(0).performClick();
		Intent next = shadowOf(player).getNextStartedActivity();
		assertEquals("122", next.getStringExtra("videoId"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void commentPageLoadsTheVideoPageAndPostsAComment() {
		// Commenting needs a logged-in member. The new comment is stored with aid 121 and mid 3.
		logInOpens("13800000003", "wang789");
		PlayActivity player = play("121", "23");
		waitFor(() -> playing(player) != null);
		View chat = tab(player, R.id.tab4, PlayAtyChatFrg.class);
		assertEquals(HttpUrl.webvideoP3 + "aid=121&ptag=store&type=1",
				shadowOf((WebView) chat.findViewById(R.id.myWebView)).getLastLoadedUrl());
		type((EditText) chat.findViewById(R.id.editText1), "讲得清楚");
		chat.findViewById(R.id.button1).performClick();
		waitForToast("评论成功");
		assertEquals(1, server.where("comments", "aid", "121", "mid", "3", "msg", "讲得清楚").size());
	}

	@Test
	public void paidVideosPlayOnlyWhenBoughtOrForAVip() {
		// A guest opening paid video 141 is sent to BuyActivity with the price as the String "80",
		// and the player finishes without playing.
		PlayActivity single = play("141", "24");
		waitFor(() -> single.isFinishing());
		Intent buy = shadowOf(single).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("80", buy.getStringExtra("videoPrice"));

		// A paid video in collection 21 leads to the series purchase screen instead. It passes
		// typeId and price as ints and the part titles joined with a vertical bar.
		PlayActivity series = play("103", "21");
		waitFor(() -> series.isFinishing());
		Intent buySeries = shadowOf(series).getNextStartedActivity();
		assertEquals(BuySeriesVedosActivity.class.getName(), buySeries.getComponent().getClassName());
		assertEquals(21, buySeries.getIntExtra("typeId", 0));
		assertEquals(150, buySeries.getIntExtra("price", 0));
		assertEquals("后厨管理（一）备料|后厨管理（二）出品|后厨管理（三）卫生", buySeries.getStringExtra("titles"));

		// Member 2 has already bought video 102, so it plays. Member 1 can play 141 without buying
		// it, and that view is logged in the views table.
		logInOpens("13800000002", "qwe456");
		PlayActivity bought = play("102", "21");
		waitFor(() -> playing(bought) != null);
		logInOpens("13800000001", "abc123");
		PlayActivity vip = play("141", "24");
		waitFor(() -> playing(vip) != null);
		assertEquals(1, server.where("views", "mid", "1", "aid", "141").size());
	}

	@Test
	public void collectionOpenedByTypeIdShowsItsIntroAndParts() {
		// Opened by typeId 23 only, the player shows the collection's title and total play count
		// and starts its first part, video 121.
		PlayActivity player = play(null, "23");
		waitFor(() -> playing(player) != null);
		View decor = player.getWindow().getDecorView();
		assertEquals("餐饮入门", text(decor, R.id.one));
		assertEquals("共播放 300次", text(decor, R.id.bofangcishu));
		assertEquals(HttpUrl.rootPhpUrl + "uploads/video/121.mp4", playing(player));
		ListView parts = (ListView) tab(player, R.id.tab1, PlayAtyTwoFrg.class).findViewById(R.id.listview);
		waitFor(() -> parts.getCount() == 1);
	}
}
