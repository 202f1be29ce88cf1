/*
 * Lists activity articles of one type as a page view, not a Fragment, with type buttons and footer
 * paging. The constructor inflates the layout and calls initView, which sets up a new adapter,
 * sends the first request and attaches the type buttons. Requests carry a code (1 initial, 2 type
 * change, 3 load more) that setBackData uses to replace or append rows. Both paging and type
 * changes go through the shared page and typeid fields.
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
import com.taldatec.cyj.cyj.Adapter.OurActivitiesListAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.OurAcitivitiesEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OurActivitysListFragment extends BasePageView implements
		MyHttpNet.OnBackDataListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Flag for the owner; startNow sets it to true.
	 */
	private boolean startOrNot = false;
	private HttpNet httpNet;
	private MyHttpNet myHttpNet;
	private OurActivitiesListAdapter adapter;
	private ArrayList<OurAcitivitiesEntity> list;
	private String url;
	/**
	 * page is 1-based and reset on start and on type change; typeid starts at 12 until a type
	 * button is checked.
	 */
	private int page = 1, count = 20, typeid = 12;
	private ArrayList<OurAcitivitiesEntity> listMore;

	PullToRefreshView lv;
	private MyListView mListView;
	private TextView warning;
	private Context context;
	private LayoutInflater inflater;

	private View view;

	public boolean isStartOrNot() {
		return startOrNot;
	}

	public void setStartOrNot(boolean startOrNot) {
		this.startOrNot = startOrNot;
	}

	/**
	 * Inflating here sends the first request during construction. context must be an Activity,
	 * because asyRequestData casts it.
	 */
	public OurActivitysListFragment(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.fragment_ouractivitylist, null);
		addView(view);
		initView(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void setCreate(boolean isCreate) {
		super.setCreate(isCreate);

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {
		super.onResume();
		lv.smoothScrollToTop();
	}

	/**
	 * page is reset before initView because initView requests with it at once. initView also
	 * builds a fresh adapter, so rows shown earlier are dropped.
	 */
	public void startNow() {
		page = 1;
		initView(view);
		startOrNot = true;
		lv.smoothScrollToTop();
	}

	private void initView(View v) {
		warning = (TextView) v.findViewById(R.id.warning);

		lv = (PullToRefreshView) v.findViewById(R.id.lv);

		mListView = ((MyListView) v.findViewById(R.id.mListView));
		mListView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.listViewHeight));
		adapter = new OurActivitiesListAdapter(context);
		mListView.setDivider(null);
		adapter.setTypes(1);
		mListView.setAdapter(adapter);
		lv.setOnFooterRefreshListener(OurActivitysListFragment.this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OurAcitivitiesEntity entity = (OurAcitivitiesEntity) adapter
						.getItem(position);
				Intent it = new Intent(context,
						Arctical_DetailsActivity.class);
				it.putExtra("title", entity.getTitle());
				it.putExtra("description", entity.getDescription());
				it.putExtra("imageUrl", entity.getImgUrl());
				it.putExtra("arid", entity.getArid() + "");
				it.putExtra("endTime", entity.getEndTime());
				it.putExtra("titleBarType", 2);
				context.startActivity(it);
			}
		});

		asyRequestData(1);

		// 分类按钮的监听
		ViewGroup types = (ViewGroup) v.findViewById(R.id.types);
		// Expects two levels: each child of the types group is a ViewGroup whose children are all
		// RadioButtons; anything else fails the casts.
		for (int i = 0; i < types.getChildCount(); i++) {
			ViewGroup typesChild = ((ViewGroup) types.getChildAt(i));

			for (int j = 0; j < typesChild.getChildCount(); j++) {
				RadioButton type = (RadioButton) typesChild.getChildAt(j);
				type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking is ignored, so switching buttons sends a single request for
						// the newly checked one.
						if (isChecked) {
							// Each button's tag must hold an integer string, which becomes the
							// request's typeid.
							typeid = Integer.parseInt(type.getTag().toString());
							page = 1;
							asyRequestData(2);
						}
					}
				});
			}
		}

	}

	@Override
	public void setBackData(int index, String data) {
		// Row count taken before any change, so a load-more that adds nothing can be detected
		// below.
		int before = adapter.getCount();
		// Posted with zero delay, so the pull view's states are reset after this call returns on
		// the UI thread.
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);

		if (data == null) {
			warning.setText("未联网，请稍后再试");

		}

		if (data != null) {

			try {
				list = jsonToEntity.getAcititiesList(data);
				if (index == 1) {
					adapter.setData(list);
					// An empty page clears the rows and returns early, skipping the scroll to top
					// below.
					if (list.size() == 0) {
						warning.setText("暂无内容");
						return;
					}
					warning.setVisibility(View.GONE);
				}
				if (index == 2) {
					adapter.setData(list);
					if (list.size() == 0) {
						warning.setText("暂无内容");
						return;
					}
					warning.setVisibility(View.GONE);
				}
				if (index == 3) {
					// Load-more appends and leaves the warning as it is.
					adapter.addData(list);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A load-more that adds no row gives its page back, so the next pull asks for it again.
		if (index == 3 && adapter.getCount() == before) page--;
		// Reached after a failure or a non-empty first or type-change page; a load-more keeps the
		// list where it is.
		if (index != 3) lv.post(new Runnable() {

			@Override
			public void run() {
				lv.smoothScrollToTop();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request, e.g. page 2 becomes 3. If page 3 adds no row, setBackData
		// sets it back to 2.
		page++;
		asyRequestData(3);
	}

	public void asyRequestData(int asytype) {
		// Rebuilt on every call; the request always asks for 20 rows ordered by id.
		url = HttpUrl.rootjavaUrl + "archines/getSquareDetailListByType.do";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page + "");
		params.put("count", "20");
		params.put("typeid", typeid + "");
		params.put("strorder", "id");
		// Obtained once and reused, but the listener is set again before every request.
		myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
		myHttpNet.setOnBackDataListener(OurActivitysListFragment.this);
		myHttpNet.getAsyBackData(asytype, params, url, (Activity) context);
	}

}
