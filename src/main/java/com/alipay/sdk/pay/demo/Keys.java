/*
 * Holds the partner id, the seller account and the RSA private and public key strings as constants
 * for payment code to read.
 */
package com.alipay.sdk.pay.demo;

public class Keys {

	// 合作身份者id，以2088开头由16位纯数字组成的字符串
	public static final String PARTNER = "YOUR_PARTNER_ID";

	// 商家收款账号
	public static final String SELLER = "YOUR_SELLER_ID";

	// 商户(RSA)私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// RSA公钥
	public static final String RSA_PUBLIC = "YOUR_RSA_PUBLIC_KEY";
}
