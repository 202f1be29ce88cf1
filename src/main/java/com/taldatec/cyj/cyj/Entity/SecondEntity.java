/*
 * Serializable entry of titile and sid. SearchFrg1GridViewAdapter passes one as the "hfve" extra,
 * which requires Serializable.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

public class SecondEntity implements Serializable {
	private static final long serialVersionUID = 1L;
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
