/*
 * Base page that mirrors host lifecycle calls into two flags. onCreate sets created, while
 * onResume and onPause switch visible through visible and disVisible. Subclasses that override
 * these callbacks should call super so isCreated and isVisible stay accurate; onSaveInstanceState
 * and onDestroy do nothing here.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * ViewPager 里的一页，跟随宿主 Activity 的生命周期
 */
public class BasePageView extends FrameLayout implements PageView {
	private boolean created;
	private boolean visible;

	public BasePageView(Context context) {
		super(context);
	}

	protected void setCreate(boolean isCreate) {
		created = isCreate;
	}

	@Override
	public void visible() {
		visible = true;
	}

	@Override
	public void disVisible() {
		visible = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCreate(true);
	}

	@Override
	public void onResume() {
		visible();
	}

	@Override
	public void onPause() {
		disVisible();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean isCreated() {
		return created;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void onDestroy() {
	}
}
