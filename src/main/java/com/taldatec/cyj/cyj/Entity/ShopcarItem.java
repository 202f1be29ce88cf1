/*
 * Read-only cart item that BuyBookActivity fills with Gson; that screen reads only aid, using it
 * as the order id.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 购物车里的一件商品：aid 是订单号，pid 是视频
 */
public class ShopcarItem {
	private int aid;
	private long pid;
	private String pname;
	private String oldinfo;
	private String imageurl;
	private int money;

	public int getAid() {
		return aid;
	}

	public long getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public String getOldinfo() {
		return oldinfo;
	}

	public String getImageurl() {
		return imageurl;
	}

	public int getMoney() {
		return money;
	}
}
