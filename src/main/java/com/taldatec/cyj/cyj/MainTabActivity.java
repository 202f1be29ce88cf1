package com.taldatec.cyj.cyj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.fragment.ArticleFragment;
import com.taldatec.cyj.cyj.fragment.DingzhiFragment;
import com.taldatec.cyj.cyj.fragment.DynamicFragmemt;
import com.taldatec.cyj.cyj.fragment.HomeFragment;
import com.taldatec.cyj.cyj.fragment.MianfeiFragment;
import com.taldatec.cyj.cyj.fragment.XilieFragment;

/**
 * 主页面：底部的标签栏切换首页、文章、课程和动态等页面，"我的"标签上显示未读消息数。
 * 课程标签里是免费、系列和定制三个合集页和 VIP课堂
 */
public class MainTabActivity extends FragmentActivity {
	private TextView msgMarker;
	private int msgNotRedCount;
	private FragmentManager fm;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		msgMarker = (TextView) findViewById(R.id.msgMarker);
		fm = getSupportFragmentManager();
		RadioGroup courseTabs = (RadioGroup) findViewById(R.id.courseTabs);
		courseTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showCourse(checkedId);
			}
		});
		findViewById(R.id.vipClass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, VipActivity.class));
			}
		});
		((RadioGroup) findViewById(R.id.mainTabBar)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean course = checkedId == R.id.tabCourse;
				findViewById(R.id.courseBar).setVisibility(course ? View.VISIBLE : View.GONE);
				showCourse(course ? ((RadioGroup) findViewById(R.id.courseTabs)).getCheckedRadioButtonId() : checkedId);
			}
		});
		showCourse(R.id.tabHome);
	}

	/** 显示一个页面（主标签或合集页），没有时先建立 */
	private void showCourse(int tab) {
		String tag = "course" + tab;
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		current = fm.findFragmentByTag(tag);
		if (current == null) {
			current = tab == R.id.tabHome ? HomeFragment.instance() : tab == R.id.tabArticle ? ArticleFragment.instance() : tab == R.id.tabDynamic ? DynamicFragmemt.instance()
					: tab == R.id.courseFree ? new MianfeiFragment() : tab == R.id.courseSeries ? new XilieFragment() : new DingzhiFragment();
			ft.add(R.id.mainTabContent, current, tag);
		} else {
			ft.show(current);
		}
		ft.commit();
	}

	/** 未读消息数 */
	public int getmsgNotRedCount() {
		return msgNotRedCount;
	}

	public void setMakerInVisible() {
		msgMarker.setVisibility(View.GONE);
	}
}
