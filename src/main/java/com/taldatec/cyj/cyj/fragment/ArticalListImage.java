/*
 * Plain holder for one article list entry with id, title, goodpost, description and image address
 * fields, filled through setters.
 */
package com.taldatec.cyj.cyj.fragment;

public class ArticalListImage {
	private int id;
	private String title;
	private int goodpost;
	private String description;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
