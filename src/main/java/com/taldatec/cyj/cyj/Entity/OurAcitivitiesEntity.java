/*
 * Activity bean with an int arid, click count, texts for title, description, writer and image URL,
 * goodpost, and publish and end times kept as strings. isFeek and isStow are set through setters
 * like the other fields. All fields have plain accessors and default to 0 or null until set.
 */
package com.taldatec.cyj.cyj.Entity;

public class OurAcitivitiesEntity {
	/**
	 * arid is an int here, while ArticalEntity keeps its arid as a long.
	 */
	private int arid;
	private int click;
	private String description;
	private String title;
	private String writer;
	private String imgUrl;
	private int isFeek;
	private int isStow;
	private int goodpost;
	/**
	 * Both times are strings; nothing here parses or compares them.
	 */
	private String publishTime;
	private String endTime;

	public int getArid() {
		return arid;
	}

	public void setArid(int arid) {
		this.arid = arid;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsFeek(int isFeek) {
		this.isFeek = isFeek;
	}

	public void setIsStow(int isStow) {
		this.isStow = isStow;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
