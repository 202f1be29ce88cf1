/*
 * Mutable data holder for one video item: identity, titles, media and share addresses, publishing
 * metadata, price, counters and per-user flags. Each field has its own getter/setter pair with no
 * validation and no link between fields, so callers fill and read it in any order. Unset fields
 * read as null for objects and as 0 or false for primitives. toString renders only part of the
 * state.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.ArrayList;

public class VideoEntity {
	/**
	 * videoId:视频Id videoHead:小头照片
	 */
	private String videoTitile;
	/**
	 * A primitive long, so an entity whose id was never set reports 0, and callers cannot tell
	 * "unset" from a real id of 0.
	 */
	private long videoId;
	private String videoHead;

	/**
	 * Held by reference: setIds stores the list it is given and getIds returns that same list, so
	 * a change made through either side is seen by both the entity and the caller.
	 */
	private ArrayList<Long> ids;
	private String imgUrl;
	/**
	 * publishtime and publishTime (below) are separate fields with separate accessors,
	 * getPublishtime and getPublishTime; setting one leaves the other untouched, and toString
	 * prints both.
	 */
	private String publishtime;
	private String keywords;
	private String desciption;
	private long count;
	private String writer;

	private int state;
	private int channel;

	/**
	 * Stored as a double, so fractional prices are binary approximations; for example, adding 0.1
	 * and 0.2 yields 0.30000000000000004.
	 */
	private double videoPrice;

	/**
	 * isFeek, isStow and goodpost are plain ints with no range checks; each reads 0 until set.
	 */
	private int isFeek;
	private int isStow;

	private int goodpost;

	private String source;// 厂家
	private String publishTime;// 发布时间
	private String videoType;// 产品类型
	private String bussType;// 视频类型

	private String shareUrl;

	private String shortTitle;// 短标题
	private boolean checked;
	private int favoriteID;

	private String longAddress;
	private String sortAddress;
	private int typeid;

	public int getFavoriteID() {
		return favoriteID;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	public String getLongAddress() {
		return longAddress;
	}

	public void setLongAddress(String longAddress) {
		this.longAddress = longAddress;
	}

	public void setFavoriteID(int favoriteID) {
		this.favoriteID = favoriteID;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getType2name() {
		return type2name;
	}

	public void setType2name(String type2name) {
		this.type2name = type2name;
	}

	/**
	 * Unlike the other String fields, this one starts as an empty string, so getType2name returns
	 * "" rather than null until it is set; setType2name(null) still stores null.
	 */
	private String type2name = "";

	public int getIsFeek() {
		return isFeek;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setIsFeek(int isFeek) {
		this.isFeek = isFeek;
	}

	public int getIsStow() {
		return isStow;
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

	public double getVideoPrice() {
		return videoPrice;
	}

	public void setVideoPrice(double videoPrice) {
		this.videoPrice = videoPrice;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getBussType() {
		return bussType;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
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

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getVideoTitile() {
		return videoTitile;
	}

	public void setVideoTitile(String videoTitile) {
		this.videoTitile = videoTitile;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getVideoHead() {
		return videoHead;
	}

	public void setVideoHead(String videoHead) {
		this.videoHead = videoHead;
	}

	public ArrayList<Long> getIds() {
		return ids;
	}

	public void setIds(ArrayList<Long> ids) {
		this.ids = ids;
	}

	/**
	 * Covers only the fields up to shareUrl; shortTitle, checked, favoriteID, longAddress,
	 * sortAddress, typeid and type2name never appear. String concatenation prints a null field or
	 * list as "null".
	 */
	@Override
	public String toString() {
		return "VideoEntity [videoTitile=" + videoTitile + ", videoId=" + videoId + ", videoHead=" + videoHead
				+ ", ids=" + ids + ", imgUrl=" + imgUrl + ", publishtime=" + publishtime + ", keywords=" + keywords
				+ ", desciption=" + desciption + ", count=" + count + ", writer=" + writer + ", state=" + state
				+ ", channel=" + channel + ", videoPrice=" + videoPrice + ", isFeek=" + isFeek + ", isStow=" + isStow
				+ ", goodpost=" + goodpost + ", source=" + source + ", publishTime=" + publishTime + ", videoType="
				+ videoType + ", bussType=" + bussType + ", shareUrl=" + shareUrl + "]";
	}

}
