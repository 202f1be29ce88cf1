/*
 * Drives the register and forgot-password screens against the test server set up by AppTestBase,
 * then checks the result by logging in. Verification codes the screens request are read back with
 * server.lastCode, so the tests can type the code really issued. logsIn ends every account flow
 * and clears the stored user, so each later step starts as a guest. Wrong input is checked through
 * the toast each case shows.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registering an account and resetting a forgotten password, then logging in with them. */
public class AccountTest extends AppTestBase {

	/**
	 * True only when logging in opens MainTabActivity. A refusal shows a toast and starts nothing,
	 * so next is null. The stored user is deleted either way.
	 */
	private boolean logsIn(String phone, String password) {
		Intent next = logInOpens(phone, password);
		SharedPreUtil.getInstance().DeleteUser();
		return next != null && next.getComponent().getClassName().equals(MainTabActivity.class.getName());
	}

	private static void fillFirstPage(View page, String phone, String code, String password, String again) {
		type((EditText) page.findViewById(R.id.userPhone), phone);
		type((EditText) page.findViewById(R.id.userVerifyCode), code);
		type((EditText) page.findViewById(R.id.userPsw), password);
		type((EditText) page.findViewById(R.id.useragainPsw), again);
	}

	@Test
	public void registerWithCodeThenLogIn() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ViewPager pager = (ViewPager) register.findViewById(R.id.registerViewPager);
		View first = pager.getChildAt(0);
		type((EditText) first.findViewById(R.id.userPhone), "13900000009");
		Button getCode = (Button) first.findViewById(R.id.button1);
		// Asking for a code should toast success and then turn the button into a countdown,
		// disabled until it runs out.
		getCode.performClick();
		waitForToast("发送成功");
		waitFor(() -> getCode.getText().toString().endsWith("秒后重新发送"));
		assertFalse(getCode.isEnabled());

		// The code typed is the one the server just issued for this phone.
		fillFirstPage(first, "13900000009", server.lastCode("13900000009"), "pass123", "pass123");
		first.findViewById(R.id.nextStep).performClick();
		// The next step goes through the server before paging, so the test waits for the pager to
		// reach page 1.
		waitFor(() -> pager.getCurrentItem() == 1);

		View second = pager.getChildAt(1);
		second.findViewById(R.id.nextStep2).performClick();
		waitForToast("恭喜您，注册成功");
		// A successful registration finishes the screen, and the new account must then log in with
		// its password.
		assertTrue(register.isFinishing());
		assertTrue(logsIn("13900000009", "pass123"));
	}

	@Test
	public void registerChecksShowTheirMessages() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ViewPager pager = (ViewPager) register.findViewById(R.id.registerViewPager);
		View first = pager.getChildAt(0);
		View next = first.findViewById(R.id.nextStep);

		// The first two checks happen on the screen before any request: an empty phone fails
		// first, then unequal passwords. Their toasts are there at once, so no wait is needed.
		next.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		fillFirstPage(first, "13900000009", "123456", "pass123", "pass124");
		next.performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		// A well-formed but wrong code is refused by the server, and the pager stays on page 0.
		fillFirstPage(first, "13900000009", "000000", "pass123", "pass123");
		next.performClick();
		waitForToast("验证码输入错误");
		assertEquals(0, pager.getCurrentItem());

		// This phone already has an account, so asking for a code is refused and the server issues
		// no code for it.
		type((EditText) first.findViewById(R.id.userPhone), "13800000001");
		first.findViewById(R.id.button1).performClick();
		waitForToast("用户名已经注册");
		assertNull(server.lastCode("13800000001"));
	}

	/**
	 * Opens the forgot-password screen, asks for a code for phone, and returns once the send has
	 * succeeded.
	 */
	private ForgotPassword_Activity askCode(String phone) {
		ForgotPassword_Activity forgot = Robolectric.buildActivity(ForgotPassword_Activity.class).setup().get();
		type((EditText) forgot.findViewById(R.id.userPhone), phone);
		forgot.findViewById(R.id.getVerificationCodeBtn).performClick();
		waitForToast("发送成功");
		return forgot;
	}

	@Test
	public void resetPasswordWithCode() {
		ForgotPassword_Activity forgot = askCode("13800000001");
		type((EditText) forgot.findViewById(R.id.userVerifyCode), server.lastCode("13800000001"));
		forgot.findViewById(R.id.nextStep).performClick();
		// A right code finishes this screen and starts the reset screen with the phone in
		// phonenum.
		waitFor(forgot::isFinishing);
		Intent next = shadowOf(forgot).getNextStartedActivity();
		assertEquals("13800000001", next.getStringExtra("phonenum"));

		// The reset screen is built from that same intent, so it knows which account to change.
		ForgotPassword1_Activity reset = Robolectric.buildActivity(ForgotPassword1_Activity.class, next).setup().get();
		type((EditText) reset.findViewById(R.id.userPsw), "newpw88");
		type((EditText) reset.findViewById(R.id.useragainPsw), "newpw88");
		reset.findViewById(R.id.passwordRetrieve).performClick();
		waitForToast("恭喜您，密码重置成功");
		assertTrue(reset.isFinishing());

		// After the reset, the old password fails with the wrong-credentials toast and the new one
		// logs in.
		assertFalse(logsIn("13800000001", "abc123"));
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("13800000001", "newpw88"));
	}

	@Test
	public void resetRejectsWrongCodeAndUnknownPhone() {
		ForgotPassword_Activity forgot = askCode("13800000002");
		// A code of zeros does not match the one issued, so the screen stays open.
		type((EditText) forgot.findViewById(R.id.userVerifyCode), "0000000");
		forgot.findViewById(R.id.nextStep).performClick();
		waitForToast("验证码输入错误");
		assertFalse(forgot.isFinishing());

		// A phone with no account is refused as soon as a code is asked for.
		type((EditText) forgot.findViewById(R.id.userPhone), "13700000000");
		forgot.findViewById(R.id.getVerificationCodeBtn).performClick();
		waitForToast("手机号不存在");
	}
}
