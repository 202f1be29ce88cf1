/*
 * Wraps one shared Gson instance and Gson's tree parser. query reads one top-level field as text,
 * getObjectList reads a JSON array into a typed list, and getObject and getJsonStr convert between
 * JSON and objects. All of them go through the single gson field, except query, which uses
 * JsonParser directly.
 */
package com.taldatec.cyj.cyj.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的简单封装
 */
public class GsonUtil {
	private static final Gson gson = new Gson();

	/** 顶层字段的值：字符串和数字原样返回，对象和数组返回 json 文本；没有时返回 null */
	public static String query(String json, String key) {
		if (json == null) {
			return null;
		}
		// The whole text is parsed as an object. For {"n":5} and key n this gives "5"; for
		// {"a":[1]} and key a it gives "[1]"; a missing key or a JSON null gives null.
		JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** json 数组转为列表；json 为空时返回空列表 */
	public static <T> List<T> getObjectList(String json, Class<T> cls) {
		// getParameterized builds the List<cls> type at run time. With the erased List.class
		// alone, Gson would fill the list with its own map objects instead of cls. A JSON text of
		// just null also parses to null, and that too ends as an empty list.
		List<T> list = json == null ? null : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		return list == null ? new ArrayList<T>() : list;
	}

	public static <T> T getObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String getJsonStr(Object object) {
		return gson.toJson(object);
	}
}
