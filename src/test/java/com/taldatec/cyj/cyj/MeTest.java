/*
 * Exercises the Me tab and the screens behind it against the test backend, logging in first so
 * SharedPreUtil holds a user. Robolectric only records started screens, so the helpers chain them
 * by hand. A click gives the recorded intent, a new activity is opened from it, and its result
 * goes back through receiveResult. Saves run asynchronously, so stored values are read from the
 * members table for mid 1 by polling. The last test moves the main looper far ahead so the
 * service's logout happens.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.cyj.cyj.Service.MySerVice;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.DateUtill;
import com.welrera.hg.BuyCardActivity;
import com.welrera.hg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, the profile, the settings, the about pages and the automatic logout. */
public class MeTest extends AppTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private View meTab(MainTabActivity main) {
		main.findViewById(R.id.tabMine).performClick();
		// Idling lets the fragment transaction commit before the fragment is looked up by its tag.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabMine).getView();
	}

	@Test
	public void meTabShowsTheMemberWithTheUnreadCountAndEachRowOpensItsScreen() {
		logInOpens("13800000001", "abc123");
		MainTabActivity main = open(MainTabActivity.class, new Intent());
		View me = meTab(main);
		assertEquals("张厨师", ((TextView) me.findViewById(R.id.name)).getText().toString());
		assertEquals("VIP会员", ((TextView) me.findViewById(R.id.userType)).getText().toString());
		assertTrue(((TextView) me.findViewById(R.id.time)).getText().toString().contains("到期时间"));
		// The expected badge is the backend's count of member 1 messages with hasview 0, as a
		// string; two unread would give "2".
		String unread = server.where("messages", "toid", "1", "hasview", "0").size() + "";
		TextView maker = (TextView) me.findViewById(R.id.maker);
		// The tab's badge and the main screen's marker must both show that count once the message
		// fetch completes.
		waitFor(() -> maker.getText().toString().equals(unread) && maker.getVisibility() == View.VISIBLE);
		assertEquals(unread, text(main, R.id.msgMarker));

		// rows and screens are parallel arrays: row i must open screen i, so an entry added to one
		// needs a match at the same index in the other.
		int[] rows = {R.id.xiaoxi, R.id.gouwuche, R.id.qianbao, R.id.fabu, R.id.shufang, R.id.erweima, R.id.haoyou,
				R.id.tuijian, R.id.fujin, R.id.yaoyiyao, R.id.xgzlLayout, R.id.settingImg};
		Class<?>[] screens = {MymsgActivity.class, MyShopcarActivity.class, MyWalletActivity.class, MyPubActivity.class,
				SearchCategoryResultActivity.class, MyVipActivationActivity.class, MyFriendInfoActivity.class,
				MyRecommendationActivity.class, NearbyUserActivity.class, ShakeActivity.class, It_is_me_Activity.class,
				SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
		me.findViewById(R.id.shoucang).performClick();
		// The favourites row is checked by its typename extra rather than by the screen class.
		assertEquals("myfavorites", shadowOf(main).getNextStartedActivity().getStringExtra("typename"));
	}

	@Test
	public void aMemberWithoutVipIsOfferedTheCard() {
		logInOpens("13800000003", "wang789");
		MainTabActivity main = open(MainTabActivity.class, new Intent());
		TextView type = (TextView) meTab(main).findViewById(R.id.userType);
		// A member without VIP sees an offer in place of the member type, and tapping it opens the
		// card purchase screen.
		assertEquals("开通VIP", type.getText().toString());
		type.performClick();
		assertEquals(BuyCardActivity.class.getName(), started(main));
	}

	/** Waits until the backend holds the value for member 1. */
	private void stored(String key, String value) {
		// Compares string forms, so numeric fields such as birthdate must be passed as strings.
		waitFor(() -> value.equals(member1(key)));
	}

	/** Changes a row of the profile on its editing screen; returns what the editor showed first. */
	private static String editRow(It_is_me_Activity profile, int row, String value) {
		profile.findViewById(row).performClick();
		Intent edit = shadowOf(profile).getNextStartedActivity();
		// The editor opens from the intent the profile recorded, so it receives the row's extras.
		SetMyPersonalInfomation editor = open(SetMyPersonalInfomation.class, edit);
		// Read before typing, so this is the value the editor opened with.
		String shown = text(editor, R.id.mypersonalDespEditText);
		type((EditText) editor.findViewById(R.id.mypersonalDespEditText), value);
		editor.findViewById(R.id.savemypersonalButton).performClick();
		// The editor's result goes back to the profile as a real result would, and the profile
		// handles the change from there.
		shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		return shown;
	}

	@Test
	public void profileChangesAreStoredOnTheBackendAndShown() {
		logInOpens("13800000001", "abc123");
		It_is_me_Activity profile = open(It_is_me_Activity.class, new Intent());
		assertEquals("张厨师", text(profile, R.id.unameTextView));

		assertEquals("张厨师", editRow(profile, R.id.nickNameRel, "张大厨"));
		waitForToast("更改数据成功");
		stored("uname", "张大厨");
		assertEquals("张大厨", text(profile, R.id.unameTextView));
		assertEquals("张大厨", SharedPreUtil.getInstance().getUser().getUname());

		profile.findViewById(R.id.sexRel).performClick();
		pick(1);
		confirm();
		stored("sex", "女");
		profile.findViewById(R.id.birthDayRel).performClick();
		((DatePicker) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).updateDate(1990, 4, 6);
		confirm();
		stored("birthdate", DateUtill.date2TimeStamp("1990-05-06", "yyyy-MM-dd"));
		profile.findViewById(R.id.areaRel).performClick();
		// No confirm follows for the area: picking the item alone saves it.
		pick(2);
		stored("area", "上海");
		assertEquals("上海", text(profile, R.id.areaTextView));
		profile.findViewById(R.id.industryRel).performClick();
		pick(3);
		stored("industry", "互联网");
		// The industry also reaches the stored user, possibly after the backend has it, so it is
		// polled separately.
		waitFor(() -> "互联网".equals(SharedPreUtil.getInstance().getUser().getIndustry()));

		editRow(profile, R.id.jobRel, "主厨");
		stored("job", "主厨");
		// Reads all three fields again at the end to show that later saves kept the earlier
		// choices.
		assertEquals("女上海互联网", member1("sex") + member1("area") + member1("industry"));

		ShadowToast.reset();
		// The reset keeps the earlier success toast from matching; an empty hobby is refused and
		// the backend keeps its old value.
		editRow(profile, R.id.hobbyRel, "");
		waitForToast("更改数据失败");
		assertEquals("烹饪", member1("hobby"));
	}

	private String member1(String key) {
		// Takes the first match for mid 1 and throws if the member or the field is missing.
		return server.where("members", "mid", "1").get(0).get(key).getAsString();
	}

	@Test
	public void aPickedFaceIsUploadedAndServed() throws Exception {
		logInOpens("13800000001", "abc123");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 20 by 20 PNG into the app cache, so there are bytes to compare after
			// the upload.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		It_is_me_Activity profile = open(It_is_me_Activity.class, new Intent());
		profile.findViewById(R.id.faceRel).performClick();
		Intent picker = shadowOf(profile).getNextStartedActivity();
		assertEquals(SelectPicActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picUrl", file.getPath()));
		// The face is set at once to the path with a local: prefix, before the upload has
		// finished.
		assertEquals("local:" + file.getPath(), SharedPreUtil.getInstance().getUser().getFace());
		waitForToast("上传成功");
		byte[] picture = Files.readAllBytes(file.toPath());
		// Checks the bytes twice: as the backend stored them under the face path it recorded, and
		// as downloaded from the root URL plus that path.
		assertArrayEquals(picture, server.upload(member1("face")));
		try (InputStream in = new URL(HttpUrl.rootjavaUrl + member1("face")).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}
	}

	private void changePassword(String old, String fresh, String again) {
		UpdatePassWordActivity screen = open(UpdatePassWordActivity.class, new Intent());
		type((EditText) screen.findViewById(R.id.oldPasswordEditText), old);
		type((EditText) screen.findViewById(R.id.newPasswordEditText), fresh);
		type((EditText) screen.findViewById(R.id.yesNewPasswordEditText), again);
		// Each attempt uses a fresh screen, and the toasts are reset just before the click so
		// waitForToast matches only this attempt.
		ShadowToast.reset();
		screen.findViewById(R.id.updatePWTextView).performClick();
	}

	@Test
	public void passwordChangeChecksBothPasswordsAndOnlyTheNewOneLogsIn() {
		logInOpens("13800000001", "abc123");
		// Mismatched new passwords, a wrong old password and a too-short new password are each
		// refused with their own message.
		changePassword("abc123", "new123", "new124");
		waitForToast("两次输入密码不一致");
		changePassword("wrong1", "new123", "new123");
		waitForToast("原始密码错误");
		changePassword("abc123", "short", "short");
		waitForToast("新密码必须是 6-16为数字字母组合");
		changePassword("abc123", "new123", "new123");
		waitForToast("恭喜您，密码更改成功");
		// Once changed, the old password no longer logs in, so logInOpens returns null.
		assertNull(logInOpens("13800000001", "abc123"));
		assertEquals(MainTabActivity.class.getName(), logInOpens("13800000001", "new123").getComponent().getClassName());
	}

	@Test
	public void settingsClearTheCacheAndLogOut() {
		logInOpens("13800000001", "abc123");
		SettingActivity settings = open(SettingActivity.class, new Intent());
		settings.findViewById(R.id.clearCacheRel).performClick();
		assertEquals("恭喜您，缓存成功清理", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.updatePassWordRel).performClick();
		assertEquals(UpdatePassWordActivity.class.getName(), started(settings));
		settings.findViewById(R.id.about).performClick();
		assertEquals(AboutUsActivity.class.getName(), started(settings));
		settings.findViewById(R.id.exitApp).performClick();
		// Logout asks first; only the confirm finishes the screen and clears the stored user id.
		confirm();
		assertTrue(settings.isFinishing());
		assertNull(SharedPreUtil.getInstance().getUser().getUserId());
		// The profile still opens for the stored user, who now has no face, name or birthday.
		assertEquals("", text(open(It_is_me_Activity.class, new Intent()), R.id.birthDayTextView));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no user id stored, login no longer forwards anywhere.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aboutRowsOpenFeedbackInformationPagesAndTheStore() throws Exception {
		AboutUsActivity about = open(AboutUsActivity.class, new Intent());
		about.findViewById(R.id.userFeedbackRel).performClick();
		Intent feedbackIntent = shadowOf(about).getNextStartedActivity();
		// The feedback intent is kept so that the feedback screen can be opened from it below.
		assertEquals(2, feedbackIntent.getIntExtra("webtype", 0));
		int[] rows = {R.id.functionReduceRel, R.id.cooperationCompRel, R.id.OurRecomm, R.id.platformPhoneRel};
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			// Each row sends its position plus one as typeid, 1 to 4, so the order of rows
			// matters.
			assertEquals(i + 1, shadowOf(about).getNextStartedActivity().getIntExtra("typeid", 0));
		}
		about.findViewById(R.id.goScoreRel).performClick();
		assertEquals("market://details?id=com.welrera.hg", shadowOf(about).getNextStartedActivity().getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app store here
		// With checking on, starting an intent that nothing handles throws, so this second click
		// shows the screen survives that.
		about.findViewById(R.id.goScoreRel).performClick();
		assertFalse(about.isFinishing());
		// Turned back off so that later starts in this test are not checked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		UserFeedBackActivity feedback = open(UserFeedBackActivity.class, feedbackIntent);
		WebView form = (WebView) feedback.findViewById(R.id.userFeedBackWebView);
		assertEquals(HttpUrl.SERVER + "plus/guestbookmob.php", shadowOf(form).getLastLoadedUrl());
		// An empty message gets the page's prompt back; a non-empty one, here the URL-encoded 好,
		// is stored in the backend's feedback array and answered with a script calling
		// HtmlcallJava2.
		assertTrue(post(shadowOf(form).getLastLoadedUrl(), "msg=").contains("请填写反馈内容"));
		assertTrue(post(shadowOf(form).getLastLoadedUrl(), "msg=%E5%A5%BD").contains("jsObj.HtmlcallJava2"));
		assertEquals("好", server.array("feedback").get(0).getAsJsonObject().get("msg").getAsString());
		// Calls the interface registered as jsObj directly, as the page's script would; the text
		// shows as a toast and the screen closes.
		callScript(shadowOf(form).getJavascriptInterface("jsObj"), "HtmlcallJava2", "感谢您的反馈");
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());

		CooperationCompActivity phone = open(CooperationCompActivity.class, new Intent().putExtra("typeid", 4));
		WebView page = (WebView) phone.findViewById(R.id.myWebView);
		assertEquals(HttpUrl.SERVER + "a/dianhua.html", shadowOf(page).getLastLoadedUrl());
		// The phone page passes its number to HtmlcallJava2, which starts a dial intent with a
		// tel: URI rather than a direct call.
		assertTrue(post(shadowOf(page).getLastLoadedUrl(), "").contains("HtmlcallJava2('010-12345678')"));
		callScript(shadowOf(page).getJavascriptInterface("jsObj"), "HtmlcallJava2", "010-12345678");
		Intent call = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:010-12345678", call.getDataString());
	}

	/** What the page answers a form post, as the WebView would show it. */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		// The body is written and its stream closed before the response is read.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			// The reply is decoded as UTF-8, the same charset used for the form.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theMainScreenStartsTheAutomaticLogout() {
		logInOpens("13800000001", "abc123");
		open(MainTabActivity.class, new Intent());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MySerVice.class.getName(), start.getComponent().getClassName());
		// The main screen only records the service start, so the service is built and started by
		// hand from the recorded intent.
		Robolectric.buildService(MySerVice.class, start).create().startCommand(0, 1);
		// Moves the main looper forward 288,000,000 ms, that is 80 hours, in one step before the
		// logout toast is expected.
		ShadowLooper.idleMainLooper(288000000L, TimeUnit.MILLISECONDS);
		waitForToast("正常退出");
		assertNull(SharedPreUtil.getInstance().getUser().getUserId());
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Logout also stores a logouttime on member 1 in the backend.
		assertTrue(server.where("members", "mid", "1").get(0).has("logouttime"));
	}
}
