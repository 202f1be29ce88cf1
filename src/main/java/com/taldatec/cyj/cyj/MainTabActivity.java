package com.taldatec.cyj.cyj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrera.hg.R;

/**
 * 主页面：底部的标签栏切换各个页面，"我的"标签上显示未读消息数
 */
public class MainTabActivity extends FragmentActivity {
	private TextView msgMarker;
	private int msgNotRedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		msgMarker = (TextView) findViewById(R.id.msgMarker);
	}

	/** 未读消息数 */
	public int getmsgNotRedCount() {
		return msgNotRedCount;
	}

	public void setMakerInVisible() {
		msgMarker.setVisibility(View.GONE);
	}
}
