/*
 * List that measures with MyGridView.expanded, so inside a scrolling parent it lays out every row
 * instead of a single row's height.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表；放在滚动布局里时展开全部行
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MyGridView.expanded(heightMeasureSpec));
	}
}
