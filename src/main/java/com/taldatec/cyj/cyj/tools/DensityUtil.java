/*
 * Converts a length in dp to whole pixels using the display density, rounding half up: 3 dp at
 * density 1.5 gives 4.5, plus 0.5 is 5.0, so 5 rather than the truncated 4.
 */
package com.taldatec.cyj.cyj.tools;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
