/*
 * Shows article search results in a pull-to-refresh list, fetched fifteen at a time with type
 * "text" through HttpNet, with this fragment as the listener. Building the view asks for page 1. A
 * header pull restarts from page 1, and a footer pull advances the page. setBackResult uses the
 * request index to either replace the adapter's data (index 1) or append to it (index 2). The
 * shared page field also picks the message shown when a result is empty.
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
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.ArticleNotImgAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.SearchResultActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索结果文章帧
 * 
 */
public class Search_resultFrg_two extends Fragment implements
		HttpNet.OnBackResultDataListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * An index of ASY_INDEX_ONE replaces the adapter's list, and ASY_INDEX_TWO appends to it.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private static final int ASY_INDEX_TWO = 2;


	private MyListView mListView;
	private ArticleNotImgAdapter adapter;
	PullToRefreshView lv;
	View vhead;
	private SearchResultActivity saty;
	// 记录获取文章列表帘的页码
	private int page = 1;
	private String url;
	private ArrayList<ArticalEntity> aritcleList;

	public Search_resultFrg_two() {

	}

	public static Search_resultFrg_two instance() {
		return new Search_resultFrg_two();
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
		View view = inflater.inflate(R.layout.search_result_frg_two, container, false);
		initListView(view);
		return view;
	}

	/**
	 * 初始化数据列表
	 * 
	 * @param v
	 */
	private void initListView(View v) {
		lv = (PullToRefreshView) v.findViewById(R.id.soMuchKindOfActicles);
		mListView = (MyListView) v.findViewById(R.id.mListView);
		// 设置ListView的最小高度
		mListView.setMinimumHeight(getResources().getDimensionPixelOffset(
				R.dimen.listViewHeight));
		adapter = new ArticleNotImgAdapter(getActivity());
		mListView.setAdapter(adapter);

		// 设置上拉下拉刷新监听器
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);

		// 设置文章组件的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ArticalEntity entity = (ArticalEntity) adapter.getItem(position);

				Intent intent = new Intent(getActivity(),
						Arctical_DetailsActivity.class);
				// Concatenating with an empty string stores the id as a String extra, so id 42
				// becomes "42".
				intent.putExtra("arid", entity.getArid() + "");
				intent.putExtra("name", "文章");
				startActivity(intent);
			}

		});

		// Resetting page before the first request makes a recreated view start again from page 1
		// rather than the last page reached.
		page = 1;
		getQuestionAsyArticleList(ASY_INDEX_ONE, page);

	}

	/**
	 * 异步请求文章数据,一次十五条
	 * 
	 */
	private void getQuestionAsyArticleList(int index, int page) {

		// 设置服务器参数
		Map<String, Object> params = new HashMap<String, Object>();
		// The page counter is sent as offset, so the first footer pull sends offset "2" with
		// length "15".
		params.put("offset", page + "");
		params.put("length", "15");
		params.put("type", "text");

		// 设置获取数据的服务接口
		url = HttpUrl.searchAllInfo();

		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(index, params, url, getActivity());
	}

	/*
	 * 接收回调过来的json字符串数据
	 * 
	 * @param index ： 请求类型，1为重新设置列表，2为追加到列表
	 * 
	 * @param data : 网络请求回来的json字符串数据
	 */
	@Override
	public void setBackResult(final int index, String data) {

		// The indicator reset is queued on the view with zero delay, so it runs whether or not the
		// parsing below succeeds.
		lv.postDelayed(new Runnable() {

			@Override
			public void run() {

				// 清除底部提示文字
				lv.setFootText(" ");
				// 关闭进度条
				lv.onFooterRefreshComplete();
				lv.onHeaderRefreshComplete();
			}
		}, 0);

		try {
			// A null response, or a JSONException while parsing, leaves the adapter unchanged.
			if(data != null){
				//接收数据
				aritcleList = jsonToEntity.SearchtypeArticleList(data);
				
				//判断是否没有数据
				if (aritcleList != null && aritcleList.size() == 0) {

					// The page field decides the message. An empty first page means nothing
					// matched, and an empty later page means the end was reached. page is not
					// stepped back, so each further footer pull moves one page further.
					if (page == 1) {
						Toast.makeText(getActivity(), "抱歉，系统内找不到你需要的信息", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
					}
				} else {
	
					//判断是否是第一次加载
					if (index == ASY_INDEX_ONE) {
						adapter.setData(aritcleList);
					}
					if (index == ASY_INDEX_TWO) {
						adapter.addData(aritcleList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull from the first load goes from page 1 to page 2, and its response is
		// appended.
		page++;
		getQuestionAsyArticleList(ASY_INDEX_TWO, page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getQuestionAsyArticleList(ASY_INDEX_ONE, page);
	}

}
