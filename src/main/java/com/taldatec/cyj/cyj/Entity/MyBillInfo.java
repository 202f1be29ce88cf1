/*
 * Read-only bill entry: description, int money, a long time and an int state. There are no
 * setters, so values come from outside this class.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 账单
 */
public class MyBillInfo {
	private String description;
	private int money;
	private long time;
	private int state;

	public String getDescription() {
		return description;
	}

	public int getMoney() {
		return money;
	}

	public long getTime() {
		return time;
	}

	public int getState() {
		return state;
	}
}
