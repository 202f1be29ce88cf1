/*
 * Tests the article page Arctical_DetailsActivity against the test server: the URL it loads and
 * the click count, like, comment and favourite, rewards in beans against the member's balance, the
 * share sheet, sign-up when the page shows an activity, and what a guest sees, including calls
 * from the page's script object. open starts the page from extras and waits for its WebView to
 * load. article and member read numbers back from the server's records.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.cyj.cyj.net.HttpUrl;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The article page: the page from the backend, clicks, like, comment, favourite, reward, share, sign-up. */
public class ArticleTest extends AppTestBase {

	/**
	 * titleBarType picks the page's mode: 1 shows an article, and 2 shows an activity with a
	 * sign-up button and no reward button.
	 */
	private Arctical_DetailsActivity open(String arid, int titleBarType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Arctical_DetailsActivity.class);
		intent.putExtra("arid", arid);
		intent.putExtra("titleBarType", titleBarType);
		intent.putExtra("title", "如何提升门店客流");
		intent.putExtra("imageUrl", "uploads/art/2.png");
		Arctical_DetailsActivity page = Robolectric.buildActivity(Arctical_DetailsActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.myWebView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return page;
	}

	private int article(String aid, String key) {
		return server.where("articles", "aid", aid).get(0).get(key).getAsInt();
	}

	@Test
	public void articlePageLikesCommentsAndFavourites() {
		logInOpens("13800000001", "abc123");
		Arctical_DetailsActivity page = open("2", 1);
		WebView web = (WebView) page.findViewById(R.id.myWebView);
		assertEquals(HttpUrl.SERVER + "plus/view.php?aid=2&ptag=store&type=1", shadowOf(web).getLastLoadedUrl());
		// Opening the page raises the article's click count on the server asynchronously, so the
		// test polls until it reads 4.
		waitFor(() -> article("2", "click") == 4);

		page.findViewById(R.id.textViewZ).performClick();
		waitForToast("赞成功");
		assertEquals(1, server.where("articles", "aid", "2").get(0).getAsJsonArray("likes").size());

		page.findViewById(R.id.textViewPL).performClick();
		type((EditText) page.findViewById(R.id.editTextP), "讲得好");
		page.findViewById(R.id.buttonP).performClick();
		waitForToast("评论成功");
		assertEquals(1, server.where("comments", "aid", "2", "mid", "1", "msg", "讲得好").size());

		page.findViewById(R.id.textViewSC).performClick();
		waitForToast("收藏成功");
		assertEquals(1, server.where("stows", "aid", "2", "mid", "1").size());
	}

	/**
	 * Opens the reward dialog, types the amount and confirms. The looper then runs what the click
	 * posted.
	 */
	private void reward(Arctical_DetailsActivity page, String amount) {
		page.findViewById(R.id.textViewShang).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		type((EditText) dialog.findViewById(R.id.shangjin), amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rewardTakesBeansFromTheBalanceUntilTooFewAreLeft() {
		logInOpens("13800000001", "abc123");
		Arctical_DetailsActivity page = open("2", 1);
		// A 20-bean reward moves 20 from the member's money to the article's rewards.
		reward(page, "20");
		waitForToast("您给此文章打赏了20餐豆已收到");
		assertEquals(100, member("1", "money"));
		assertEquals(20, article("2", "rewards"));

		// 500 is more than the member holds and is refused by the server. 9999999999 is above the
		// int limit of 2147483647 and is refused on the screen with no request, which is why its
		// toast is checked without waiting. The money stays at 100 through both.
		reward(page, "500");
		waitForToast("打赏失败您的余额为120餐豆");
		reward(page, "9999999999");
		assertEquals("请输入小一些的数目", ShadowToast.getTextOfLatestToast());
		assertEquals(100, member("1", "money"));
	}

	@Test
	public void shareOpensTheSheetWithTheArticleLink() {
		// Sharing needs no login.
		Arctical_DetailsActivity page = open("2", 1);
		page.findViewById(R.id.textViewFX).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share link is built on HttpUrl.webroot with only the aid, and the thumbnail is the
		// imageUrl extra passed through unchanged.
		assertEquals(HttpUrl.webroot + "plus/view.php?aid=2", share.getStringExtra("shareUrl"));
		assertEquals("三个低成本的引流办法。", share.getStringExtra("description"));
		assertEquals("uploads/art/2.png", share.getStringExtra("imgUrl"));
	}

	@Test
	public void activitySignUpFromTheArticlePageOnlyOnce() {
		logInOpens("13800000001", "abc123");
		Arctical_DetailsActivity page = open("3", 2);
		// In activity mode the title bar reads as an activity and the reward button is hidden.
		assertEquals("活动", ((TextView) page.findViewById(R.id.titileBarName)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.textViewShang).getVisibility());
		View signUp = page.findViewById(R.id.baoming);
		signUp.performClick();
		waitForToast("报名成功！");
		assertEquals(1, server.where("signups", "aid", "3", "mid", "1").size());
		// A second tap is refused because this member is already signed up.
		signUp.performClick();
		waitForToast("您已经报过名了");
	}

	@Test
	public void guestIsToldToLogInAndThePageScriptOpensProfiles() {
		Arctical_DetailsActivity page = open("1", 1);
		assertEquals(HttpUrl.SERVER + "plus/view.php?aid=1&ptag=store&type=1",
				shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
		// Like and favourite check for a login before any request, so their toast is there at
		// once. Reward shows its own message.
		for (int id : new int[] {R.id.textViewZ, R.id.textViewSC}) {
			ShadowToast.reset();
			page.findViewById(id).performClick();
			assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
		}
		page.findViewById(R.id.textViewShang).performClick();
		assertEquals("请您登陆", ShadowToast.getTextOfLatestToast());
		// Nothing was stored as a favourite with an empty mid.
		assertEquals(0, server.where("stows", "aid", "1", "mid", "").size());

		// The page's script object is registered as jsObj. Calling its methods here does what the
		// page's script would.
		Object script = shadowOf((WebView) page.findViewById(R.id.myWebView)).getJavascriptInterface("jsObj");
		// hideOrshow with 2 hides the comment bar myPl. HtmlcallJava2 with a member id opens
		// AddNewFriendActivity for that member as friendId.
		callScript(script, "hideOrshow", 2);
		assertEquals(View.GONE, page.findViewById(R.id.myPl).getVisibility());
		callScript(script, "HtmlcallJava2", "1");
		Intent profile = shadowOf(page).getNextStartedActivity();
		assertEquals(AddNewFriendActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("friendId"));
	}
}
