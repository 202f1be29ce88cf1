/*
 * Read-only search hit with long id, typeid, title, litpic, description and goodpost, filled from
 * outside since there are no setters.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 搜索结果的一项
 */
public class SearchResultItem {
	private long id;
	private int typeid;
	private String title;
	private String litpic;
	private String description;
	private int goodpost;

	public long getId() {
		return id;
	}

	public int getTypeid() {
		return typeid;
	}

	public String getTitle() {
		return title;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getDescription() {
		return description;
	}

	public int getGoodpost() {
		return goodpost;
	}
}
