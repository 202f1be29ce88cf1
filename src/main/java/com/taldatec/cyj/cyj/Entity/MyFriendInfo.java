/*
 * Serializable record of one friend link, holding boxed Integer and Long fields and a nested
 * MemberEntity, with a getter and setter for each and a toString over the simple fields.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

/** 
 * 好友
 */
public class MyFriendInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts older serialized forms after field changes,
	 * leaving fields missing from the stream at their defaults and ignoring unknown ones, instead
	 * of failing.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are boxed, so each stays null until set, and unboxing a null getter result into
	 * int or long throws NullPointerException.
	 */
	private Integer id;
	private Integer fid;
	private String floginid;
	private String funame;
	private Integer mid;
	private Long addtime;
	private Integer ftype;
	private Integer groupid;//组别id
	private String description;
	/**
	 * Serializing a MyFriendInfo also serializes member, so when member is set its class must be
	 * serializable too.
	 */
	private MemberEntity member;
	
	public MemberEntity getMember() {
		return member;
	}
	public void setMember(MemberEntity member) {
		this.member = member;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getFid() {
		return fid;
	}
	public void setFid(Integer fid) {
		this.fid = fid;
	}
	public String getFloginid() {
		return floginid;
	}
	public void setFloginid(String floginid) {
		this.floginid = floginid;
	}
	public String getFuname() {
		return funame;
	}
	public void setFuname(String funame) {
		this.funame = funame;
	}
	public Integer getMid() {
		return mid;
	}
	public void setMid(Integer mid) {
		this.mid = mid;
	}
	public Long getAddtime() {
		return addtime;
	}
	public void setAddtime(Long addtime) {
		this.addtime = addtime;
	}
	public Integer getFtype() {
		return ftype;
	}
	public void setFtype(Integer ftype) {
		this.ftype = ftype;
	}
	public Integer getGroupid() {
		return groupid;
	}
	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toString() {
		// member is left out, so the nested member is not printed.
		return "MyFriendInfo [id=" + id + ", fid=" + fid + ", floginid=" + floginid + ", funame=" + funame + ", mid=" + mid + ", addtime=" + addtime + ", ftype=" + ftype + ", groupid=" + groupid + ", description=" + description + "]";
	}
  
	
}
