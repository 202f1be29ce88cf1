/*
 * Read-only record of one nearby member (mid, face, uname); with no setters, only reflection-based
 * parsing can fill it.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 附近的人
 */
public class UserInfo {
	private long mid;
	private String face;
	private String uname;

	public long getMid() {
		return mid;
	}

	public String getFace() {
		return face;
	}

	public String getUname() {
		return uname;
	}
}
