/*
 * Plain data holder of four long fields and three strings, each with a getter and setter that does
 * no checking or conversion.
 */
package com.taldatec.cyj.cyj.Entity;

public class History {

	private long id;
	private long mid;
	private String exchangtype;
	/**
	 * The amount is kept as a String, so any arithmetic on it needs the caller to parse it first.
	 */
	private String exchangemoney;
	private String buytitle;
	/**
	 * A bare long; this class fixes no unit or time zone for it.
	 */
	private long addtime;
	private long buyid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public String getExchangtype() {
		return exchangtype;
	}

	public void setExchangtype(String exchangtype) {
		this.exchangtype = exchangtype;
	}

	public String getExchangemoney() {
		return exchangemoney;
	}

	public void setExchangemoney(String exchangemoney) {
		this.exchangemoney = exchangemoney;
	}

	public String getBuytitle() {
		return buytitle;
	}

	public void setBuytitle(String buytitle) {
		this.buytitle = buytitle;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public long getBuyid() {
		return buyid;
	}

	public void setBuyid(long buyid) {
		this.buyid = buyid;
	}

}
