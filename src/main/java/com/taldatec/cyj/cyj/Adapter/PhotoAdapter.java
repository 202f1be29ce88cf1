/*
 * Pager adapter over a list of ready-made Views: a page is added to the container when the pager
 * needs it and removed when the pager drops it.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片轮播：每页是给定的一个 View（PageViewAdapter 的页面也经此显示）
 */
public class PhotoAdapter extends PagerAdapter {
	/**
	 * Every element must be a View, because instantiateItem casts it.
	 */
	private List<?> list;

	public PhotoAdapter(List<?> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned for each page is the view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View) list.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
