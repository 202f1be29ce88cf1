/*
 * Read-only publication record: id, title and publish date as a long.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 我的发布
 */
public class MyPubInfo {
	private long id;
	private String title;
	private long pubdate;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getPubdate() {
		return pubdate;
	}
}
