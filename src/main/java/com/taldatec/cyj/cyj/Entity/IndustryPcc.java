/*
 * Industry type: a boxed Integer id, which can be null unlike the int ids elsewhere, and its type
 * name.
 */
package com.taldatec.cyj.cyj.Entity;

public class IndustryPcc {
	private Integer id;
	private String typename;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
