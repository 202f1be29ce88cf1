/*
 * Pager adapter whose pages are PageView objects, reusing PhotoAdapter's add and remove logic
 * unchanged.
 */
package com.taldatec.cyj.cyj.Adapter;

import com.taldatec.cyj.cyj.MyView.PageView;

import java.util.List;

/**
 * ViewPager 的页面就是这些 PageView
 */
public class PageViewAdapter extends PhotoAdapter {
	public PageViewAdapter(List<PageView> list) {
		super(list);
	}
}
