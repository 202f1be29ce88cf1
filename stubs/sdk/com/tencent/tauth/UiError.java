// Stand-in for the QQ SDK: an error of a sign-in.
package com.tencent.tauth;

public class UiError {
}
