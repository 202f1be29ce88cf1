/*
 * Serializable record of one member's account and profile data, read and written through plain
 * getters and setters with no validation. In this document the current instance is cached in
 * SharedPreUtil. It is replaced by a fresh copy parsed from server replies after a purchase or a
 * balance check, and its mid is the key sent in requests. Some times are held as long numbers and
 * others as strings, and nothing here converts between them.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

/**
 * 会员
 */
public class User implements Serializable {
	/**
	 * Java serialization compares this value when reading an instance back. Keep it fixed unless
	 * stored copies are meant to be rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Key for the member in requests: GoodCenterActivity sends it as mid, MyWalletActivity as id,
	 * and MainTabActivity puts it in the message query string.
	 */
	private long mid;
	private long vip_expiration_time;
	private String uname;
	private String mtype;
	/**
	 * A string kept separately from the numeric mid; the requests shown in this document identify
	 * the member by mid, not by this value.
	 */
	private String userId;
	private String sex;
	private int rank;
	private String memlevel;
	private String uptime;
	private String exptime;
	/**
	 * MyWalletActivity shows this number followed by 餐豆 and overwrites it with the server's value
	 * on each resume. GoodCenterActivity also replaces the whole User after a recorded purchase.
	 */
	private int money;
	/**
	 * Free text like the other profile strings below; no setter here checks the format or rejects
	 * null.
	 */
	private String email;
	private long scores;
	private long matt;
	private int spacesta;
	private String face;
	private String safequestion;
	private String safeanser;
	private String loginIp;
	private String birthdate;
	private String job;
	private String hobby;
	private String area;
	private String industry;
	private String signature;
	private String recommendCode;
	private long loginTime;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public long getVip_expiration_time() {
		return vip_expiration_time;
	}

	public void setVip_expiration_time(long vip_expiration_time) {
		this.vip_expiration_time = vip_expiration_time;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getMemlevel() {
		return memlevel;
	}

	public void setMemlevel(String memlevel) {
		this.memlevel = memlevel;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getExptime() {
		return exptime;
	}

	public void setExptime(String exptime) {
		this.exptime = exptime;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getScores() {
		return scores;
	}

	public void setScores(long scores) {
		this.scores = scores;
	}

	public long getMatt() {
		return matt;
	}

	public void setMatt(long matt) {
		this.matt = matt;
	}

	public int getSpacesta() {
		return spacesta;
	}

	public void setSpacesta(int spacesta) {
		this.spacesta = spacesta;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSafequestion() {
		return safequestion;
	}

	public void setSafequestion(String safequestion) {
		this.safequestion = safequestion;
	}

	public String getSafeanser() {
		return safeanser;
	}

	public void setSafeanser(String safeanser) {
		this.safeanser = safeanser;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	@Override
	public String toString() {
		// Prints only mid, uname, userId and rank, so log output built from it leaves out contact,
		// login and security-question fields.
		return "User [mid=" + mid + ", uname=" + uname + ", userId=" + userId + ", rank=" + rank + "]";
	}
}
