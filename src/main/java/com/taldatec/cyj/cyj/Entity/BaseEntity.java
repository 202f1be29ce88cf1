package com.taldatec.cyj.cyj.Entity;

import com.google.gson.Gson;

/**
 * 
 * 实体基类。
 * 
 */
public class BaseEntity {

	/**
	 * 
	 * 
	 * @param json
	 *            json格式的字符串
	 * @return VideoGroud 对象
	 */
	public static VideoGroud getByJson(String json) {
		Gson gson = new Gson();
		// Gson returns null for null input and throws JsonSyntaxException on malformed JSON.
		return gson.fromJson(json, VideoGroud.class);
	}

}
