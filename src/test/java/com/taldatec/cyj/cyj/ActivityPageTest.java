/*
 * Tests the activity detail page and the sign-up screen it leads to, against the test server. On
 * the page it covers like, comment, favourite and share; for sign-up it covers a logged-in member,
 * a repeat, an ended activity and a guest. open builds the page from the extras a list would pass
 * and waits until its WebView has a URL. signUpScreen follows the sign-up button to the next
 * screen, fills name and company, and submits. Results are checked both through toasts and in the
 * server's records.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.taldatec.cyj.cyj.net.HttpUrl;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activity page and signing up for an activity. */
public class ActivityPageTest extends AppTestBase {

	private Activity_Detial_Activity open(String arid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Detial_Activity.class);
		intent.putExtra("arid", arid);
		intent.putExtra("title", "春季厨艺交流会");
		intent.putExtra("imageUrl", "uploads/art/3.png");
		intent.putExtra("endTime", "2030-01-01");
		Activity_Detial_Activity page = Robolectric.buildActivity(Activity_Detial_Activity.class, intent).setup().get();
		// The URL may be loaded after setup returns, so the page is used only once its WebView
		// reports a loaded URL.
		waitFor(() -> shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl() != null);
		return page;
	}

	private Activity_Signup_Activity signUpScreen(Activity_Detial_Activity page) {
		page.findViewById(R.id.wantRegisterActivityBtn).performClick();
		// The sign-up button must start Activity_Signup_Activity, which the test then builds from
		// the same intent.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(Activity_Signup_Activity.class.getName(), next.getComponent().getClassName());
		Activity_Signup_Activity signUp = Robolectric.buildActivity(Activity_Signup_Activity.class, next).setup().get();
		type((EditText) signUp.findViewById(R.id.activityNameEditText), "张厨师");
		type((EditText) signUp.findViewById(R.id.activityCompEditText), "张家菜");
		// Submits right away. The caller checks the toast, or waits for it when the answer comes
		// from the server.
		signUp.findViewById(R.id.realRegActivityButton).performClick();
		return signUp;
	}

	@Test
	public void activityPageLikesFavouritesCommentsAndShares() {
		logInOpens("13800000003", "wang789");
		Activity_Detial_Activity page = open("3");
		// For a logged-in member the activity page URL carries the member's id as mid, here 3 for
		// this account.
		assertEquals(HttpUrl.SERVER + "plus/view.php?aid=3&ptag=store&mid=3&type=1",
				shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());

		page.findViewById(R.id.textViewZ).performClick();
		waitForToast("赞成功");
		// A like is stored as the member's id in the record's likes array.
		assertEquals("3", server.where("articles", "aid", "3").get(0).getAsJsonArray("likes").get(0).getAsString());

		page.findViewById(R.id.textViewPL).performClick();
		type((EditText) page.findViewById(R.id.editTextP), "一定参加");
		page.findViewById(R.id.buttonP).performClick();
		// Comments on an activity are accepted pending review, and stored with the text as msg.
		waitForToast("评论成功，等待审核");
		assertEquals(1, server.where("comments", "aid", "3", "msg", "一定参加").size());

		page.findViewById(R.id.textViewSC).performClick();
		waitForToast("收藏成功");
		// A favourite from this page is stored with type text.
		assertEquals("text", server.where("stows", "aid", "3", "mid", "3").get(0).get("type").getAsString());

		page.findViewById(R.id.textViewFX).performClick();
		// The share screen gets the page link without mid or type, and the activity's description.
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(HttpUrl.SERVER + "plus/view.php?aid=3", share.getStringExtra("shareUrl"));
		assertEquals("和同行一起切磋厨艺。", share.getStringExtra("description"));
	}

	@Test
	public void signUpOnceThenRefusedAndEndedActivitiesRefuse() {
		logInOpens("13800000001", "abc123");
		Activity_Signup_Activity signUp = signUpScreen(open("3"));
		// The phone field is prefilled from the logged-in account.
		assertEquals("13800000001", ((EditText) signUp.findViewById(R.id.activityTelEditText)).getText().toString());
		waitForToast("报名成功");
		assertTrue(signUp.isFinishing());
		// The company typed on the form is stored with the sign-up under the member's mid.
		assertEquals("张家菜", server.where("signups", "aid", "3", "mid", "1").get(0).get("company").getAsString());

		// A second sign-up for aid 3 is refused as a repeat, and aid 4 is refused as ended.
		signUpScreen(open("3"));
		waitForToast("您已经报名参加此活动");
		signUpScreen(open("4"));
		waitForToast("活动已经结束");
	}

	@Test
	public void guestIsSentToLogInBeforeSigningUp() {
		// As a guest the phone field starts empty, so the first submit fails the required-fields
		// check before anything else.
		Activity_Signup_Activity signUp = signUpScreen(open("3"));
		assertEquals("手机号码和姓名不能为空", ShadowToast.getTextOfLatestToast());
		type((EditText) signUp.findViewById(R.id.activityTelEditText), "13800000001");
		signUp.findViewById(R.id.realRegActivityButton).performClick();
		// With a phone typed, the screen asks for a login and opens LoginActivity instead of
		// sending the sign-up.
		assertEquals("登陆之后才可以报名参加活动", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
	}
}
