/*
 * A search category: a title and its SecondEntity list, the same list type that
 * SearchFrg1GridViewAdapter takes.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.ArrayList;

public class SearchFrg1Entity {
	private String titile;
	/**
	 * Null until set, and held by reference, not copied.
	 */
	private ArrayList<SecondEntity> secondEntityList;

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public ArrayList<SecondEntity> getSecondEntityList() {
		return secondEntityList;
	}

	public void setSecondEntityList(ArrayList<SecondEntity> secondEntityList) {
		this.secondEntityList = secondEntityList;
	}
}
