/*
 * Article bean with plain getters and setters. It holds a long arid, type and goodpost ints, a
 * click count, texts for title, description, image, writer and type, and a favorite id. A separate
 * checked flag sits at the end of the class with its own accessor pair.
 */
package com.taldatec.cyj.cyj.Entity;

public class ArticalEntity {
	/**
	 * arid is a long here, while OurAcitivitiesEntity keeps its arid as an int.
	 */
	private long arid;
	private int goodpost;
	private int typeid;
	/**
	 * Both times are kept as strings in whatever form they arrive; nothing here parses or compares
	 * them.
	 */
	private String endTime;
	private String titile;
	private String description;
	private String img;
	private String footer;
	private int isFeek;
	private int isStow;
	private int click;
	private String writer;
	private String publishTime;
	/**
	 * favoriteId defaults to 0 until set.
	 */
	private int favoriteId;
	private String type;

	public long getArid() {
		return arid;
	}

	public void setArid(long arid) {
		this.arid = arid;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setIsFeek(int isFeek) {
		this.isFeek = isFeek;
	}

	public void setIsStow(int isStow) {
		this.isStow = isStow;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * checked defaults to false for every new object.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
