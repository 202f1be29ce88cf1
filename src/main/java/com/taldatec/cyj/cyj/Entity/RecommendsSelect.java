/*
 * Holds four int values with getters and setters, and toString prints all four as name=value pairs
 * in one bracketed line.
 */
package com.taldatec.cyj.cyj.Entity;

public class RecommendsSelect {
	/**
	 * Primitive fields, so any value left unset reads 0.
	 */
	private int peopleCount;
	private int myMoney;
	private int peopleMoney;
	private int myIntegration;

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public int getMyMoney() {
		return myMoney;
	}

	public void setMyMoney(int myMoney) {
		this.myMoney = myMoney;
	}

	public int getPeopleMoney() {
		return peopleMoney;
	}

	public void setPeopleMoney(int peopleMoney) {
		this.peopleMoney = peopleMoney;
	}

	public int getMyIntegration() {
		return myIntegration;
	}

	public void setMyIntegration(int myIntegration) {
		this.myIntegration = myIntegration;
	}

	@Override
	public String toString() {
		// For example, peopleCount 3 with the rest unset gives RecommendsSelect [peopleCount=3,
		// myMoney=0, peopleMoney=0, myIntegration=0].
		return "RecommendsSelect [peopleCount=" + peopleCount + ", myMoney="
				+ myMoney + ", peopleMoney=" + peopleMoney + ", myIntegration="
				+ myIntegration + "]";
	}
	
}
