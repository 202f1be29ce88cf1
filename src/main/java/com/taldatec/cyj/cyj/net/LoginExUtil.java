/*
 * Looks up or creates a member by third-party openId and platform, sharing one synchronous request
 * path. A null result covers "not found", any non-zero state and any error alike, so callers
 * cannot tell these apart.
 */
package com.taldatec.cyj.cyj.net;

import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方（QQ、微博）登录：按 openId 查找或创建会员。会阻塞，须在子线程中调用。
 */
public class LoginExUtil {

	public static User getUser(String openId, String platform) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openId", openId);
		params.put("platform", platform);
		return request(params, HttpUrl.loginEx());
	}

	public static User createUser(String uname, String openId, String platform) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uname", uname);
		params.put("openId", openId);
		params.put("platform", platform);
		return request(params, HttpUrl.createUserEx());
	}

	/** state 为 0 时返回会员，否则或出错时返回 null */
	private static User request(Map<String, Object> params, String url) {
		try {
			// A synchronous call, which is why these methods must not run on the UI thread.
			String data = HttpNet.getParamstResult(params, url);
			if (data != null) {
				JsonResult result = jsonToEntity.parseJsonResult(data);
				// Any non-zero state gives null, the same as a network failure.
				if (result.getState() == 0) {
					return jsonToEntity.jsonToUser(result.getResult());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
