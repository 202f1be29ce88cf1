/*
 * A page view that inflates a test-list layout into itself and, once startNow is called, fills a
 * pull-to-refresh list with tests twenty per page. The first load goes through a new HttpNet with
 * index 1 and lands in setBackResult. Later pulls use the MyHttpNet instance and land in
 * setBackData: index 2 reloads page 1 and replaces the list, while index 3 fetches the next page
 * and appends it. getUrl must run after every page change, because requests read the url field. A
 * warning text reports a failed or empty load.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.TsetListAdapter;
import com.taldatec.cyj.cyj.Entity.TsetListEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.TestDetaileActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

public class TestListFragment extends BasePageView implements
		HttpNet.OnBackResultDataListener, MyHttpNet.OnBackDataListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView lv;
	private TextView warning;// 当获取信息为空时的提示

	// 自定义控件
	private MyListView mListView;
	private TsetListAdapter adapter;

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private String url;
	private ArrayList<TsetListEntity> list;
	private ArrayList<TsetListEntity> listMore;

	private MyHttpNet myHttpNet;

	// 请求的页码
	private int page = 1;
	// 每页条数
	private int count = 20;
	// 是否开始加载数据
	private boolean startOrNot = false;

	/**
	 * The constructor only inflates and attaches the layout. No views are looked up and nothing is
	 * requested until startNow.
	 */
	public TestListFragment(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.fragment_testlist, null);
		this.addView(view);

	}

	public boolean isStartOrNot() {
		return startOrNot;
	}

	public void setStartOrNot(boolean startOrNot) {
		this.startOrNot = startOrNot;
	}

	/**
	 * Each call builds a new adapter and sends a new first-page request.
	 */
	public void startNow() {
		initListView(view);
		startOrNot = true;
	}

	@Override
	protected void setCreate(boolean isCreate) {
		super.setCreate(isCreate);
	}

	/**
	 * 初始化数据列表
	 * 
	 */
	private void initListView(View v) {
		warning = (TextView) v.findViewById(R.id.warning);
		lv = (PullToRefreshView) v.findViewById(R.id.lv);
		mListView = (MyListView) v.findViewById(R.id.mListView);
		// 设置ListView的最小高度
		mListView.setMinimumHeight(context.getResources()
				.getDimensionPixelOffset(R.dimen.listViewHeight));
		adapter = new TsetListAdapter(context);
		mListView.setDivider(null);
		mListView.setAdapter(adapter);

		// 设置上拉下拉刷新监听器
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);

		// 设置文章组件的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TsetListEntity entity = (TsetListEntity) adapter
						.getItem(position);

				Intent intent = new Intent(context, TestDetaileActivity.class);
				intent.putExtra("arid", entity.getId() + "");
				intent.putExtra("name", entity.getTitle());
				context.startActivity(intent);
			}
		});

		HttpNet httpNet = new HttpNet();
		getUrl();
		httpNet.setOnBackResultDataListener(this);
		// The cast requires this view to be built with an Activity context. No params are passed,
		// since paging travels in the URL.
		httpNet.getAsyBackResult(1, null, url, (Activity) context);

		myHttpNet = MyHttpNet.getInstance();
		myHttpNet.setOnBackDataListener(this);
	}

	private void getUrl() {
		// With page 3 and count 20, this appends "page=3&count=20" directly to UrlTestlit.
		url = HttpUrl.UrlTestlit + "page="
				+ page + "&count=" + count;
	}

	/**
	 * 联网回调函数
	 */
	@Override
	public void setBackResult(int index, String data) {
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setFootText(" ");
				// 关闭进度条
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);
		// On a null response the switch below does nothing further, so the offline text stays on
		// screen.
		if (data == null) {
			warning.setText("未联网，请稍后再试");
		}

		try {
			switch (index) {
			case 1:
				if (data != null) {
					list = jsonToEntity.getTestList(data);
					if (list != null) {
						adapter.setData(list);
					}
					// When the first page is empty, the warning keeps the no-content text and the
					// list view is not made visible.
					if (list.size() == 0) {
						warning.setText("暂无内容");
						return;
					} else {
						warning.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
					}

					// The field is replaced with a fresh list, so it no longer refers to the list
					// the adapter was given.
					list = new ArrayList<TsetListEntity>();
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 联网回调函数
	 */
	@Override
	public void setBackData(int index, String data) {
		switch (index) {
		// Index 2 repeats the first-load handling but does not set the list view visible.
		case 2:
			if (data != null) {
				try {
					list = jsonToEntity.getTestList(data);
					if (list != null) {
						adapter.setData(list);
					}
					if (list.size() == 0) {
						warning.setText("暂无内容");
						return;
					} else {
						warning.setVisibility(View.GONE);
					}
					list = new ArrayList<TsetListEntity>();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 3:
			if (data == null) {
				// A failed append steps the page back, for example from 3 to 2, so the next header
				// pull asks for page 3 again.
				page--;
				Toast.makeText(context, "网络较慢，稍后再试", Toast.LENGTH_LONG).show();
			}
			if (data != null) {
				try {
					listMore = jsonToEntity.getTestList(data);
					if (listMore != null) {
						adapter.addData(listMore);
					}

					listMore = new ArrayList<TsetListEntity>();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull reloads page 1 with index 2, which replaces the data. Its indicators close
		// at once instead of waiting for the response.
		page = 1;
		getUrl();
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(2, null, url, (Activity) context);
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setFootText(" ");
				// 关闭进度条
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull fetches the next page with index 3, which appends. Its spinner closes
		// after 6000 ms, whenever the response arrives.
		page++;
		getUrl();
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(3, null, url, (Activity) context);
		// 6秒后关掉滚动旋转
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setFootText(" ");
				// 关闭进度条
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 6000);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
	}

}
