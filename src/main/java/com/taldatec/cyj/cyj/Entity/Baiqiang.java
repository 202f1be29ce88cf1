/*
 * Pair of a company name and its logo bitmap, fixed at construction and shown by BaiqiangAdapter.
 */
package com.taldatec.cyj.cyj.Entity;

import android.graphics.Bitmap;

/**
 * 百强餐饮企业：名称和标志
 */
public class Baiqiang {
	private final String name;
	private final Bitmap logo;

	public Baiqiang(String name, Bitmap logo) {
		this.name = name;
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public Bitmap getLogo() {
		return logo;
	}
}
