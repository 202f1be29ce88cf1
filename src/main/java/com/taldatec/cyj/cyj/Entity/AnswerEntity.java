/*
 * One answer option of a question: its text, held in the field context, and its id; QuestionEntity
 * holds a list of these.
 */
package com.taldatec.cyj.cyj.Entity;

public class AnswerEntity {
	private String context;
	private int id;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
