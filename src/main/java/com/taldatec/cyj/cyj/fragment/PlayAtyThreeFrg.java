/*
 * Shows a paged list of recommended videos for the current video, with pull-to-refresh and
 * pull-to-load-more. setVideoEntity must be called before startNow. Without it, startNow does
 * nothing, and httpNet, scroll and adapter stay null. startNow builds the body view, then requests
 * page 1 with index 1. Pull-down requests page 1 with index 2, and pull-up requests the next page
 * with index 3. setBackResult dispatches on that index: indexes 1 and 2 replace the adapter data,
 * and index 3 appends to it.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.PlayFrgTwoVideosAadpter;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * PlayActiviyt中用于显示推荐视频的fragment
 */
public class PlayAtyThreeFrg extends BasePageView implements HttpNet.OnBackResultDataListener{
	private HttpNet httpNet;
	private boolean started;
	private VideoEntity videoEntity;
	private String url;
	/**
	 * page is the 1-based page last requested, and each request asks for pageSize, which is 10,
	 * items.
	 */
	private int page=1,pageSize=10;
	private ArrayList<VideoEntity> list,listMore;
	PlayFrgTwoVideosAadpter adapter;
	@Override
	public void onDestroy() {
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * Both pull indicators are reset on every response, so this assumes init has already created
	 * scroll.
	 */
	@Override
	public void setBackResult(int index, String data) {
		scroll.setfooterViewReset();
		scroll.setheaderViewReset();
		if(data!=null){
		switch(index){
		case 1:
			try {
				list=jsonToEntity.getVideoListEntity(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			headAdd();
			break;
		case 2:
			try {
				list=jsonToEntity.getVideoListEntity(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			headAdd();break;
		case 3:
			try {
				listMore=jsonToEntity.getVideoListEntity(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			footAdd();break;
		}
		}
		// list keeps its last parsed value and load-more never touches it. After a good first
		// page, a load-more that returns non-null data therefore never shows this toast.
		if(data==null||list==null){
			Toast.makeText(context, "暂未获得更多数据", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * An empty or failed load-more undoes the page increment. From page 2, a pull asks for 3, and
	 * if it comes back empty, page goes back to 2, so the next pull asks for 3 again.
	 */
	private void footAdd() {
		if(listMore==null||listMore.size()==0){
			page--;
		}else{
			adapter.addData(listMore);
		}
	}
	/**
	 * page resets to 1 even when the list is empty, in which case the adapter keeps its previous
	 * rows.
	 */
	private void headAdd() {
		page=1;
		if(list!=null&&list.size()>0){
			adapter.setData(list);
		}
	}
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started=started;
	}
	/**
	 * getUrl runs before the request so url holds page 1 for the current video. started is set
	 * only when a request was actually sent.
	 */
	public void startNow(){
		if(videoEntity!=null){
		//创建联网请求对象
		httpNet=new HttpNet();
		//设定接口监听
		httpNet.setOnBackResultDataListener(this);
		//组装网址
		getUrl();
		initEntity();
		//开始获取内容
		httpNet.getAsyBackResult(1, null, url, (Activity) context);
		started=true;
		}
	}
	public void setVideoEntity(VideoEntity videoEntity){
		this.videoEntity=videoEntity;
	}
	private LayoutInflater inflater;
	private PullScrollView scroll;
	private View v;
	private View contentLayout;
	private MyListView listview;
	private Context context;
	/**
	 * The body view is built only once a video is known, so the list and adapter do not exist
	 * before startNow.
	 */
	private void initEntity() {
		if(videoEntity!=null){
			init(v);
		}
	}
	private void init(View v) {
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentLayout=inflater.inflate(R.layout.playtwo_frg_scroll_body, null);
		listview=(MyListView) contentLayout.findViewById(R.id.listview);
		scroll=(PullScrollView) v.findViewById(R.id.scroll);
		scroll.setVisibility(View.VISIBLE);
		scroll.addBodyView(contentLayout);
		scroll.setOnPullListener(new PullScrollView.OnPullListener() {
			@Override
			public void refresh() {
				// The page number is set before getUrl, because the URL reads page when it is
				// built.
				page=1;
				getUrl();
				httpNet.getAsyBackResult(2, null, url, (Activity) context);
			}
			@Override
			public void loadMore() {
				// The page is incremented before the request, and footAdd rolls it back if the
				// response is empty.
				page++;
				getUrl();
				httpNet.getAsyBackResult(3, null, url, (Activity) context);
			}
		});
		adapter = new PlayFrgTwoVideosAadpter(context);
		listview.setAdapter(adapter);
	}
	/**
	 * For example, page 2 and video id 7 give the base + "page=2&pageSize=10&aid=7". A null entity
	 * gives aid=0.
	 */
	private void getUrl() {
		url=HttpUrl.getVideoListPlayFrgThree()+"page="+page+"&pageSize="+pageSize+"&aid="+(videoEntity==null?0:videoEntity.getVideoId());
	}
	/**
	 * Only the outer layout is inflated here. The scrolling body is added later by init.
	 */
	public PlayAtyThreeFrg(Context context) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v=inflater.inflate(R.layout.play_aty_three_frg, null);
		addView(v);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
