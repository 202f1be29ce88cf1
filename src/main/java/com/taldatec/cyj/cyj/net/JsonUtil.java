/*
 * Converts between JSON and objects with a single Gson instance. Its String adapter is replaced,
 * so a String field whose JSON value is an object or array receives that value's JSON text. A null
 * value stays null. Other values are read as text. Both methods return Object, and callers cast
 * the result.
 */
package com.taldatec.cyj.cyj.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * json 与对象的转换。字符串字段读到对象或数组时保存其 json 文本。
 */
public class JsonUtil {
	private static final Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
		@Override
		public void write(JsonWriter out, String value) throws IOException {
			// Strings are written as plain JSON strings; only reading differs from the default.
			out.value(value);
		}

		@Override
		public String read(JsonReader in) throws IOException {
			JsonToken token = in.peek();
			if (token == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
				// Consumes the whole nested value, so reading continues after it. For example, a
				// result field {"a":1} bound to a String becomes the text {"a":1}.
				JsonElement element = JsonParser.parseReader(in);
				return element.toString();
			}
			return in.nextString();
		}
	}).create();

	public static Object jsonToBean(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public static Object jsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
