/*
 * Serializable member record that carries only the face field; it has a getter but no setter.
 */
package com.taldatec.cyj.cyj.Entity;

import java.io.Serializable;

/**
 * 好友的会员信息
 */
public class MemberEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String face;

	public String getFace() {
		return face;
	}
}
