/*
 * Record of one video inside a VideoGroud's subArchivesList. Only long_address has a setter, so
 * every other field comes from reflection-based parsing and stays fixed afterwards. Callers may
 * still swap the address.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 合集里的视频，直播和预告也用它：livestarttime/liveendtime 为秒
 */
public class Video {
	private long id;
	private String title;
	private String description;
	private String voideotype;
	private String busstype;
	private String writer;
	private int typeid;
	private String long_address;
	/**
	 * Because these hold seconds, multiply by 1000 before comparing with
	 * System.currentTimeMillis(); for example, 1500 becomes 1 500 000 ms.
	 */
	private long livestarttime;
	private long liveendtime;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getVoideotype() {
		return voideotype;
	}

	public String getBusstype() {
		return busstype;
	}

	public String getWriter() {
		return writer;
	}

	public int getTypeid() {
		return typeid;
	}

	public String getLong_address() {
		return long_address;
	}

	public void setLong_address(String long_address) {
		this.long_address = long_address;
	}

	public long getLivestarttime() {
		return livestarttime;
	}

	public long getLiveendtime() {
		return liveendtime;
	}
}
