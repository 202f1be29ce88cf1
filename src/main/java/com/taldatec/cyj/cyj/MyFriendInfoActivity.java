/*
 * Shows the signed-in user's friends as a paged list with pull-to-refresh, 20 per page. onCreate
 * reads the stored user, and initListView wires the adapter and the refresh listeners, then
 * requests page 1. Every reply comes back to setBackResult with the index it was sent with:
 * ASY_INDEX_ONE replaces the adapter's rows, and ASY_INDEX_TWO appends them. The page field is
 * shared by all request paths: header refresh and onRestart set it back to 1, and footer refresh
 * raises it. Tapping a row opens MyFriendInfo_DetailsActivity with that row's entry.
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

import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.MyFriendInfoRefleshListViewAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyFriendInfo;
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

public class MyFriendInfoActivity extends Activity implements
		HttpNet.OnBackResultDataListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView lv;//刷新view
	/**
	 * This index is handed back unchanged to setBackResult, which then replaces the list rather
	 * than appending to it.
	 */
	private static final int ASY_INDEX_ONE = 1;// 异步查询方法index

	// 用于判断是刷新还是加载更多的索引值
	private static final int ASY_INDEX_TWO = 2;

	/**
	 * Holds only the most recently parsed page, not the whole list, and whether it is empty
	 * decides if the no-result panel shows.
	 */
	private List<MyFriendInfo> myFriendInfoList = null;

	private User user;
	/**
	 * The last page number requested; it is reset to 1 by header refresh and by onRestart.
	 */
	private Integer page = 1;
	private MyListView mListView;//listview
	
	private RelativeLayout noResult;
	private Button  noResultButton;
	private TextView noResultwarning;
	
	//好友列表adapter
    private MyFriendInfoRefleshListViewAdapter myFriendInfoRefleshListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.myrefleshlist);
		// This must hold a user, because getRequestMyFriendList reads its mid for every request.
		user = SharedPreUtil.getInstance().getUser();
		//加载listview
		initListView();
	}

	/**
	 * 从好友详情返回时重新加载，删除的好友不再显示
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Going back to page 1 replaces the whole list, so rows loaded beyond the first 20 are
		// gone until the user pulls for more again.
		page = 1;
		getRequestMyFriendList(ASY_INDEX_ONE, page);
	}
	/**
     * 加载listview
     */
    private void initListView(){
    	CommonUI.getCommonUI().backEvent(this,getResources().getString(R.string.title_activity_myfriend));
    	//上下刷新
    	lv = (PullToRefreshView) findViewById(R.id.lv);
    	//内容listview
    	mListView = (MyListView) findViewById(R.id.mListView);
    	//实例化listviewAdapter
    	myFriendInfoRefleshListViewAdapter = new MyFriendInfoRefleshListViewAdapter(this);
    	//添加到listview中
    	mListView.setAdapter(myFriendInfoRefleshListViewAdapter);
    	// The click handler looks up the row by position in the adapter's own data.
    	mListView.setOnItemClickListener(new OnMyItemClickLisition());
    	
    	//设置刷新事件监听
    	lv.setOnHeaderRefreshListener(this);
    	lv.setOnFooterRefreshListener(this);
    	
    	//进入界面时触发请求第一页数据
    	getRequestMyFriendList(ASY_INDEX_ONE, page);//page == 1;
    	
        //没有结果
		noResult = (RelativeLayout) findViewById(R.id.noResult);
		noResultButton = (Button) findViewById(R.id.noResultButton);
		noResultwarning = (TextView) findViewById(R.id.noResultwarning);
    }
    
	/**
     * 向服务器请求数据
     */
	private void getRequestMyFriendList(int index, int page){
		System.out.println("page:"+page);
		Map<String, Object> params = new HashMap<String, Object>();
		// All values are sent as strings, so page 3 goes out as "3" alongside count "20".
		params.put("page", page+"");
		params.put("count", "20");//每页20条
		params.put("mid", user.getMid()+"");
		
		HttpNet  httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		System.out.println("mid:"+user.getMid()+","+HttpUrl.getFriendsPaginationByMid());
		
		//获取好友列表(分页查询)
		httpNet.getAsyBackResult(index, params, HttpUrl.getFriendsPaginationByMid(), this);
	}

	@Override
	public void setBackResult(int index, String data) {
		// This is the row count before this reply is applied. Example: 40 rows are shown and page
		// 3 comes back empty, so the count stays 40 and page drops from 3 to 2.
		int before = myFriendInfoRefleshListViewAdapter.getCount();
		// A zero delay still puts this on the view's queue, so both spinners stop after the reply
		// is handled, even when data is null.
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");

				// 上拉加载完毕
				lv.onFooterRefreshComplete();

				// 下拉刷新完毕
				lv.onHeaderRefreshComplete();
			}
		}, 0);
		if (null!=data) {
			
			try {
				//解析json数据的result
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				
				System.out.println("result:"+jsonResult.getResult());
				
				Type listType = new TypeToken<LinkedList<MyFriendInfo>>() {}.getType();
				
				// The TypeToken makes the parser build a LinkedList of MyFriendInfo from the
				// result field.
				myFriendInfoList =(List<MyFriendInfo>) JsonUtil.jsonToList(jsonResult.getResult(), listType);

				if (index==ASY_INDEX_ONE) {
					//adapter
					myFriendInfoRefleshListViewAdapter.setData(myFriendInfoList);					
				}
				if (index==ASY_INDEX_TWO) {
					//adapter
					myFriendInfoRefleshListViewAdapter.addData(myFriendInfoList);					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing threw, myFriendInfoList still holds the previous reply's list, and that
			// list decides what is shown here. An empty load-more leaves the no-result panel as it
			// is.
			if (myFriendInfoList!=null&&myFriendInfoList.size()==0) {//没有数据
				if (index!=ASY_INDEX_TWO) {//加载更多时是（page>1）无数据  
					noResult.setVisibility(View.VISIBLE);
					noResultwarning.setText("抱歉，你暂时没有学友哦！");
				}
			}else {
				noResult.setVisibility(View.GONE);
			}
		}
		// A load-more that adds no friend gives its page back, so the next pull asks for it again.
		if (index == ASY_INDEX_TWO && myFriendInfoRefleshListViewAdapter.getCount() == before) page--;
	}
	/**
	 *  向上拉更新数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the reply arrives and lowered again when that page
		// adds no friend.
		page = page +1;
		getRequestMyFriendList(ASY_INDEX_TWO, page);
	}

	/**
	 * 下拉刷新，重新请求第一页
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header refresh always starts again from the first page.
		page = 1;
		getRequestMyFriendList(ASY_INDEX_ONE, page);
	}

	/**
	 * 点击后加载好友项的详情
	 */
	class OnMyItemClickLisition implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//获取adapter持有的数据
			List<MyFriendInfo> myFriendInfos = myFriendInfoRefleshListViewAdapter.getData();
			//获取被点击项
			MyFriendInfo myFriendInfo = myFriendInfos.get(position);
			//实例化intent,启动详情activity
			Intent intent = new Intent(MyFriendInfoActivity.this,MyFriendInfo_DetailsActivity.class);
			//传递数据					 
			Bundle mBundle = new Bundle(); 
			// The key must match the getSerializableExtra call in the detail screen. No "fid"
			// extra is sent, so that screen's first lookup uses its default of 0.
			mBundle.putSerializable("myFriendInfo", myFriendInfo);
			//填充intent
			intent.putExtras(mBundle);						 
			//开启activity
			startActivity(intent);
		}
	}
}
