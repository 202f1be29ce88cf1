/*
 * Loads one list of related videos for the current video and shows it in a pull-scroll list.
 * startNow needs a non-null VideoEntity and a PlayActivity context, because it reads the video id
 * from both. It builds the body view through initEntity, then sends a single request with index 1.
 * setBackResult fills the adapter from the JSON reply. Pull gestures only reset their indicators,
 * so this page never reloads or pages.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.PlayFrgTwoVideosAadpter;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * PlayActiviyt中用于显示推荐视频的fragment
 */
public class PlayAtyTwoFrg extends BasePageView implements HttpNet.OnBackResultDataListener{
	private boolean started;
	private VideoEntity videoEntity;
	private PullScrollView scroll;
	private LinearLayout contentLayout;
	private MyListView listview;
	private ArrayList<VideoEntity> list;
	/**
	 * index is ignored, since only one request is ever sent. Parsed rows replace the adapter data
	 * only when at least one row came back.
	 */
	@Override
	public void setBackResult(int index, String data) {
		//解析json，填充listview
		if(data!=null){
		try {
			list=jsonToEntity.getVideoListEntity(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(list!=null&&list.size()>0){
			adapter.setData(list);
		}
		}
		// list keeps its earlier value on a parse failure, so the toast appears only when data is
		// null or no list was ever parsed.
		if(data==null||list==null){
			Toast.makeText(context, "暂未获得更多数据", Toast.LENGTH_LONG).show();
		}
	}
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started=started;
	}
	/**
	 * Only the outer layout is inflated. The list body and adapter appear only after startNow, so
	 * setBackResult must not run before it.
	 */
	public PlayAtyTwoFrg(Context context) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v=inflater.inflate(R.layout.play_aty_two_frg, null);
		addView(v);
	}
	public void setVideoEntity(VideoEntity videoEntity){
		this.videoEntity=videoEntity;
	}
	public void startNow(){
		//创建联网请求对象
		HttpNet httpNet=new HttpNet();
		//设定接口监听
		httpNet.setOnBackResultDataListener(this);
		// The cast throws ClassCastException if the context is not a PlayActivity. The URL joins
		// ArchivesID from videoEntity with mid from the activity.
		PlayActivity play=(PlayActivity) context;
		//初始化数据
		initEntity();
		//组装网址
		String url=HttpUrl.getVideoListPlayFrgTwo()+"ArchivesID="+videoEntity.getVideoId()+"&mid="+play.getVideoID();
		//开始获取内容
		httpNet.getAsyBackResult(1, null, url, (Activity) context);
		started=true;
	}
	private Context context;
	private LayoutInflater inflater;
	private View v;
	private PlayFrgTwoVideosAadpter adapter;
	/**
	 * The body is built only when a video is set. Otherwise adapter stays null, and a later
	 * response would find no adapter.
	 */
	public void initEntity(){
		if(videoEntity!=null){
			init(v);
		}
	}
	private void init(View v) {
		contentLayout=(LinearLayout) ((Activity)context).getLayoutInflater()
				.inflate(R.layout.playtwo_frg_scroll_body, null);
		listview=(MyListView) contentLayout.findViewById(R.id.listview);
		scroll=(PullScrollView) v.findViewById(R.id.scroll);
		scroll.setVisibility(View.VISIBLE);
		scroll.addBodyView(contentLayout);
		//监听器，下拉上拉刷新设置
		scroll.setOnPullListener(new PullScrollView.OnPullListener() {
			@Override
			public void refresh() {
				// Pulling down only clears the header indicator and sends no new request. Pulling
				// up likewise clears the footer indicator.
				scroll.setheaderViewReset();
			}
			@Override
			public void loadMore() {
				scroll.setfooterViewReset();
			}
		});
		//设置适配器
		adapter = new PlayFrgTwoVideosAadpter(context);
		listview.setAdapter(adapter);
		//点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
