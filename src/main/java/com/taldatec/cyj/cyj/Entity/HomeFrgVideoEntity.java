/*
 * Plain data holder of strings and long ids for one video entry, with a getter and setter per
 * field and no logic.
 */
package com.taldatec.cyj.cyj.Entity;

// 实体类： 根据课程分类的 实体类
public class HomeFrgVideoEntity {
	private String type2name;
	private long videoId;
	private String titile;
	private String imgUrl;
	private String shorttitle;
	private long count;
	private long typeId;

	public String getType2name() {
		return type2name;
	}

	public void setType2name(String type2name) {
		this.type2name = type2name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public long getVideoId() {
		return videoId;
	}

	/**
	 * The setter is spelled setVideoid, with a lower-case i, unlike getVideoId, so code that finds
	 * setters by property name must use this spelling.
	 */
	public void setVideoid(long videoid) {
		this.videoId = videoid;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Declared after its accessors, which does not matter in Java; it behaves like the other
	 * fields.
	 */
	private String status;

}
