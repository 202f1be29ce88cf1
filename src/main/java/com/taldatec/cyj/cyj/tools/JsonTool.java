/*
 * Walks a JSON tree one key at a time along a path split on ">" and returns the value it reaches
 * as text. Every step but the last must land on an object, and any missing or null value on the
 * way gives null.
 */
package com.taldatec.cyj.cyj.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 按路径取 json 里的值，路径用 ">" 分级，如 "result>all"
 */
public class JsonTool {
	/** 字符串原样返回，数字、对象和数组返回 json 文本；json 为空或没有这个值时返回 null */
	public static String query(String json, String path) {
		if (json == null || json.isEmpty()) {
			return null;
		}
		JsonElement value = JsonParser.parseString(json);
		// For path "result>all" and {"result":{"all":3}}, the walk goes result, then all, and
		// returns "3". If result held an array instead, the next step finds no object and returns
		// null.
		for (String key : path.split(">")) {
			if (!value.isJsonObject()) {
				return null;
			}
			value = value.getAsJsonObject().get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
		}
		// Only string primitives lose their quotes. Numbers and booleans come back in their JSON
		// form, such as "3" or "true", and objects and arrays as JSON text.
		return value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : value.toString();
	}
}
