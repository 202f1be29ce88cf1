package com.taldatec.cyj.cyj.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.cyj.cyj.MyView.PageView;

import java.util.List;

/**
 * ViewPager 的页面就是这些 PageView
 */
public class PageViewAdapter extends PagerAdapter {
	private final List<PageView> list;

	public PageViewAdapter(List<PageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
