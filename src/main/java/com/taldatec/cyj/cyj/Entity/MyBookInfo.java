/*
 * Serializable, read-only book record passed between screens as an Intent extra. BuyBookActivity
 * sends id as aid and money as the price, and loads imageurl after rootPhpUrl.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

/**
 * 专家的书：封面 imageurl 相对 rootPhpUrl，money 为餐豆价格
 */
public class MyBookInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String imageurl;
	private String description;
	private int money;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getDescription() {
		return description;
	}

	public int getMoney() {
		return money;
	}
}
