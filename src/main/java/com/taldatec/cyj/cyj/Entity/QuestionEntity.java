package com.taldatec.cyj.cyj.Entity;

import java.util.ArrayList;

public class QuestionEntity {
	private int id;
	private int score;
	private String titile;
	private ArrayList<AnswerEntity> answerList;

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

	public ArrayList<AnswerEntity> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(ArrayList<AnswerEntity> answerList) {
		this.answerList = answerList;
	}
}
