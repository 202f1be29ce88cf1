/*
 * Home recommendation bean. It holds an image URL, int id, typeid, goodpost and count, and texts
 * for status, titile, guanjianci, xinzi, chengshi, writer and time. Every field is set through its
 * own setter, and the ints default to 0 and the strings to null until a setter runs.
 */
package com.taldatec.cyj.cyj.Entity;

public class HomeFrgRecumentEntity {
	private String imgUrl;
	private int id;
	private int typeid;
	private int goodpost;
	/**
	 * count defaults to 0 when never set.
	 */
	private int count;
	private String status;
	private String titile;
	private String guanjianci;
	private String xinzi;
	private String chengshi;
	private String writer;
	/**
	 * time is held as text, so ordering by it depends on its string form.
	 */
	private String time;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getGuanjianci() {
		return guanjianci;
	}

	public void setGuanjianci(String guanjianci) {
		this.guanjianci = guanjianci;
	}

	public String getXinzi() {
		return xinzi;
	}

	public void setXinzi(String xinzi) {
		this.xinzi = xinzi;
	}

	public String getChengshi() {
		return chengshi;
	}

	public void setChengshi(String chengshi) {
		this.chengshi = chengshi;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
