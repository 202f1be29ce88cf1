/*
 * One test question: id, score, title, its answer options, and the current pick held in choiceed
 * and maker.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.ArrayList;

public class QuestionEntity {
	private int id;
	private int score;
	private String titile;
	/**
	 * answerList stays null until set, so callers must check before iterating.
	 */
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

	/** 选中的是第几个选项，0 为未选 */
	private int choiceed;
	/** 选中的答案 id，0 为未答 */
	private int maker;

	public int getChoiceed() {
		return choiceed;
	}

	public void setChoiceed(int choiceed) {
		this.choiceed = choiceed;
	}

	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}
}
