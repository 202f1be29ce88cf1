/*
 * Scroll layout built on PullToRefreshView. The constructor creates a ScrollView holding a
 * vertical LinearLayout body, and callers add content with addBodyView. setOnPullListener connects
 * the parent's header and footer callbacks to a single refresh/loadMore listener.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可以下拉刷新、上拉加载更多的滚动布局，内容用 addBodyView 加入
 */
public class PullScrollView extends PullToRefreshView {
	private final LinearLayout body;

	public interface OnPullListener {
		void refresh();

		void loadMore();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ScrollView scroll = new ScrollView(context);
		body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		scroll.addView(body, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the scroll area fill the space left after the header and
		// footer that onFinishInflate adds.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void addBodyView(View view) {
		body.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces any listeners set earlier on the parent. listener must be non-null, or the first
	 * pull will throw.
	 */
	public void setOnPullListener(final OnPullListener listener) {
		setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.refresh();
			}
		});
		setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listener.loadMore();
			}
		});
	}

	/**
	 * Both reset methods end the same refreshing state in the parent and hide both the header and
	 * the footer.
	 */
	public void setheaderViewReset() {
		onHeaderRefreshComplete();
	}

	public void setfooterViewReset() {
		onFooterRefreshComplete();
	}
}
