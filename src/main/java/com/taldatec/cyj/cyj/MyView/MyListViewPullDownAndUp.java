/*
 * List that judges a whole gesture when the finger lifts. onTouchEvent records the y position on
 * ACTION_DOWN, and on ACTION_UP compares the distance travelled with the system touch slop.
 * Callers handle refreshing through RefreshListener and clear the header text with the two
 * complete methods.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉头的列表：在顶部下拉刷新，在底部上拉加载。下拉头占第 0 行
 */
public class MyListViewPullDownAndUp extends ListView {
	private final TextView header;
	private RefreshListener refreshListener;
	private float downY;

	public interface RefreshListener {
		void pullUpRefresh();

		void pullDownRefresh();
	}

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		// Added as a non-selectable header, so positions passed to item callbacks are offset by
		// one.
		addHeaderView(header, null, false);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onPulldownRefreshComplete() {
		header.setText("");
	}

	public void onPullupRefreshComplete() {
		header.setText("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null) {
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// For example, with a slop of 8, a 20-pixel downward drag while the list cannot scroll
			// further up calls pullDownRefresh. An upward drag at the bottom calls pullUpRefresh
			// and sets no header text.
			if (dy > slop && !canScrollVertically(-1)) {
				header.setText("正在刷新...");
				refreshListener.pullDownRefresh();
			} else if (dy < -slop && !canScrollVertically(1)) {
				refreshListener.pullUpRefresh();
			}
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
