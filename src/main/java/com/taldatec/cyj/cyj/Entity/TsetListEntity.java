/*
 * Plain holder for one list row with a title, an id, a score and a date kept as text; every field
 * has a getter and setter, and none of them check or convert values.
 */
package com.taldatec.cyj.cyj.Entity;

public class TsetListEntity {
	private String title;
	private int id;
	private int score;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
