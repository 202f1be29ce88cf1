/*
 * Lists the user's bills twenty per page in a pull-to-refresh list. onCreate loads the stored user
 * and runs initListView, which fetches page 1. A header pull refetches page 1 with index 1, and a
 * footer pull fetches the next page with index 2. Each reply comes back in setBackResult, which
 * closes the refresh indicators and parses the result field into MyBillInfo rows. It then replaces
 * or appends those rows by index, toggles the no-result banner, and undoes the page step when a
 * load-more added nothing.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.MyBillInfoRefleshListViewAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyBillInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.JsonUtil;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyBillInfoActivity extends Activity implements HttpNet.OnBackResultDataListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener 
{    
	/**
	 * Request indices: ONE replaces the adapter data and TWO appends to it.
	 */
	private static final int ASY_INDEX_ONE=1;
	private static final int ASY_INDEX_TWO=2;
	private MyListView mListView; 
	private Handler handler;
	private MyBillInfoRefleshListViewAdapter myRefleshListViewAdapter;
	private 	PullToRefreshView lv;
	private User user;
	/**
	 * Rows from the latest parsed reply. The field is kept across replies and is read by the
	 * banner check.
	 */
	private List<MyBillInfo> billInfoList = null;
	/**
	 * Current page, starting at 1. It is boxed, so page-- in setBackResult unboxes it.
	 */
	private Integer page = 1;
	private RelativeLayout noResult ;
	private Button noResultButton ;
	private TextView noResultwarning ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrefleshlist);
		user = SharedPreUtil.getInstance().getUser();
		handler = new Handler();
		initListView();
	}

	private void initListView() {
		CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_mybill));		
		lv = (PullToRefreshView) findViewById(R.id.lv);
		mListView = (MyListView) findViewById(R.id.mListView);
		myRefleshListViewAdapter = new MyBillInfoRefleshListViewAdapter(this);
		mListView.setAdapter(myRefleshListViewAdapter);
		mListView.setOnItemClickListener(new OnMyItemClickLisition());
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);
		getRequestBillInfoList(1,page );
		noResult =  (RelativeLayout)findViewById(R.id.noResult);
		noResultButton = (Button)findViewById(R.id.noResultButton);
		noResultwarning =  (TextView)findViewById(R.id.noResultwarning);
	}

	/**
	 * Sends page, count and mid as strings through a new HttpNet each time, with this activity as
	 * the listener. The index passed in comes back with the reply, so callers choose replace (1)
	 * or append (2).
	 */
	private void getRequestBillInfoList(int index,int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page + "");
		params.put("count", "20");
		params.put("mid", user.getMid() + "");
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(index, params, HttpUrl.getBillsPaginationByMid(),
				this);	
	}

	@Override
	public void setBackResult(int index, String data) {
		// Row count before the reply, used by the page check at the end.
		int before = myRefleshListViewAdapter.getCount();
		// Posted with no delay, so both indicators close on every reply, including a null one.
		lv.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);
		if (data != null)
		{
			try {
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				System.out.println("result:"+jsonResult.getResult());
				// An anonymous TypeToken subclass keeps the generic type LinkedList<MyBillInfo>
				// available to Gson at run time.
				Type listType = new TypeToken<LinkedList<MyBillInfo>>() {
				}.getType();
				billInfoList = (List<MyBillInfo>) JsonUtil.jsonToList(jsonResult.getResult(), listType);

				if (index == ASY_INDEX_ONE) {
					myRefleshListViewAdapter.setData(billInfoList);
				}
				if (index == ASY_INDEX_TWO) {
					myRefleshListViewAdapter.addData(billInfoList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The banner shows when a parsed reply leaves the list empty; an empty appended page
			// under a full list does not show it.
			if(billInfoList != null && myRefleshListViewAdapter.getCount() == 0) 
			{
				noResult.setVisibility(View.VISIBLE);
				noResultwarning.setText("抱歉，你暂时没有账单哦！");
				
			} else {
				noResult.setVisibility(View.GONE);
			}
		}
		// A load-more that adds no bill gives its page back, so the next pull asks for it again.
		if (index == ASY_INDEX_TWO && myRefleshListViewAdapter.getCount() == before) page--;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: from page 1 this asks for page 2 with count 20 and index 2; if that adds no
		// row, setBackResult takes page back to 1.
		page = page+1;
		getRequestBillInfoList(2, page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getRequestBillInfoList(1, page);
		
	}

	class OnMyItemClickLisition implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

	}
}
