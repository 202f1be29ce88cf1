/*
 * Category of videos or articles built from JSON with Gson. getListByJson is the entry point, and
 * it also fills each nested VideoGroud and its Video list.
 */
package com.taldatec.cyj.cyj.Entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频或文章的分类，subArctype 是它下面的合集
 */
public class VideoType {
	private int id;
	private String typename;
	private List<VideoGroud> subArctype;

	/**
	 * The anonymous TypeToken keeps the generic element type, so Gson builds VideoType objects
	 * rather than maps. A null input string yields null.
	 */
	public static ArrayList<VideoType> getListByJson(String jsonArray) {
		return new Gson().fromJson(jsonArray, new TypeToken<ArrayList<VideoType>>() {
		}.getType());
	}

	public int getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

	public List<VideoGroud> getSubArctype() {
		return subArctype;
	}
}
