/*
 * Shows the registration screen with the shared back bar and a two-page ViewPager. The list order
 * fixes the page order, step one first, and RegisterAdapter receives both the pager and the
 * activity.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.taldatec.cyj.cyj.Adapter.RegisterAdapter;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.welrera.hg.R;

import java.util.ArrayList;

/**
 * 注册：第一页手机号、验证码和密码，第二页邀请码
 */
public class RegisterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_register));
		ViewPager viewPager = (ViewPager) findViewById(R.id.registerViewPager);
		ArrayList<View> list = new ArrayList<View>();
		// The step layouts are inflated without a parent; the adapter is given the finished views.
		list.add(getLayoutInflater().inflate(R.layout.register_step_one, null));
		list.add(getLayoutInflater().inflate(R.layout.register_step_two, null));
		viewPager.setAdapter(new RegisterAdapter(list, viewPager, this));
	}
}
