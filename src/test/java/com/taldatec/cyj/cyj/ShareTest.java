/*
 * Tests the share sheet opened from an article page and the invite screen. Each target is tapped
 * in turn: the two of one app end in a not-installed toast, Weibo targets start an activity whose
 * intent is handed back to the screen through newIntent, and QQ answers later with a cancelled
 * toast. The invite test also reads the private shareUrl by reflection and follows the statistics
 * screen to its three counts.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldatec.cyj.cyj.net.HttpUrl;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The share sheet and inviting friends with the recommend code. */
public class ShareTest extends AppTestBase {

	/** Taps a Weibo target: the Weibo stand-in comes back to the screen as a new intent. */
	private static void weibo(ActivityController<? extends Activity> controller, int id) {
		controller.get().findViewById(id).performClick();
		// Handing the started intent back through newIntent runs the screen's return path as if
		// the other app had come back.
		controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void shareSheetHandsTheArticleToEachTarget() {
		Intent article = new Intent(RuntimeEnvironment.getApplication(), Arctical_DetailsActivity.class)
				.putExtra("arid", "1").putExtra("title", "后厨管理的五个要点");
		Arctical_DetailsActivity page = Robolectric.buildActivity(Arctical_DetailsActivity.class, article).setup().get();
		// The share button is clicked only once the WebView has loaded a URL.
		waitFor(() -> shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl() != null);
		page.findViewById(R.id.textViewFX).performClick();
		// The sheet is built from the intent the article page started, so it gets the article's
		// extras.
		ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class,
				shadowOf(page).getNextStartedActivity()).setup();
		ShareActivity sheet = controller.get();

		sheet.findViewById(R.id.weixin).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		// Reset so the next check cannot pass on the toast already shown.
		ShadowToast.reset();
		sheet.findViewById(R.id.wF).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		weibo(controller, R.id.sina);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		sheet.findViewById(R.id.qQFF).performClick();
		// QQ reports through a later callback, so its toast is awaited rather than read at once.
		waitForToast("取消分享");
		// Tapping the container around the targets finishes the sheet.
		sheet.findViewById(R.id.container).performClick();
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void invitationCarriesTheCodeAndStatisticsCountInvitedMembers() throws Exception {
		logInOpens("13800000001", "abc123");
		ActivityController<MyRecommendationActivity> controller = Robolectric.buildActivity(MyRecommendationActivity.class).setup();
		MyRecommendationActivity invite = controller.get();
		assertTrue(((TextView) invite.findViewById(R.id.invitationCodeTextView)).getText().toString().contains("ZHANG1"));
		// shareUrl is private, so reflection reads it after setAccessible.
		java.lang.reflect.Field link = MyRecommendationActivity.class.getDeclaredField("shareUrl");
		link.setAccessible(true);
		// The member's name is percent-encoded in the query while the code ZHANG1 stays plain.
		assertEquals(HttpUrl.webroot + "a/share.html?name=%E5%BC%A0%E5%8E%A8%E5%B8%88&code=ZHANG1", link.get(invite));

		invite.findViewById(R.id.tengxunImageView).performClick();
		waitForToast("取消qq分享");
		weibo(controller, R.id.xinlangImageView);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

		invite.findViewById(R.id.recommendSelect).performClick();
		Activity stats = Robolectric.buildActivity(MyRecommendation_Select_Activity.class,
				shadowOf(invite).getNextStartedActivity()).setup().get();
		// The counts arrive later; the other labels are read only once getMoneyTextView is
		// non-empty.
		waitFor(() -> ((TextView) stats.findViewById(R.id.getMoneyTextView)).getText().length() > 0);
		assertEquals("您已经邀请了2个小伙伴加入餐饮界", ((TextView) stats.findViewById(R.id.invitePeopleTextView)).getText().toString());
		assertEquals("其中2人消费80个餐豆", ((TextView) stats.findViewById(R.id.consumerMoneyTextView)).getText().toString());
		// The reward of 8 beans is a tenth of the 80 beans the two invited members spent.
		assertEquals("您共获得了8个餐豆奖励", ((TextView) stats.findViewById(R.id.getMoneyTextView)).getText().toString());
	}
}
