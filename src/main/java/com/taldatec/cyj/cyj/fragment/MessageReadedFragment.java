/*
 * Shows the current user's read messages in a pull-to-refresh list that is loaded page by page
 * from the server. onCreateView inflates the layout and reads the stored user. initListView then
 * wires the list, adapter and click handler and sends the first request. A header pull restarts at
 * page 1 and a footer pull moves to the next page. Every request goes through the MyHttpNet
 * instance with this fragment as listener, and setBackData uses the request index (1 replace, 2
 * append, 3 toast) to decide what to do with the parsed list. Tapping a row opens the detail
 * screen with that message passed as a serializable extra.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.MyRefleshListViewAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyMessageInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyMessage_DetailsActivity;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.JsonUtil;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import io.vov.vitamio.utils.Log;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 已读
 */
public class MessageReadedFragment extends Fragment implements MyHttpNet.OnBackDataListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private	MyListView  mlistView;
	private User user;
	private TextView warning;
	private MyHttpNet myHttpNet;
	private String url;
	private Map<String,Object> map ;
	/**
	 * Holds only the most recently parsed reply page, not everything the adapter shows; onResume
	 * removes entries from this list by position1.
	 */
	private List<MyMessageInfo> messagList;
	private MyRefleshListViewAdapter myRefleshListViewAdapter;
	//分页加载
	private int count=20;
	/**
	 * One-based page number sent in the query; a header pull resets it to 1 and a footer pull
	 * increments it before the URL is rebuilt.
	 */
	private int page=1;

	//索引
	private int position1=-1;
	public static MessageReadedFragment instance(){

		return new MessageReadedFragment();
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

		View v = inflater.inflate(R.layout.frg_readed_msg, container, false);
		user = SharedPreUtil.getInstance().getUser();
		// Must be found before initListView, which registers this fragment as the header and
		// footer listener on it.
		lv=(PullToRefreshView)v.findViewById(R.id.soMuchKindOfActicles);
		initListView(v);

		return v;
	}

	private PullToRefreshView lv;
	private void initListView(View v){

		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);

		warning=(TextView)v.findViewById(R.id.warning);
		mlistView=(MyListView)v.findViewById(R.id.mListView);
		myRefleshListViewAdapter=new MyRefleshListViewAdapter(getActivity());
		myRefleshListViewAdapter.setType(1);		             //0：未读 1：已读消息
		mlistView.setAdapter(myRefleshListViewAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				List<MyMessageInfo> myMessages=myRefleshListViewAdapter.getData();
				// position indexes straight into the adapter's current data, so the tapped row and
				// the message sent to the details screen match.
				MyMessageInfo myMessage=myMessages.get(position);

				Intent intent=new Intent(getActivity(),MyMessage_DetailsActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("myMessage", myMessage);
				intent.putExtras(mBundle);
				startActivity(intent);



			}
		});
		myHttpNet=MyHttpNet.getInstance();
		// MyHttpNet comes from getInstance, so both refresh handlers set the listener again before
		// each request to make sure replies come back here.
		myHttpNet.setOnBackDataListener(this);
		getUrl();
		// Index 1 marks the first load, so setBackData replaces the adapter data with the reply.
		myHttpNet.getAsyBackData(1, map, url, getActivity());
	}


	//获取网址
	private void getUrl(){
		// Built from the current page; for example page 2 gives ...?page=2&count=10&mid=<user
		// mid>&hasview=1. The count sent is the literal 10, not the count field.
		url=HttpUrl.messageRead+"?page="+page+"&count=10&mid="+user.getMid()+"&hasview=1";
	}

	@Override
	public void onResume() {
		super.onResume();
		// When position1 holds an index, that entry is removed from the last parsed page and the
		// adapter is reset to that list. position1 then goes back to -1, so the removal happens
		// once.
		if(messagList!=null&&position1!=-1){
			messagList.remove(position1);
			myRefleshListViewAdapter.setData(messagList);
			position1=-1;
		}


	}

	@Override
	public void setBackData(final int index, String data) {
		//handle返回信息
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		},0);

		// A null reply is treated as no network, and the list keeps whatever it already shows.
		if(data==null){
			warning.setText("未联网，请稍后再试");
		}


		if(data!=null){
			try {

				//封装返回数据到list
				JsonResult jsonResult=jsonToEntity.parseJsonResult(data);
				System.out.println("result:"+jsonResult.getResult());
				Type listType = new TypeToken<LinkedList<MyMessageInfo>>(){}.getType();
				// Gson needs the TypeToken because the element type of LinkedList<MyMessageInfo>
				// is erased at runtime.
				messagList=(List<MyMessageInfo>) JsonUtil.jsonToList(jsonResult.getResult(), listType);

				//根据list进行操作
				if(messagList.size()==0){
					warning.setText("暂无已读消息");
				}else{
					warning.setVisibility(View.GONE);
					if(index==1){
						myRefleshListViewAdapter.setData(messagList);
					}
					if(index==2){
						myRefleshListViewAdapter.addData(messagList);
					}
					if(index==3){
						Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
						Log.i("阅读成功",data);
					}
				}


			} catch (Exception e) {
				// A parse failure only prints the stack trace, and the view keeps its current
				// state.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		/**加载**/
		page=page+1;
		// page was advanced just before, so the rebuilt URL asks for the next page; index 2 tells
		// setBackData to append the reply.
		getUrl();
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(2, map, url, getActivity());
		// Fallback reset after 6 seconds in case no reply arrives; setBackData also resets the
		// views as soon as a reply does arrive.
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		},6000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		/**刷新**/
		page=1;
		// Restarting at page 1 with index 1 makes the reply replace the whole list.
		getUrl();
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(1, map, url, getActivity());
		lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		},6000);
	}


	/**
	 * 添加未读的消息
	 * @param myMessageInfo
	 */
	public void addmsgToread(MyMessageInfo myMessageInfo) {
		// Passes the single message to the adapter's setDatamsg without any server request.
		myRefleshListViewAdapter.setDatamsg(myMessageInfo);
	}
}
