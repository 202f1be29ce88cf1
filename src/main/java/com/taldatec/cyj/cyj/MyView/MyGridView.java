/*
 * Grid that measures to its full content height when the parent sets no height limit, so every row
 * shows inside a scrolling parent.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格；放在滚动布局里时展开全部行
 */
public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 滚动布局不限高度时，改为按全部内容的高度测量 */
	static int expanded(int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec,
		// because the top two bits hold the mode; AT_MOST then lets the grid take its full content
		// height.
		return MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, expanded(heightMeasureSpec));
	}
}
