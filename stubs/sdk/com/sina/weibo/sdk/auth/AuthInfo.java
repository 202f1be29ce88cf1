// Stand-in for the Weibo SDK: the app key, redirect address and scope of a sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	/**
	 * Ignores every argument, where the Weibo SDK keeps them for the sign-in.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
