/*
 * Plain holder for two key strings and a pid, each exposed through an unchecked getter/setter
 * pair.
 */
package com.taldatec.cyj.cyj.Entity;

public class ZhifubaoEntity {
	private String BEGIN_PRIVATE_KEY;
	private String BEGIN_PUBLIC_KEY;
	private String pid;

	public String getBEGIN_PRIVATE_KEY() {
		return BEGIN_PRIVATE_KEY;
	}

	/**
	 * The parameter name differs from the field only in case, so the assignment reaches the field
	 * without a this prefix.
	 */
	public void setBEGIN_PRIVATE_KEY(String bEGIN_PRIVATE_KEY) {
		BEGIN_PRIVATE_KEY = bEGIN_PRIVATE_KEY;
	}

	public String getBEGIN_PUBLIC_KEY() {
		return BEGIN_PUBLIC_KEY;
	}

	public void setBEGIN_PUBLIC_KEY(String bEGIN_PUBLIC_KEY) {
		BEGIN_PUBLIC_KEY = bEGIN_PUBLIC_KEY;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
