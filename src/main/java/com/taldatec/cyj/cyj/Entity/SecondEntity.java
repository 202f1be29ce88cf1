package com.taldatec.cyj.cyj.Entity;

public class SecondEntity {
	private String titile;
	private int sid;

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}
}
