/*
 * Holds two int scores that getByJson fills from JSON with Gson, matching the keys scores and
 * scores_sign to the field names.
 */
package com.taldatec.cyj.cyj.Entity;

import com.google.gson.Gson;

public class CheckInfo {

	private int scores;
	private int scores_sign;

	public int getScores() {
		return scores;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public int getScores_sign() {
		return scores_sign;
	}

	public void setScores_sign(int scores_sign) {
		this.scores_sign = scores_sign;
	}

	/**
	 * A new Gson is built on each call.
	 */
	public static CheckInfo getByJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, CheckInfo.class);
	}
}
