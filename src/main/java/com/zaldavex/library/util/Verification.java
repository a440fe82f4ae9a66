/*
 * Regex phone checks: a mobile number is 11 digits starting with 1 and then 3 to 9; a landline
 * number is 7 or 8 digits, optionally preceded by an area code that starts with 0 and an optional
 * hyphen.
 */
package com.zaldavex.library.util;

import java.util.regex.Pattern;

public class Verification {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

	/** 手机号码 */
	public static boolean isMobile(String str) {
		return MOBILE.matcher(str).matches();
	}

	/** 固定电话 */
	public static boolean isPhone(String str) {
		return PHONE.matcher(str).matches();
	}
}
