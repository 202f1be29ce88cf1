/*
 * One home pager slide: image URL, video id, an int type and a nested ArticalEntity that stays
 * null unless setArticalEntity is called.
 */
package com.taldatec.cyj.cyj.Entity;

public class HomeFrgViewpagerEntity {
	private String imgUrl;
	private int videoId;
	private int type;
	/**
	 * The article is held by reference, not copied.
	 */
	private ArticalEntity articalEntity;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArticalEntity getArticalEntity() {
		return articalEntity;
	}

	public void setArticalEntity(ArticalEntity articalEntity) {
		this.articalEntity = articalEntity;
	}
}
