/*
 * Lists nearby users in a pull-to-refresh list with paging. A header pull resets page to 1 and
 * requests with ASY_INDEX_ONE. A footer pull increments page and requests with ASY_INDEX_TWO.
 * setBackResult uses that index to decide whether to replace or append adapter data, and whether
 * an empty page shows the no-result panel. Item clicks open the chosen user's details, read from
 * the adapter so that positions match appended pages.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.NearbyUserListViewAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.UserInfo;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.List;

public class NearbyUserActivity extends Activity implements
		HttpNet.OnBackResultDataListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView lv;
	private MyListView mListView;
	private NearbyUserListViewAdapter adapter;
	private List<UserInfo> userList = null;
	private RelativeLayout noResult;
	private Button noResultButton;
	private TextView noResultwarning;
	private User user;

	/**
	 * ASY_INDEX_ONE marks a first-page load that replaces the data; ASY_INDEX_TWO marks a
	 * next-page load that appends to it.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private static final int ASY_INDEX_TWO = 2;

	/**
	 * Current page; for example, two footer pulls after start move it from 1 to 3, and a header
	 * pull sets it back to 1.
	 */
	private Integer page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrefleshlist);
		user = SharedPreUtil.getInstance().getUser();
		initListView();

	}

	private void initListView() {
		CommonUI.getCommonUI().backEvent(this, "附近的人");
		lv = (PullToRefreshView) findViewById(R.id.lv);
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);
		mListView = (MyListView) findViewById(R.id.mListView);
		adapter = new NearbyUserListViewAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnMyItemClickLisition());
		// The first request starts before the no-result views are looked up; setBackResult relies
		// on them, so the reply must arrive after initListView returns.
		getRequestNearbyUserList(ASY_INDEX_ONE, page);

		noResult = (RelativeLayout) findViewById(R.id.noResult);
		noResultButton = (Button) findViewById(R.id.noResultButton);
		noResultwarning = (TextView) findViewById(R.id.noResultwarning);
	}

	private void getRequestNearbyUserList(int index, int page) {
		// 获取附近的人网络请求
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		String url = HttpUrl.rootjavaUrl + "member/getNearUsersbyMid.do?mid="
				+ user.getMid() + "&page=" + page;
		// No parameter map is sent because mid and page are already in the URL.
		httpNet.getAsyBackResult(index, null, url, this);

	}

	@Override
	public void setBackResult(int index, String data) {
		// Posting with zero delay queues the reset to run after this callback, and it is queued
		// for every reply, so both refresh indicators stop even when data is null or parsing
		// fails.
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);
		if (data != null) {
			JsonResult result;
			try {
				result = jsonToEntity.parseJsonResult(data);
				userList = new Gson().fromJson(
						result.getResult(), new TypeToken<List<UserInfo>>() {
						}.getType());
				if (index == ASY_INDEX_ONE) {
					adapter.setData(userList);
				}
				if (index == ASY_INDEX_TWO) {
					adapter.addData(userList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (userList != null && userList.size() == 0) {
				// An empty later page keeps the rows already shown; only an empty first page shows
				// the panel.
				if (index != ASY_INDEX_TWO) {
					noResult.setVisibility(View.VISIBLE);
					noResultwarning.setText("附近暂时没有其他人！");

				}
			} else {
				noResult.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getRequestNearbyUserList(ASY_INDEX_TWO, page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getRequestNearbyUserList(ASY_INDEX_ONE, page);
	}

	class OnMyItemClickLisition implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 跳转到对方资料详情

			UserInfo user = adapter.getData().get(position);
			Intent intent = new Intent(NearbyUserActivity.this,
					MyFriendInfo_DetailsActivity.class);
			intent.putExtra("fid", user.getMid());
			NearbyUserActivity.this.startActivity(intent);

		}
	}
}
