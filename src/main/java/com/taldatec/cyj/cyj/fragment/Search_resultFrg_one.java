/*
 * Shows video search results in a grid inside a pull-to-refresh scroll view. init and refresh
 * request page 1 with index 1, and loadMore requests the next page with index 2. setBackResult
 * parses the reply, replacing the grid's rows for index 1 and appending to them for index 2. The
 * field page is shared between the pull callbacks and the reply handler, which uses it to choose
 * between the no-results and last-page messages. Tapping a cell opens PlayActivity for that video.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoClassifyAdapter;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.SearchResultActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索结果第一个页面
 *
 */
public class Search_resultFrg_one extends Fragment implements
		PullScrollView.OnPullListener,HttpNet.OnBackResultDataListener {
	/**
	 * Index echoed back with the reply: ONE replaces the grid rows and TWO appends to them.
	 */
	private final static int ASY_INDEX_ONE = 1;
	private final static int ASY_INDEX_TWO = 2;
	private PullScrollView mPullToRefreshView;
	private MyGridView mGridView;
	private VideoClassifyAdapter adapter;
	private List<VideoEntity> videoList;
	/**
	 * Sent as offset. refresh resets it and loadMore raises it, and it is never lowered when a
	 * page comes back empty, so each further pull asks for a later page.
	 */
	private int page = 1;
	private SearchResultActivity saty;
	private String url;
	public static Search_resultFrg_one instance() {
		return new Search_resultFrg_one();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_result_frg_one,
				container, false);
		init(v); // 初始化界面的方法
		return v;
	}

	private void init(View v) {
		
		mPullToRefreshView = (PullScrollView) v
				.findViewById(R.id.pull_refresh_view);
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The grid lives in this separately inflated body, not in v, so it is looked up after
		// addBodyView.
		View view = mInflater.inflate(R.layout.classifyvideo_body, null);
		mPullToRefreshView.addBodyView(view); // 给下拉刷新增加视图
		mGridView = (MyGridView) view.findViewById(R.id.gridView);
		adapter = new VideoClassifyAdapter(getActivity());
		mGridView.setAdapter(adapter);
		
	
		mPullToRefreshView.setOnPullListener(this);
	
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // 跳转至视频播放
				VideoEntity video = (VideoEntity) adapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						PlayActivity.class);
				// The id is sent as a String built from the entity's value.
				intent.putExtra("videoId", video.getVideoId() + "");
				intent.putExtra("videoName", video.getVideoTitile());
				startActivity(intent);

			}
		});

		page = 1;
		getQuestionAsyVideoList(ASY_INDEX_ONE, page); // 获取视频搜索结果
	}

	/**
	 * 获取视频搜索结果
	 * */
	private void getQuestionAsyVideoList(int index, int page) {

			Map<String, Object> params = new HashMap<String, Object>();
			// offset carries the page number itself, so the third page sends "3", with 20 rows
			// asked for each time.
			params.put("offset", page + "");
			params.put("length", "20");
			params.put("type","video");
			url = HttpUrl.searchAllInfo();
			// A fresh HttpNet is made for each call, and each one reports back to this fragment.
			HttpNet httpNet = new HttpNet();
			httpNet.setOnBackResultDataListener(this);
			httpNet.getAsyBackResult(index, params, url, getActivity());

	}
	@Override
	public void refresh() {
			
			page =1;
			getQuestionAsyVideoList(ASY_INDEX_ONE, page);
			
	}
	@Override
	public void loadMore() {
		
		page=page+1;
		getQuestionAsyVideoList(ASY_INDEX_TWO, page);
	}

	@Override
	public void setBackResult(int index, String data) {
		System.out.println("data:"+data);
		//下拉结束
		mPullToRefreshView.postDelayed(new Runnable() {
			// The header and footer are reset five seconds after each reply, whether or not data
			// arrived.
			@Override
			public void run() {
				mPullToRefreshView.setheaderViewReset();
				mPullToRefreshView.setfooterViewReset();
			}
		}, 5000);
		try {
			if (data!=null) {
				videoList = jsonToEntity.SearchAllVideoList(data);
				// An empty list on page 1 means nothing was found, and on a later page it means
				// the end was reached; in both cases the rows already shown stay. For example,
				// after two loadMore calls page is 3, so an empty reply shows the last-page
				// message.
				if (videoList != null && videoList.size() == 0) {
					if (page == 1) {
						Toast.makeText(getActivity(),"抱歉，系统内找不到你需要的信息", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (index == ASY_INDEX_ONE) {
						adapter.setData(videoList);
					}
					if (index == ASY_INDEX_TWO) {
						adapter.addData(videoList);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
}
