/*
 * Shows a paged job list with pull-to-refresh. The "type" extra picks both the screen title and
 * the flags value sent in the request URL. page and url are shared fields, and getUrl rebuilds url
 * from page before every request. Each request carries an index that comes back in setBackResult:
 * 1 for the first load, 2 for a header refresh and 3 for the next page. The reply is parsed into
 * recumentList or recumentListMore; headAdd replaces the adapter's data and footAdd appends to it.
 * Tapping an item opens Arctical_DetailsActivity with that entry's fields.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.RecumentListAapter;
import com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView.OnFooterRefreshListener;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView.OnHeaderRefreshListener;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpNet.OnBackResultDataListener;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet.OnBackDataListener;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 招聘列表
 * 
 */

public class RecruitListActivity extends Activity implements OnBackResultDataListener, OnBackDataListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private PullToRefreshView lv;
	private MyListView mListView;

	private ArrayList<HomeFrgRecumentEntity> recumentList, recumentListMore;

	/**
	 * page starts at 1. count matches the count=20 in the URL and is the threshold for deciding
	 * that a reply was the last page.
	 */
	private int page = 1, count = 20, order = 0;
	private RecumentListAapter adapter;
	private HttpNet httpNet;
	private String url;
	private TextView title;
	private int typeId2 = 6;
	/**
	 * onCreate overwrites this with the extra, which may be null. Every comparison calls equals on
	 * the literal, so a null type falls through to the default branch.
	 */
	private String type = "all";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recruitlist);
		type = this.getIntent().getStringExtra("type");
		initTitle();
	}

	private void initTitle() {
		if ("chengshi".equals(type)) {
			CommonUI.getCommonUI().backEvent(this, "城市");
		} else if ("mingdian".equals(type)) {
			CommonUI.getCommonUI().backEvent(this, "名店");
		} else {
			CommonUI.getCommonUI().backEvent(this, "招聘");
		}
		lv = (PullToRefreshView) findViewById(R.id.lv);
		initNet();
	}

	private void initNet() {
		adapter = new RecumentListAapter(this);
		mListView = (MyListView) this.findViewById(R.id.mListView);
		mListView.setAdapter(adapter);
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);
		// url must be built before the first request, because the request reads the field.
		getUrl();
		httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(1, null, url, this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item is cast back to the entity type it was filled with.
				HomeFrgRecumentEntity entity = (HomeFrgRecumentEntity) adapter.getItem(position);
				Intent intent = new Intent(RecruitListActivity.this, Arctical_DetailsActivity.class);
				intent.putExtra("title", entity.getTitile());
				intent.putExtra("imageUrl", entity.getImgUrl());
				// id and goodpost are turned into strings with + "" before being put in the
				// Intent.
				intent.putExtra("arid", entity.getId() + "");
				intent.putExtra("goodpost", entity.getGoodpost() + "");
				intent.putExtra("titleBarType", 3);
				intent.putExtra("zhaopin", true);
				startActivity(intent);
			}
		});
	}

	private void getUrl() {
		if ("chengshi".equals(type)) {
			// Only the flags value changes with type: t for chengshi, g for mingdian, empty
			// otherwise. The URL carries the page number.
			url = HttpUrl.rootjavaUrl + "job/getJobListByTag.do?typeid=13&count=20&flags=t&strorder=pubdate&page=" + page;
		} else if ("mingdian".equals(type)) {
			url = HttpUrl.rootjavaUrl + "job/getJobListByTag.do?typeid=13&count=20&flags=g&strorder=pubdate&page=" + page;
		} else {
			url = HttpUrl.rootjavaUrl + "job/getJobListByTag.do?typeid=13&count=20&flags=&strorder=pubdate&page=" + page;
		}

	}

	// 底部添加
	private void footAdd() {
		// recumentListMore is null only until the first next-page reply has been handled. After
		// that it is an empty list whenever no new data was parsed.
		if (null != recumentListMore) {
			// A page shorter than count marks the end. For example, 7 items is fewer than 20, so
			// the toast shows, but the 7 items are still appended.
			if (recumentListMore.size() < count) {
				Toast.makeText(this, "数据加载完毕，没有更多数据", Toast.LENGTH_LONG).show();
			}
			adapter.addData(recumentListMore);
			// Resetting to a fresh empty list means the same items cannot be appended twice.
			recumentListMore = new ArrayList<HomeFrgRecumentEntity>();
		}
	}

	// 头部添加
	private void headAdd() {
		if (null != recumentList) {
			if (recumentList.size() < count) {
				Toast.makeText(this, "数据加载完毕", Toast.LENGTH_LONG).show();
			}
			adapter.setData(recumentList);
			// After replacing the adapter data, recumentList is reset so a later headAdd without a
			// new parse sets an empty list.
			recumentList = new ArrayList<HomeFrgRecumentEntity>();
		}
	}

	@Override
	public void setBackResult(int index, String data) {
		if (data == null) {
			Toast.makeText(this, "无法连接服务器，请稍后再试", Toast.LENGTH_LONG).show();
		} else {
			switch (index) {
			case 1:
			case 2:
				// Index 1 is the initial load and 2 the refresh; both replace the list.
				if (page == 1) {
					try {
						recumentList = jsonToEntity.moreFrgRecumentList(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// headAdd runs even if parsing threw. recumentList then keeps its earlier value:
				// null before the first parse, or an empty list afterwards.
				headAdd();
				break;
			case 3:
				// Index 3 is the next page, appended to the list.
				try {
					recumentListMore = jsonToEntity.moreFrgRecumentList(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				footAdd();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setBackData(int index, String data) {
		// The zero-delay post runs the indicator reset on the view's message queue rather than
		// inside this callback.
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is incremented before getUrl, so the URL asks for the next page. For example, page
		// 1 becomes page=2 in the URL.
		page++;
		getUrl();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(3, null, url, this);
		// After six seconds the header and footer indicators are reset, whether or not a reply has
		// arrived.
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 6000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 both requests the first page and lets the page == 1 check in
		// setBackResult parse the reply.
		page = 1;
		getUrl();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(2, null, url, this);
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 6000);
	}
}
