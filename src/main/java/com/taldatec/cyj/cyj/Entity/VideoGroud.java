/*
 * Collection of videos, extending BaseEntity and filled by reflection-based parsing, as Gson does
 * when VideoType.getListByJson builds each subArctype list. Only typename and content can be
 * changed after parsing.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.List;

/**
 * 视频合集（栏目），subArchivesList 是其中的视频
 */
public class VideoGroud extends BaseEntity {
	private long id;
	private String typename;
	private String typeimg;
	private String seotitle;
	private String content;
	private long playclick;
	private int price;
	/**
	 * Gson leaves this null when the source JSON has no such list, so check it before iterating.
	 */
	private List<Video> subArchivesList;

	public long getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypeimg() {
		return typeimg;
	}

	public String getSeotitle() {
		return seotitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPlayclick() {
		return playclick;
	}

	/** 整套购买的价格（餐豆），0 为不整套出售 */
	public int getPrice() {
		return price;
	}

	public List<Video> getSubArchivesList() {
		return subArchivesList;
	}
}
