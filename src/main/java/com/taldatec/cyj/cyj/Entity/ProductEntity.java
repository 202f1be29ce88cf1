/*
 * Product with id, name, old and new prices as whole ints, group count and url, with plain getters
 * and setters.
 */
package com.taldatec.cyj.cyj.Entity;

public class ProductEntity {
	private int id;
	private String name;
	/**
	 * Prices are ints with no unit stated here, so any difference between oldPrice and newPrice is
	 * also a whole number.
	 */
	private int oldPrice;
	private int newPrice;
	private int groupcount;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public int getGroupcount() {
		return groupcount;
	}

	public void setGroupcount(int groupcount) {
		this.groupcount = groupcount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
