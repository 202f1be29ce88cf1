/*
 * Read-only pair of tid and money with no setters, so it is filled only by reflection-based
 * parsing.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 用餐豆购买的 VIP 卡
 */
public class VipCard {
	private int tid;
	private int money;

	public int getTid() {
		return tid;
	}

	public int getMoney() {
		return money;
	}
}
