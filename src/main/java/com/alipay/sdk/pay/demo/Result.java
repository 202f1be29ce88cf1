/*
 * Splits the raw payment result on semicolons and keeps three public fields, each taken from a
 * key={value} part. A field stays null when the input is null, when its key is missing, or when
 * its part is not wrapped in braces.
 */
package com.alipay.sdk.pay.demo;

/**
 * 支付宝的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// "resultStatus" also starts with "result", so it must be tested first. For example,
		// "resultStatus={9000};memo={};result={ok}" gives "9000", "" and "ok".
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		return part.startsWith(prefix) && part.endsWith("}") ? part.substring(prefix.length(), part.length() - 1) : null;
	}
}
