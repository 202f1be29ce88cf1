/*
 * A paged recruitment list built on BasePageView. The constructor only inflates the layout;
 * startNow binds the widgets, wires the kind buttons and the footer pull, and asks for the first
 * list. Requests go out through MyHttpNet with an index that setBackData reads back: 1 and 2
 * replace the adapter's rows, and 3 appends to them. The fields page and typeid are shared by
 * every request method and by the button, footer and reply callbacks, so a kind change resets page
 * to 1 and a load-more moves it on by one. startNow has to run before onResume or any reply,
 * because lv, warning and adpter stay null until then.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.RecumentListAapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecruitListFragment extends BasePageView implements MyHttpNet.OnBackDataListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private String url;
	private MyHttpNet myHttpNet;
	private Context context;
	/**
	 * Set to true by startNow and readable through isStartOrNot; only setStartOrNot sets it back.
	 */
	private boolean startOrNot = false;
	private MyListView mListView;
	private PullToRefreshView lv;
	private RecumentListAapter adpter;
	private ArrayList<HomeFrgRecumentEntity> list;
	/**
	 * Kind sent as sortid by the by-kind and by-city requests, and set from a radio button's tag;
	 * asyRequestData ignores it and always asks for 13.
	 */
	private int typeid = 13;
	/**
	 * One-based page number shared by the requests: reset to 1 on a kind change, raised by the
	 * footer pull, and lowered again in setBackData when an append adds nothing.
	 */
	private int page = 1;
	private TextView warning;
	private View view;
	private LayoutInflater inflater;

	public RecruitListFragment(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.fragment_recruitlist,
				null);
		addView(view);
	}



	public boolean isStartOrNot() {
		return startOrNot;
	}

	public void setStartOrNot(boolean startOrNot) {
		this.startOrNot = startOrNot;
	}

	/**
	 * Each call rebinds the widgets, builds a new adapter and sends a fresh first request, so the
	 * rows shown before are dropped.
	 */
	public void startNow() {
		initView(view);
		startOrNot = true;
		lv.smoothScrollToTop();
		
	}

	private void initView(View v) {
		warning = (TextView) v.findViewById(R.id.warning);
		lv = (PullToRefreshView) v.findViewById(R.id.lv);
		mListView = (MyListView) v.findViewById(R.id.mListView);
		mListView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.listViewHeight));
		adpter = new RecumentListAapter(context);
		mListView.setAdapter(adpter);
		mListView.setOnItemClickListener(this);
		lv.setOnFooterRefreshListener(this);
		// Index 1 replaces the rows; the URL uses the current page, which is still 1 on the first
		// start.
		asyRequestData(1);

		// types holds groups whose direct children must all be RadioButtons, each with a tag that
		// parses as an int; any other child fails the cast, and a bad tag throws
		// NumberFormatException when it is checked.
		ViewGroup types = (ViewGroup) v.findViewById(R.id.types);
		for (int i = 0; i < types.getChildCount(); i++) {
			ViewGroup typesChild = (ViewGroup) types.getChildAt(i);
			for (int j = 0; j < typesChild.getChildCount(); j++) {
				final RadioButton type = (RadioButton) typesChild.getChildAt(j);
				type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking the previous button also fires this listener, with false;
						// only the newly checked one reloads.
						if (isChecked) {
							typeid = Integer.parseInt(type.getTag().toString());
							page = 1;
							asyRequestDataByType(2);
						}
					}
				});
			}
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeFrgRecumentEntity homeFrgRecumentEntity = (HomeFrgRecumentEntity) adpter.getItem(position);
		long entityId = homeFrgRecumentEntity.getId();
		Intent intent = new Intent(context, Arctical_DetailsActivity.class);
		// The id travels as a String, title and description both carry the title, and the fixed
		// titleBarType 6 and zhaopin flag go along unchanged.
		intent.putExtra("arid", entityId + "");
		intent.putExtra("imageUrl", homeFrgRecumentEntity.getImgUrl());
		intent.putExtra("titleBarType", 6);
		intent.putExtra("title", homeFrgRecumentEntity.getTitile());
		intent.putExtra("description", homeFrgRecumentEntity.getTitile());
		intent.putExtra("zhaopin", true);
		context.startActivity(intent);
	}



	/**
	 * 异步获取招聘列表
	 * 
	 * @param asytype
	 *            异步类型
	 */
	public void asyRequestData(int asytype) {
		// The query is fixed at kind 13, 20 rows, ordered by pubdate; only page varies, so with
		// page 3 the URL ends in page=3.
		url = HttpUrl.rootjavaUrl + "job/getJobListByTag.do?typeid=13&count=20&flags=&strorder=pubdate&page=" + page;
		Map<String, Object> params = new HashMap<String, Object>();
		myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
		// The listener is set again before each send so that the reply comes back to setBackData
		// here.
		myHttpNet.setOnBackDataListener(this);
		// context must be an Activity, or this cast throws ClassCastException.
		myHttpNet.getAsyBackData(asytype, params, url, (Activity) context);
	}

	/**
	 * 分类查找招聘
	 * @param asytype 异步类型
	 */
	public void asyRequestDataByType(int asytype) {
		url = HttpUrl.rootjavaUrl + "job/getJobListBySort.do";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("count", "20");
		params.put("sortid", typeid + "");
		params.put("page", page + "");
		myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(asytype, params, url, (Activity) context);
	}

	/**
	 * 根据城市查找招聘
	 * @param cityCode 城市编码，为空时获取全部招聘
	 */
	public void asyRequestDataByCityCode(String cityCode) {
		// Only null falls back to the full list with index 1; an empty string is sent as a city
		// code.
		if(cityCode == null){
			asyRequestData(1);
		}else{
			// The city query sends no page, and it uses index 2 so that the reply replaces the
			// rows.
			url = HttpUrl.rootjavaUrl + "job/getJobListByCityCode.do";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("count", "20");
			params.put("sortid", typeid + "");
			params.put("cityCode", cityCode);
			myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
			myHttpNet.setOnBackDataListener(this);
			myHttpNet.getAsyBackData(2, params, url, (Activity) context);
		}
	}
	/**
	 * 对获取到的数据按index值进行如下处理：1、2：setData；3：addData
	 * 
	 * @param index
	 *            从异步任务中传过来的标记
	 * @param data
	 *            从异步任务中传递过来的数据
	 */
	@Override
	public void setBackData(int index, String data) {
		// Row count before this reply, compared after an append to see whether anything was added.
		int before = adpter.getCount();
		// Ends the footer and header refresh on a later pass of the UI queue, whatever the reply
		// holds.
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" "); // 请求完成，设置尾部为空，要不然上拉后总显示正在刷新。
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);

		// A null reply leaves the rows in place; for index 3 the unchanged count then hands the
		// page back.
		if (data == null) {
			warning.setText("未联网，请稍后再试");
		}
		if (data != null) {
			try {
				// A parse failure leaves an empty list, so a replace load shows the no-content
				// text instead of stale rows.
				list = jsonToEntity.moreFrgRecumentList(data);
			} catch (Exception e) {
				e.printStackTrace();
				if(list !=null)
					list.clear();
				else
					list = new ArrayList<HomeFrgRecumentEntity>();
			}
			if (index == 1) {
				adpter.setData(list);
				if (list.size() == 0) {
					warning.setText("暂无内容");
					// The early return also skips the scroll to the top.
					return;
				}
				warning.setVisibility(View.GONE);
			}
			if (index == 2) {
				adpter.setData(list);
				if (list.size() == 0) {
					warning.setText("暂无内容");
					return;
				}
				warning.setVisibility(View.GONE);
			}
			if (index == 3) {
				// Index 3 appends, leaves the warning as it is and keeps the list where it is.
				adpter.addData(list);
			}
		}
		// A load-more that adds no row gives its page back, so the next pull asks for it again.
		if (index == 3 && adpter.getCount() == before) page--;
		// Replace loads scroll back to the top; appends keep the reader's position.
		if (index != 3) lv.post(new Runnable() {
			@Override
			public void run() {
				lv.smoothScrollToTop(); // 跳到首部
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is incremented before the index-3 request that appends the next page of the chosen
		// kind (13 is every kind).
		page++;
		asyRequestDataByType(3); // 上拉到底部
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onDestroy() {

	}
	/**
	 * lv is set only by startNow, so this must not run before it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		lv.smoothScrollToTop();
	}
}
