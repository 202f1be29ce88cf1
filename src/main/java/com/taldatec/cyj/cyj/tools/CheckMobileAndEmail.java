/*
 * Checks whether a string has the form of an email address; null is rejected.
 */
package com.taldatec.cyj.cyj.tools;

import java.util.regex.Pattern;

/**
 * 邮箱格式检查
 */
public class CheckMobileAndEmail {
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
