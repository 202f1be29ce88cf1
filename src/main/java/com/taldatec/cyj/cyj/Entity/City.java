/*
 * City name and code, read-only; there are no setters, so both are filled from outside this class.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 城市
 */
public class City {
	private String cityname;
	private String citycode;

	public String getCityname() {
		return cityname;
	}

	public String getCitycode() {
		return citycode;
	}
}
