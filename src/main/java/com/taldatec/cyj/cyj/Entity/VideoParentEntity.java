/*
 * Pairs a desciption string with a list of VideoEntity items through plain accessors. The list
 * reference is stored exactly as given, so later changes the caller makes to it show through here.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.List;

public class VideoParentEntity {
	private String wenzhang;
	private String shipin;
	private String desciption;
	private List<VideoEntity> videoEntities;

	public void setWenzhang(String wenzhang) {
		this.wenzhang = wenzhang;
	}

	public void setShipin(String shipin) {
		this.shipin = shipin;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public List<VideoEntity> getVideoEntities() {
		return videoEntities;
	}

	public void setVideoEntities(List<VideoEntity> videoEntities) {
		this.videoEntities = videoEntities;
	}
}
