// Stand-in for the QQ SDK: QQ is not installed here, so a sign-in is answered at once as
// cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
		return 0;
	}
}
