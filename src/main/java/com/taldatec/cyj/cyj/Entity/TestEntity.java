/*
 * A test: id, total score, title, date as text and its QuestionEntity list, where each question
 * carries its own answers and current pick.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.ArrayList;

public class TestEntity {
	private int id;
	private int score;
	private String titile;
	private String date;
	/**
	 * questionList stays null until set and is held by reference.
	 */
	private ArrayList<QuestionEntity> questionList;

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

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<QuestionEntity> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<QuestionEntity> questionList) {
		this.questionList = questionList;
	}
}
