// Stand-in for the QQ SDK: an error of a sign-in or a share.
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
}
