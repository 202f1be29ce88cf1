/*
 * Hosts the bottom tab bar and swaps fragments in one container, hiding pages instead of removing
 * them. Both the main bar and the course sub-bar go through showCourse, which tags each page as
 * "course" plus the checked view id and reuses it by that tag. onResume fetches unread messages,
 * and setBackData updates the badge and, when it is resumed, the mine page. onCreate also starts
 * MySerVice.
 */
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
import com.taldatec.cyj.cyj.fragment.UserFragment;
import com.taldatec.cyj.cyj.fragment.XilieFragment;
import com.taldatec.cyj.cyj.Service.MySerVice;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import org.json.JSONArray;

/**
 * 主页面：底部的标签栏切换首页、文章、课程和动态等页面，"我的"标签上显示未读消息数。
 * 课程标签里是免费、系列和定制三个合集页和 VIP课堂。进入时启动定时退出登录的 MySerVice
 */
public class MainTabActivity extends FragmentActivity implements MyHttpNet.OnBackDataListener {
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
				// Choosing the course tab shows the sub-bar and opens whichever sub-tab is checked
				// there, so the last collection page returns. If none is checked the id is -1,
				// which reaches the last branch of showCourse and creates DingzhiFragment under
				// tag course-1.
				boolean course = checkedId == R.id.tabCourse;
				findViewById(R.id.courseBar).setVisibility(course ? View.VISIBLE : View.GONE);
				showCourse(course ? ((RadioGroup) findViewById(R.id.courseTabs)).getCheckedRadioButtonId() : checkedId);
			}
		});
		// Opens the home page at start; the RadioGroup's checked state is not set by this call.
		showCourse(R.id.tabHome);
		startService(new Intent(this, MySerVice.class));
	}

	/** 每次回到主页面时从后台取未读消息数 */
	@Override
	protected void onResume() {
		super.onResume();
		MyHttpNet httpNet = new MyHttpNet();
		httpNet.setOnBackDataListener(this);
		// Asks for page 1 with up to 100 messages where hasview=0. The badge counts the returned
		// array, so it can never exceed what one page holds.
		httpNet.getAsyBackData(1, null, HttpUrl.messageRead + "?page=1&count=100&mid="
				+ SharedPreUtil.getInstance().getUser().getMid() + "&hasview=0", this);
	}

	@Override
	public void setBackData(int index, String data) {
		try {
			// Counts the result array. Null data or any parse error returns early, leaving the
			// badge and the previous count unchanged.
			msgNotRedCount = new JSONArray(jsonToEntity.parseJsonResult(data).getResult()).length();
		} catch (Exception e) {
			return;
		}
		msgMarker.setVisibility(msgNotRedCount == 0 ? View.GONE : View.VISIBLE);
		// Counts above 99 show as 99+, so 100 returned messages display 99+; a count of zero hides
		// the marker.
		msgMarker.setText(msgNotRedCount > 99 ? "99+" : msgNotRedCount + "");
		// Every page goes through showCourse, so the mine page carries the tag course plus
		// R.id.tabMine. It receives the count only while resumed.
		Fragment mine = fm.findFragmentByTag("course" + R.id.tabMine);
		if (mine != null && mine.isResumed()) {
			((UserFragment) mine).setMakerUserMessage(msgNotRedCount);
		}
	}

	/** 显示一个页面（主标签或合集页），没有时先建立 */
	private void showCourse(int tab) {
		String tag = "course" + tab;
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding the old page rather than removing it keeps its views and state for the next
		// switch.
		if (current != null) {
			ft.hide(current);
		}
		current = fm.findFragmentByTag(tag);
		if (current == null) {
			// Main pages come from their instance() factories and course pages are new objects;
			// any id not matched yields DingzhiFragment.
			current = tab == R.id.tabHome ? HomeFragment.instance() : tab == R.id.tabArticle ? ArticleFragment.instance() : tab == R.id.tabDynamic ? DynamicFragmemt.instance() : tab == R.id.tabMine ? UserFragment.instance()
					: tab == R.id.courseFree ? new MianfeiFragment() : tab == R.id.courseSeries ? new XilieFragment() : new DingzhiFragment();
			ft.add(R.id.mainTabContent, current, tag);
		} else {
			ft.show(current);
		}
		ft.commit();
	}

	/** 未读消息数 */
	public int getmsgNotRedCount() {
		// Last count set by setBackData, which stays 0 until the first successful reply.
		return msgNotRedCount;
	}

	/**
	 * Hides the badge without resetting msgNotRedCount, so getmsgNotRedCount returns the old count
	 * until the next resume refreshes it.
	 */
	public void setMakerInVisible() {
		msgMarker.setVisibility(View.GONE);
	}
}
