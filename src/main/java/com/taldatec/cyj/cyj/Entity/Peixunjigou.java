/*
 * Plain data holder of a long id, thirteen strings and a boolean flag, with a getter and setter
 * per field. The empty constructor leaves every field at its default. The other constructor fills
 * the id and twelve strings, while studentstel_count and zhiding stay null and false until their
 * setters are called.
 */
package com.taldatec.cyj.cyj.Entity;

public class Peixunjigou {
	private long id;
	private String org_name;
	private String comaddress;
	private String com_infor;
	private String com_pic;
	private String studentstel;
	private String fzr_name;
	private String fzr_tel;
	private String fzr_pic;
	private String fzr_jj;
	private String kcjj;
	private String kctj;
	private String videoarrays;

	private String studentstel_count;
	private boolean zhiding;

	/**
	 * Leaves every field at its default, 0, null or false, for code that fills the fields one by
	 * one.
	 */
	public Peixunjigou() {
	}

	// 构造方法
	public Peixunjigou(long id, String organization, String add, String instru,
			String pictureUrl, String phone, String cetname, String certel,
			String ceturl, String ceturlpic, String kcjj, String kctj,
			String videoarrrays) {
		// Parameters map by position, not by name: organization goes to org_name, cetname to
		// fzr_name, certel to fzr_tel, ceturl to fzr_pic and ceturlpic to fzr_jj, so callers must
		// pass values in this order.
		this.id = id;
		this.org_name = organization;
		this.comaddress = add;
		this.com_infor = instru;
		this.com_pic = pictureUrl;
		this.studentstel = phone;
		this.fzr_name = cetname;
		this.fzr_tel = certel;
		this.fzr_pic = ceturl;
		this.fzr_jj = ceturlpic;
		this.kcjj = kcjj;
		this.kctj = kctj;
		this.videoarrays = videoarrrays;
	}

	public String getStudentstel_count() {
		return studentstel_count;
	}

	public void setStudentstel_count(String studentstel_count) {
		this.studentstel_count = studentstel_count;
	}

	/**
	 * Returns the primitive, so a flag that was never set reads false.
	 */
	public boolean getZhiding() {
		return zhiding;
	}

	public void setZhiding(boolean zhiding) {
		this.zhiding = zhiding;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getComaddress() {
		return comaddress;
	}

	public void setComaddress(String comaddress) {
		this.comaddress = comaddress;
	}

	public String getCom_infor() {
		return com_infor;
	}

	public void setCom_infor(String com_infor) {
		this.com_infor = com_infor;
	}

	public String getCom_pic() {
		return com_pic;
	}

	public void setCom_pic(String com_pic) {
		this.com_pic = com_pic;
	}

	public String getStudentstel() {
		return studentstel;
	}

	public void setStudentstel(String studentstel) {
		this.studentstel = studentstel;
	}

	public String getFzr_name() {
		return fzr_name;
	}

	public void setFzr_name(String fzr_name) {
		this.fzr_name = fzr_name;
	}

	public String getFzr_tel() {
		return fzr_tel;
	}

	public void setFzr_tel(String fzr_tel) {
		this.fzr_tel = fzr_tel;
	}

	public String getFzr_pic() {
		return fzr_pic;
	}

	public void setFzr_pic(String fzr_pic) {
		this.fzr_pic = fzr_pic;
	}

	public String getFzr_jj() {
		return fzr_jj;
	}

	public void setFzr_jj(String fzr_jj) {
		this.fzr_jj = fzr_jj;
	}

	public String getKcjj() {
		return kcjj;
	}

	public void setKcjj(String kcjj) {
		this.kcjj = kcjj;
	}

	public String getKctj() {
		return kctj;
	}

	public void setKctj(String kctj) {
		this.kctj = kctj;
	}

	public String getVideoarrays() {
		return videoarrays;
	}

	public void setVideoarrays(String videoarrays) {
		this.videoarrays = videoarrays;
	}
}
