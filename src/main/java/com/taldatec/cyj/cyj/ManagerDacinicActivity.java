/*
 * Shows one of four kinds of the user's own posts in a pull-to-refresh list and lets the user
 * delete the rows chosen in the adapter. onCreate wires the views and reads the logged-in user. It
 * reads the list kind from the launching intent, then getAsyData fetches page one. Each pull calls
 * getAsyData or getAsyMoreData with the shared page counter. MyHttpNet hands each reply to
 * setBackData, whose request index tells it which server type to parse and whether to replace or
 * append. The refresh callbacks move the page field and each URL reads it, so the page must change
 * before the request is sent.
 */
package com.taldatec.cyj.cyj;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.DynamicListManagerAdapter;
import com.taldatec.cyj.cyj.Entity.DynamicEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 互动管理：按类型分页加载条目，并可删除选中的条目
 */
public class ManagerDacinicActivity extends Activity  implements MyHttpNet.OnBackDataListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	
	private PullToRefreshView  lv;
	private LayoutInflater inflater;
	private MyListView mListView;
	private DynamicListManagerAdapter adapter;
	/**
	 * One-based page of the current list. It is reset to 1 on a header pull, raised by a footer
	 * pull, and lowered again by setBackData when that pull brings nothing.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request, sent as pageSize in every URL.
	 */
	private int pageSize = 5;
	private ArrayList<DynamicEntity> listc;
	private MyHttpNet  myhttpNet;
	private User user;
	private View foot;
	private ActionBar bar;
	/**
	 * List kind chosen by the caller, 1 to 4. It stays fixed for the life of the screen, and every
	 * refresh reuses it.
	 */
	private int type = 1;
	private String url;
	private  String  urlacty;
	private  String  urlre;
	private  String  urlvote;
	private  String  urlex;
	
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_dacinic);
		CommonUI.getCommonUI().backEvent(ManagerDacinicActivity.this, "互动管理");
		
		lv=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView=(MyListView)findViewById(R.id.mListView);
	    adapter = new DynamicListManagerAdapter(ManagerDacinicActivity.this);
	    foot=findViewById(R.id.deleteRel);
	    mListView.setAdapter(adapter);
	    ImageView deleImageView = (ImageView)findViewById(R.id.deleteSelectInfoImageView);
	    
	    lv.setOnHeaderRefreshListener(ManagerDacinicActivity.this);
		lv.setOnFooterRefreshListener(ManagerDacinicActivity.this);
		deleImageView.setOnClickListener(ManagerDacinicActivity.this);
		
		CheckBox  deleteAll=(CheckBox)findViewById(R.id.chooseAll);

		// Passes the box's new checked state to adapter.selectAll, so ticking and unticking both
		// act on every row the adapter holds.
		deleteAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				adapter.selectAll(isChecked);
			}
		});
		
		// The listener is set on the instance returned by getInstance, so replies to this screen's
		// requests arrive in setBackData.
		myhttpNet=MyHttpNet.getInstance();
		myhttpNet.setOnBackDataListener(this);
		user=SharedPreUtil.getInstance().getUser();
		// With no stored user id, only a login prompt is shown and no list is requested.
		if(user.getUserId()==null)
		{
			Toast.makeText(this.getApplicationContext(),"请您登陆", Toast.LENGTH_LONG).show();
		}
		else{
			Intent inte=getIntent();
			if(inte!=null){
				// The extra falls back to 1 when absent, which loads the first kind.
				type=inte.getIntExtra("typeYourWantToPublish", 1);
				 getAsyData(type);
			}
		}
	}
	public  void  getAsyData(int type)
	{
		// Screen kind and server type differ: kind 1 asks for type 2, kind 2 for type 1, kind 4
		// for type 0, and kind 3 goes to the vote endpoint with no type. The request index equals
		// the kind, and any other kind sends nothing. Example: kind 2 on page 1 builds
		// getCommunicateByMid.do?page=1&pageSize=5&mid=<mid>&type=1 and sends it with index 2.
		if(type==1)
		{
			 urlacty=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+2;
			 myhttpNet.getAsyBackData(1, null, urlacty, ManagerDacinicActivity.this);
		}
		if(type==2)
		{
			 urlre=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+1;
			 myhttpNet.getAsyBackData(2, null, urlre, ManagerDacinicActivity.this);
		}
		if(type==3)
		{
			 urlvote=HttpUrl.rootjavaUrl+"vote/getVoteByUserid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid();
			 myhttpNet.getAsyBackData(3, null, urlvote, ManagerDacinicActivity.this);
		}
		if(type==4)
		{
			 urlex=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+0;
			 myhttpNet.getAsyBackData(4, null, urlex, ManagerDacinicActivity.this);
		}
		
	}
	
	public  void getAsyMoreData(int type)
	{  
		   // Builds the same URLs as getAsyData, but indices 11 to 14 (kind plus 10) tell
		   // setBackData to append rather than replace. Example: kind 4 after two footer pulls
		   // that both added rows sends page=3 with index 14.
		   if(type==1)
		   {
			   urlacty=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+2;
	           myhttpNet.getAsyBackData(11, null, urlacty, ManagerDacinicActivity.this);
		   }
		   if(type==2)
		   {
			   urlre=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+1;
	           myhttpNet.getAsyBackData(12, null, urlre, ManagerDacinicActivity.this);
		   }
		   if(type==3)
		   {
			   urlvote=HttpUrl.rootjavaUrl+"vote/getVoteByUserid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid();
	           myhttpNet.getAsyBackData(13, null, urlvote, ManagerDacinicActivity.this);
		   }
		   if(type==4)
		   {
		       urlex=HttpUrl.rootjavaUrl+"communicate/getCommunicateByMid.do?page="+page+"&pageSize="+pageSize+"&mid="+user.getMid()+"&type="+0;
		       myhttpNet.getAsyBackData(14, null, urlex, ManagerDacinicActivity.this);
		   }
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.manager_dacinic, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	//删除
	private  void deleteSelectAll()
	{
		// Hands deletion to adapter.removeList; nothing here sends a request to the server.
		adapter.removeList();
	
	}

	/**
	 * Indices 1 to 4 replace the adapter data and 11 to 14 append to it. The second argument of
	 * getDynamicListManage is the server type from the matching request. A null or empty parse
	 * leaves the shown list unchanged, and JSON errors are only printed. A load-more that adds no
	 * row gives its page back, so the next pull asks for it again.
	 */
	@Override
	public void setBackData(int index, String data) {
		// Row count before the reply, compared at the end to detect a load-more that added
		// nothing.
		int before = adapter.getCount();
		// A null reply skips parsing but still reaches the page check at the end, so a failed
		// load-more also gives its page back.
		if(data!=null){
			switch (index) {
			
			case 1:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 2);
						if(listc!=null&&listc.size()>0)
						{
							adapter.setData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 1);
						if(listc!=null&&listc.size()>0)
						{
							adapter.setData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 3);
						if(listc!=null&&listc.size()>0)
						{
							adapter.setData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 0);
						if(listc!=null&&listc.size()>0)
						{
							adapter.setData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 11:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 2);
						if(listc!=null&&listc.size()>0)
						{
							adapter.addData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 12:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 1);
						if(listc!=null&&listc.size()>0)
						{
							adapter.addData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;
			case 13:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 3);
						if(listc!=null&&listc.size()>0)
						{
							adapter.addData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;
			case 14:
				if(data!=null)
				{
					try {
						listc=jsonToEntity.getDynamicListManage(data, 0);
						if(listc!=null&&listc.size()>0)
						{
							adapter.addData(listc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;
			
				
						
			default:
				break;

			}
		}
		if (index > 10 && adapter.getCount() == before) page--;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull restarts at page 1, so the reply (index 1 to 4) replaces the list.
		page=1;
	    getAsyData(type);
		
		// Both indicators close after a fixed 5000 ms whether or not the reply has arrived, and
		// the footer text is blanked each time.
		lv.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 5000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the call because getAsyMoreData reads the field into the URL;
		// for example, page 1 becomes 2 and is sent as page=2.
		page++;
		 getAsyMoreData(type);
		lv.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				lv.setFootText(" ");
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 5000);
	}

	@Override
	public void onClick(View v) {
		// Only the delete image is handled; other clicks fall through.
		switch (v.getId()) {
		
		case R.id.deleteSelectInfoImageView:
			deleteSelectAll();
			break;

		default:
			break;
		}
	}
	
}
