/*
 * Reads the display height in pixels from the context's resources.
 */
package com.taldatec.cyj.cyj.tools;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class MyPhoneValue {
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
