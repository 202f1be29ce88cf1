/*
 * Serializable message record with sender name, subject, body, send time and sender and receiver
 * ids, all read-only, plus a changeable checked flag.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

/**
 * 消息
 */
public class MyMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String uname;
	private String subject;
	private String message;
	private long sendtime;
	private long fromid;
	private long toid;
	/**
	 * transient keeps checked out of Java serialization, so a message passed in an Intent arrives
	 * unchecked.
	 */
	private transient boolean checked;

	public long getId() {
		return id;
	}

	public String getUname() {
		return uname;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public long getSendtime() {
		return sendtime;
	}

	public long getFromid() {
		return fromid;
	}

	public long getToid() {
		return toid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
