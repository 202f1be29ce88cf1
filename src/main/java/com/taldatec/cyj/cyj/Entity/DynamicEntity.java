/*
 * Bean for a dynamic entry: int id, entity type, publish time and title as text, plus a checked
 * flag.
 */
package com.taldatec.cyj.cyj.Entity;

public class DynamicEntity {
	private int id;
	/**
	 * entityType is free text; nothing here limits its values.
	 */
	private String entityType;
	private String publishTime;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * checked defaults to false and changes only through setChecked.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
