/*
 * Lists articles for the host MyFootActivity in one of two modes chosen by its type name: "myfoot"
 * (a single page) or "myfavorites" (paged, with multi-select delete). asyInitNetData picks the
 * endpoint and parameters from the mode and the request index. setBackData parses the reply with
 * the matching parser, then replaces the adapter data for indexes 1 and 2 or appends to it for 3.
 * In favorites mode a long press shows the adapter's checkboxes and connects the activity's delete
 * button and select-all box to the adapter; cancle rebuilds the adapter from its remaining items.
 * Tapping a row maps the article's type code and opens one of two detail screens.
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
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Activity_Detial_Activity;
import com.taldatec.cyj.cyj.Adapter.ArticleAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyFootActivity;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFootArcticalFrg extends Fragment implements PullScrollView.OnPullListener, MyHttpNet.OnBackDataListener{

	private PullScrollView mPullToRefreshView;
	private MyListView mListView;
	private TextView warning;
	private ArticleAdapter adapter;
	private User user;
	private MyHttpNet myhttpNet;

	private ArrayList<ArticalEntity> aList;
	private ArrayList<ArticalEntity> messagList;
	//分页加载
	private int offset =1;
	/**
	 * offset is the page counter, starting at 1; refresh resets it and load-more advances it.
	 * length is the favorites page size, while the myfoot request sends a literal 10 instead.
	 */
	private int length =20;

	private String typeName;
	private MyFootActivity myfoot;


	public static MyFootArcticalFrg instance(){

		return new MyFootArcticalFrg();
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

		View v = inflater.inflate(R.layout.my_foot_artical_frg, container, false);
		user=SharedPreUtil.getInstance().getUser();
		// The cast requires the host to be MyFootActivity. typeName is read once here and decides
		// the endpoint and parser for the life of this fragment.
		myfoot=(MyFootActivity)getActivity();
		typeName=myfoot.getTypeName();
		initView(v);
		return v;
	}

	private void initView(View v){

		warning=(TextView)v.findViewById(R.id.warning);
		mPullToRefreshView = (PullScrollView) v.findViewById(R.id.pull_refresh_view);//可下拉view
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载需要放在可下拉view中的数据
		View view = inflater.inflate(R.layout.my_foot_artical_body, null);
		mPullToRefreshView.addBodyView(view);
		mListView=(MyListView) view.findViewById(R.id.mListView);
		mListView.setDividerHeight(0);
		adapter=new ArticleAdapter(getActivity());
		adapter.setMaker(1);
		mListView.setAdapter(adapter);
		mPullToRefreshView.setOnPullListener(this);
		// Index 1 is the first load, and its reply replaces the adapter data.
		asyInitNetData(1);
		mListView.setOnItemClickListener(new OnMyItemClickLisition());

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Only favorites mode enters selection; in both modes returning true consumes the
				// long press, so no click follows it.
				if(myfoot.getTypeName().equals("myfavorites")){
					adapter.setCheckBoxVisiable();
					myfoot.deleRel().setVisibility(View.VISIBLE);
					// The listeners are set again on every long press and replace the earlier ones
					// on the same activity views.
					myfoot.deleIma().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							adapter.deleteMyFavorite();
						}
					});
					myfoot.delcheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							adapter.selectAll(isChecked);
						}
					});

				}
				return true;
			}
		});

	}

	class OnMyItemClickLisition implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The row is read from the adapter, so it stays correct after cancle swaps in a new
			// adapter.
			ArticalEntity entity=(ArticalEntity) adapter.getItem(position);
			int type=getArticleType(entity.getType());
			Intent intent=null;
			// Mapped type 2 (raw code "3") opens the activity detail screen with an end time;
			// every other type opens the article detail screen with the like count.
			if(type==2){
				intent = new Intent(getActivity(), Activity_Detial_Activity.class);
				intent.putExtra("title", entity.getTitile());				//标题
				intent.putExtra("description", entity.getDescription());    //标题对应描述
				intent.putExtra("imageUrl", entity.getImg());				//图片地址
				intent.putExtra("arid", entity.getArid()+"");
				intent.putExtra("endTime", entity.getEndTime());
				intent.putExtra("titleBarType",type);
			}else{
				intent=new Intent(getActivity(), Arctical_DetailsActivity.class);
				intent.putExtra("arid", entity.getArid()+"");
				intent.putExtra("title", entity.getTitile());				//标题
				intent.putExtra("description", entity.getDescription());    //标题对应描述
				intent.putExtra("imageUrl", entity.getImg());				//图片地址
				intent.putExtra("goodpost", String.valueOf(entity.getGoodpost()));	//该文章点赞次数
				intent.putExtra("titleBarType", type);
			}
			System.out.println("type:"+type);
			startActivity(intent);
		}

	}

	/**
	 * Translates the server type code into the title bar type: "1"→1, "2"→3, "3"→2, "4"→5, "5"→4,
	 * and any other string keeps the default 1. The checks are separate ifs, but at most one of
	 * them can match.
	 */
	public int getArticleType(String type){
		int articleType=1;
		if(type.equals("1")){    //正常文章
			articleType=1;
		}
		if(type.equals("2")){    //投票文件
			articleType=3;
		}
		if(type.equals("3") ){    //活动文章
			articleType=2;

		}
		if(type.equals("4")){    //风采
			articleType=5;
		}
		if(type.equals("5")){    //群聊
			articleType=4;
		}
		return articleType;
	}

	public void setCheckBoxInVisiable(){
		adapter.setCheckBoxInVisiable();
	}

	/**
	 * A new MyHttpNet is created on each call, and if typeName is neither mode no request is sent.
	 */
	private void asyInitNetData(int asytype){
		myhttpNet=new MyHttpNet();
		myhttpNet.setOnBackDataListener(this);
		Map<String,Object> params=new HashMap<String,Object>();
		if("myfoot".equals(typeName)){
			// myfoot mode sends offset as the offset and a fixed length of 10.
			params.put("offset", offset+"");
			params.put("length", "10");
			params.put("mid", user.getMid()+"");
			params.put("type", "1");
			myhttpNet.getAsyBackData(asytype, params, HttpUrl.UrlMyFootVideo, getActivity());
		}
		if("myfavorites".equals(typeName)){
			// Favorites send the same counter as page and length (20) as pageSize; for example the
			// second load-more sends page=3 and pageSize=20.
			params.put("page", offset+"");
			params.put("pageSize", length+"");
			params.put("mid", user.getMid()+"");
			params.put("type", "1");
			myhttpNet.getAsyBackData(asytype, params, HttpUrl.getMemberStowbymid(), getActivity());
		}
	}



	@Override
	public void refresh() {
		// 下拉刷新
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setheaderViewReset();
				mPullToRefreshView.setfooterViewReset();
			}
		},6000);
		// Goes back to the first page and requests it with index 2, so the reply replaces the
		// list.
		offset =1;
		asyInitNetData(2);
	}

	@Override
	public void loadMore() {

		// 上拉加载
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setheaderViewReset();
				mPullToRefreshView.setfooterViewReset();
			}
		},6000);

		// Only favorites are paged; in myfoot mode a pull-up just resets the views after the
		// delay.
		if("myfavorites".equals(typeName)){
			offset += 1;
			asyInitNetData(3);
		}
	}

	@Override
	public void setBackData(int index, String data) {
		// Null means no network: the warning text changes and the parsing below is skipped.
		if(data==null){
			warning.setText("未联网");
		}
		// Any exception from parsing or from the adapter is caught and ignored, leaving the view
		// as it was.
		try {

			if(data!=null){
				if("myfoot".equals(typeName)){
					aList=jsonToEntity.getMyFootArtical(data);
				}
				if("myfavorites".equals(typeName)){
					aList=jsonToEntity.getMyFavoritesArtical(data);
				}
				switch(index) {
					case 1: //默认请求加载
						// A null or empty parse result shows the no-data warning and leaves the
						// list unchanged.
						if(!(aList!=null&&aList.size()>0)){
							warning.setText("暂时没有数据");
						}else{
							warning.setVisibility(View.GONE);
							adapter.setData(aList);
						}

						break;
					case 2: //下拉刷新
						if(!(aList!=null&&aList.size()>0)){
							warning.setText("暂时没有数据");
						}else{
							warning.setVisibility(View.GONE);
							adapter.setData(aList);
						}

						break;
					// Appends the next page; an empty page leaves the rows already shown in place.
					case 3: //上拉加载
						System.out.println("aList:"+aList);
						if(!(aList!=null&&aList.size()>0)){
							warning.setText("暂时没有数据");
						}else{
							warning.setVisibility(View.GONE);
							adapter.addData(aList);
						}

						break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Forwarded from the host to mark or clear every row for deletion.
	 */
	public void selectAllTodelete(boolean isOk){
		adapter.selectAll(isOk);
	}

	/**
	 * Deletes the checked favorites through the adapter, then cancle rebuilds the list from what
	 * the adapter keeps.
	 */
	public void delete(){
		adapter.deleteMyFavorite();
		cancle();
	}

	/**
	 * aList takes the adapter's getNewArrayList result and becomes the data of a fresh adapter,
	 * which starts without the old adapter's checkbox and selection state.
	 */
	public void cancle(){
		aList=adapter.getNewArrayList();
		adapter=new ArticleAdapter(getActivity());
		adapter.setMaker(1);
		mListView.setAdapter(adapter);
		adapter.setData(aList);
	}

}
