/*
 * Vertical layout that wraps a scrolling child with a hidden header above it and a hidden footer
 * below it. onInterceptTouchEvent takes over a drag only when it passes the touch slop and the
 * child is already at the edge being pulled. onTouchEvent then shows the label and, on release,
 * sets refreshing and calls the header or footer listener. refreshing blocks further pulls until
 * one of the complete methods clears it.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包着列表的布局：列表在顶部时下拉刷新，在底部时上拉加载
 */
public class PullToRefreshView extends LinearLayout {
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private float downY;
	/**
	 * Set when a pull is released and cleared only by the complete methods; while it is true,
	 * touches are consumed and ignored.
	 */
	private boolean refreshing;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = label(context);
		footer = label(context);
	}

	private TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 20, 0, 20);
		label.setVisibility(GONE);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are inflated, so the header goes first and the footer last
		// with the inflated content between them; content() finds that content by skipping these
		// two.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setFootText(String text) {
		footer.setText(text);
	}

	/** 刷新或加载结束：收起页头和页脚 */
	public void onHeaderRefreshComplete() {
		// One reset serves both ends, since only one label can be active at a time.
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		onHeaderRefreshComplete();
	}

	/** 回到列表顶部 */
	public void smoothScrollToTop() {
		if (content() instanceof AbsListView) {
			((AbsListView) content()).smoothScrollToPosition(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// For example, with a slop of 8, a 12-pixel downward move while the child cannot
			// scroll up is intercepted; the same move in the middle of the list stays with the
			// child.
			return !refreshing && Math.abs(dy) > touchSlop && (dy > 0 ? atTop() : atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Uses the downY that onInterceptTouchEvent recorded; moves within the slop are consumed
		// with no effect.
		float dy = ev.getY() - downY;
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return true;
		}
		TextView label = dy > 0 ? header : footer;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			label.setText(dy > 0 ? "松开刷新" : "松开加载更多");
			label.setVisibility(VISIBLE);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A release with no matching listener only hides its label and leaves refreshing
			// false.
			if (dy > 0 && onHeaderRefreshListener != null) {
				refreshing = true;
				label.setText("正在刷新...");
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (dy < 0 && onFooterRefreshListener != null) {
				refreshing = true;
				label.setText("正在加载...");
				onFooterRefreshListener.onFooterRefresh(this);
			} else {
				label.setVisibility(GONE);
			}
		}
		return true;
	}

	/** The scrolling view between the header and the footer. */
	private View content() {
		// Returns the first child that is neither label. It returns null when there is none, and
		// atTop and atBottom then treat the layout as being at both edges.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header && getChildAt(i) != footer) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		return content() == null || !content().canScrollVertically(-1);
	}

	private boolean atBottom() {
		return content() == null || !content().canScrollVertically(1);
	}
}
