/*
 * Keeps app settings and the logged-in user in the private preferences file "hg". init must run
 * before the first getInstance, because the constructor needs the stored context. The user is
 * stored as Gson JSON and rebuilt on every read.
 */
package com.taldatec.cyj.cyj.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taldatec.cyj.cyj.Entity.User;

/**
 * 本地保存的设置和当前登录的用户。init 由 Application 调用。
 */
public class SharedPreUtil {
	private static final String KEY_START_PAGE = "startPage";
	private static final String KEY_USER = "user";
	private static final String KEY_ZHIDING = "zhidingJigous";
	/**
	 * Built on the first getInstance after init, and dropped again by each init.
	 */
	private static SharedPreUtil sharedPreUtil;
	private static Context context;
	private final SharedPreferences sp;

	private SharedPreUtil() {
		sp = context.getSharedPreferences("hg", Context.MODE_PRIVATE);
	}

	public static void init(Context ctx) {
		// Keeps the application context, so no activity is held by this static field.
		context = ctx.getApplicationContext();
		// Clears the instance so the next getInstance rebuilds it with the new context.
		sharedPreUtil = null;
	}

	public static SharedPreUtil getInstance() {
		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil();
		}
		return sharedPreUtil;
	}

	/** 0为第一次开启应用，1不为第一次开启应用 */
	public int getStartPage() {
		return sp.getInt(KEY_START_PAGE, 0);
	}

	public void putStartPageNum(int num) {
		// commit writes synchronously before returning.
		sp.edit().putInt(KEY_START_PAGE, num).commit();
	}

	/** 没有登录的用户时返回 userId 为空的 User */
	public User getUser() {
		String json = sp.getString(KEY_USER, null);
		// With no stored user, a fresh User is returned, never null. Each call returns a new
		// object, so changes to it are not saved until putUser.
		return json == null ? new User() : new Gson().fromJson(json, User.class);
	}

	public void putUser(User user) {
		sp.edit().putString(KEY_USER, new Gson().toJson(user)).commit();
	}

	/** 置顶的培训机构，格式 "|id||id|"，没有时为空串 */
	public String getZhidingJigous() {
		// Defaults to an empty string when nothing has been saved.
		return sp.getString(KEY_ZHIDING, "");
	}

	public void putZhidingJigous(String zhiding) {
		sp.edit().putString(KEY_ZHIDING, zhiding).commit();
	}

	public void DeleteUser() {
		// After removal, getUser returns a fresh empty User.
		sp.edit().remove(KEY_USER).commit();
	}
}
