// Stand-in for the Alipay SDK: there is no Alipay here, so every payment is answered as not
// paid (the user left the payment). Only a test's own call to answerForTest may set another
// answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "6001";
	private static String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** Sets the status the next payments are answered with; null restores the unpaid answer. */
	public static void answerForTest(String resultStatus) {
		answer = resultStatus == null ? UNPAID : resultStatus;
	}

	public String pay(String payInfo) {
		// Returns at once and shows no payment screen, unlike the Alipay SDK, whose pay blocks
		// until the user is done.
		return "resultStatus={" + answer + "};memo={" + (answer.equals(UNPAID) ? "用户中途取消" : "") + "};result={" + payInfo + "}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
