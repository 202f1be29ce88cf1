/*
 * Goods record with int id and money, a name, and num kept as text, with plain getters and
 * setters.
 */
package com.taldatec.cyj.cyj.Entity;

public class GoodsEntity {
	private int id;
	/**
	 * num is a String, so any arithmetic on it needs parsing first.
	 */
	private String num;
	private int money;
	private String pname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
