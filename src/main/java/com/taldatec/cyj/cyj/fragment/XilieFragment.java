/*
 * Shows a grid of video groups fetched from the server for type 4, and opens PlayActivity for the
 * tapped group. onCreateView builds the views and requests page 1. The pull view's refresh and
 * loadMore callbacks request page 1 or the next page, and setBackResult parses each reply into
 * groups. The request index tells the callback whether to replace the grid (first load or refresh)
 * or append to it (load more). Each reply also fills videoGroudMap, which getTypeData reads to
 * show one type's groups without a new request.
 */
package com.taldatec.cyj.cyj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoGroudAdapter;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.Entity.VideoType;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 *	课程体育科目fragment
 */
public class XilieFragment extends Fragment implements PullScrollView.OnPullListener, HttpNet.OnBackResultDataListener {
	private static final int ASY_INDEX_ONE = 1;//第一次进入页面访问
	private static final int ASY_INDEX_TWO = 2;//上拉加载更多调用
	private PullScrollView mPullToRefreshView;
	private MyGridView mGridView;
	private VideoGroudAdapter adapter;
	private String url;
	private User user;
	/**
	 * Groups from the parsed replies, keyed by parent type id. A value may be null when that type
	 * came without a sub list.
	 */
	private HashMap<Integer,List<VideoGroud>> videoGroudMap=new HashMap<Integer,List<VideoGroud>>();
	/**
	 * Page number sent with the next request; refresh resets it to 1, and loadMore increments it
	 * before calling.
	 */
	private int page=1;
	/**
	 * Fixed type id sent with every request.
	 */
	private int typeid=4;
	private List<VideoType> typeList;
	private  List<VideoGroud> dataList;
	private RelativeLayout noResult;
	private Button noResultButton;
	private TextView noResultwarning;
	private String titile;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mianfei, container, false);
		user = SharedPreUtil.getInstance().getUser();
		initView(v);
	
		return v;
	}
	

	/**
	 * 初始化数据
	 * @param v
	 */
	private void initView(View v) {
		mPullToRefreshView = (PullScrollView)v.findViewById(R.id.pull_refresh_view);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // The grid layout is inflated on its own and placed in the pull view's body, so the grid
        // is looked up in that body view, not in v.
        View view = inflater.inflate(R.layout.classifyvideo_body, null);  
        mPullToRefreshView.addBodyView(view);
		mGridView = (MyGridView) view.findViewById(R.id.gridView);
		adapter = new VideoGroudAdapter(getActivity());
		mGridView.setAdapter(adapter);	
		mPullToRefreshView.setOnPullListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				VideoGroud vg =(VideoGroud) adapter.getItem(pos);
				Intent intent = new Intent(getActivity(), PlayActivity.class);
				// The group id is passed to PlayActivity as a string extra under the key typeId.
				intent.putExtra("typeId", vg.getId()+"");
				startActivity(intent);
			}
		});
		getVideocollectionGroud(ASY_INDEX_ONE,page);
		noResult = (RelativeLayout) v.findViewById(R.id.noResult);
		noResultButton = (Button) v.findViewById(R.id.noResultButton);
		noResultwarning = (TextView) v.findViewById(R.id.noResultwarning);

	}


	private void getVideocollectionGroud(int index,int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		url=HttpUrl.getVideocollectionGroudByTypeId();
		params.put("page", page+"");
		// Each page asks for up to 100 groups sorted by id, using the page argument and the typeid
		// field.
		params.put("count", "100");
		params.put("strorder", "id");
		params.put("typeid",typeid+"");
		params.put("chanel", "1");
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(index, params, url, getActivity());
	}
	/**
	 * 刷新
	 */
	@Override
	public void refresh() {
		page = 1;
		getVideocollectionGroud(ASY_INDEX_ONE,page);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {
		page++;
		getVideocollectionGroud(ASY_INDEX_TWO,page);
	}

	/**
	 * 请求结果回调，根据index做出对应的操作。
	 */
	@Override
	public void setBackResult(int index, String data) {
		if (data != null) {
			try {
				 // The reply's array is parsed into types, and their sub lists are flattened into
				 // dataList in reply order.
				 typeList = VideoType.getListByJson(jsonToEntity.getArrayData(data).toString());
				 dataList=new ArrayList<VideoGroud>();
				 for(VideoType videotype:typeList){
					 if(videotype.getSubArctype()!=null){
						 dataList.addAll(videotype.getSubArctype());
					 }
					videoGroudMap.put(videotype.getId(), videotype.getSubArctype());
				 }
		// The first load and a refresh replace the grid; a load-more page is added to it.
		if (index==ASY_INDEX_TWO) {
			adapter.addData(dataList);
		}
		if (index==ASY_INDEX_ONE) {
			if(dataList == null || dataList.size()==0){
				noResult.setVisibility(View.VISIBLE);
				noResultwarning.setText("抱歉，暂时没有相应的视频！");
				adapter.setData(new ArrayList<VideoGroud>());
			}else{
				//将id为216的分组放到第一个位置
				VideoGroud wangqi = null;
				// The loop does not stop at the first match, so if several groups have id 216 the
				// last one is moved. Example: ids [5, 216, 9] become [216, 5, 9].
				for(VideoGroud g : dataList){
					if(g.getId() == 216){
						wangqi = g;
					}
				}
				if(wangqi != null){
					dataList.remove(wangqi);
					dataList.add(0,wangqi);
				}
				adapter.setData(dataList);
			}
		}
	}catch (JSONException e) {
		e.printStackTrace();
	}
	
	
	}
		// Runs even when data is null or parsing threw, so the footer is reset after every reply.
		mPullToRefreshView.setfooterViewReset();	//下拉刷新后 页脚设置默认样式
}
	public void getTypeData(int typeId){
		// A type id of 0 reloads all types from the server as page 1. Any other id shows its
		// groups cached from earlier replies, or an empty grid if that id was never seen or had
		// none.
		if(typeId==0){
			getVideocollectionGroud(ASY_INDEX_ONE,1);
		}else{
			dataList=videoGroudMap.get(typeId);
		
			if(dataList != null && dataList.size()>0){
				adapter.setData(dataList);
			}else{
				adapter.setData(new ArrayList<VideoGroud>());
			}
		}
		
	}

}
