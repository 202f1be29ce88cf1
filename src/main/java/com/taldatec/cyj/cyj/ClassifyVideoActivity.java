/*
 * Shows a paged grid of videos for the category named by the "name" extra, and picks the request
 * endpoint and parameter set from that category. init maps the name to a number and wires the
 * views. initNet chooses url and paramsKindType, which refresh, loadMore and the order radio group
 * then reuse together with the page counter. Every reply arrives in setBackResult, where the
 * request index decides whether the grid is replaced, extended, or a sub-category dialog opens.
 * Choosing a sub-category switches url, typeId and the parameter set for all later requests.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoClassifyAdapter;
import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.MyPhoneValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 视频列表，按不同类别提交不同的请求参数
 */
public class ClassifyVideoActivity extends Activity implements PullScrollView.OnPullListener,
		View.OnClickListener, HttpNet.OnBackResultDataListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Request indices passed to HttpNet and echoed back in setBackResult: ONE replaces the grid
	 * data, TWO appends a further page, THREE is the sub-category lookup.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private static final int ASY_INDEX_TWO = 2;
	private static final int ASY_INDEX_THREE = 3;
	private PullScrollView mPullToRefreshView;
	private ImageView serchVideoImageView;// 搜索视频按钮
	private TextView classifyButton;// 分类按钮
	/**
	 * Page number starting at 1. It is reset to 1 whenever the list reloads from the start and
	 * incremented by loadMore.
	 */
	private int page = 1;
	private MyGridView mGridView;
	private String name;
	private int order = 0;// 排序方式，请求参数
	/**
	 * Sent as typeId with parameter set one and as params with set three. initNet overwrites it
	 * with the mapped category number, and the sub-category dialog overwrites it with the chosen
	 * sid.
	 */
	private int typeId = 1;// id
	private List<VideoEntity> videoList;
	private VideoClassifyAdapter adapter;
	private RadioGroup orderBy;
	private List<SecondEntity> secondEntityList;// 获取全部二级分类
	private static final int paramsKindTypeOne = 1;// 各接口提交的请求参数不同
	private static final int paramsKindTypeTwo = 2;
	private static final int paramsKindTypeThree = 3;
	private static final int paramsKindTypeFour = 4;
	/**
	 * Selects which parameter set list requests build. It is 0 until initNet runs; set four is
	 * used only for the sub-category lookup and is never stored here.
	 */
	private int paramsKindType = 0;
	private Map<String, Integer> map;// 类别对应id
	/**
	 * Reused by refresh, loadMore and order changes, so reassigning it redirects every later page
	 * request.
	 */
	private String url;// 获取数据url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classify_video);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// name must be one of the keys put into map in init, because init and initNet unbox
		// map.get(name).
		name = extras.getString("name");
		// 赋值操作
		init(name);
		initNet();
	}

	/**
	 * 模块初始化
	 */
	private void init(String name) {
		// Maps category name to number. 0 and 5 hide the search and classify buttons, -2 selects
		// the recommended-video endpoint, and every other value is sent as typeId.
		map = new HashMap<String, Integer>();
		map.put("基础课程", 1);
		map.put("系统课程", 3);
		map.put("VIP课程", 2);
		map.put("热播视频", 0);
		map.put("企业风采", 5);
		map.put("行业专委", -1);
		map.put("小编推荐", -2);
		CommonUI.getCommonUI().backEvent(this,name);
		// init top view
		serchVideoImageView = (ImageView) findViewById(R.id.searchVideoImageView);
		classifyButton = (TextView) findViewById(R.id.classifyButton);
		serchVideoImageView.setOnClickListener(this);
		classifyButton.setOnClickListener(this);
		int classicContentType = map.get(name);
		if (classicContentType == 0||classicContentType==5) {
			serchVideoImageView.setVisibility(View.GONE);
			classifyButton.setVisibility(View.GONE);
		}
		// init pulltoRefreshScrollView
		mPullToRefreshView = (PullScrollView) findViewById(R.id.pull_refresh_view);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.classifyvideo_body, null);
		mPullToRefreshView.addBodyView(view);
		// Makes the body at least one screen tall, so the pull view fills the screen even with few
		// items.
		view.setMinimumHeight(MyPhoneValue.getScreenHeight(this));
		// 初始化MyGridView的相应adapter
		mGridView = (MyGridView) view.findViewById(R.id.gridView);
		adapter = new VideoClassifyAdapter(this);
		mGridView.setAdapter(adapter);
		// init listener
		mPullToRefreshView.setOnPullListener(this);
		mGridView.setOnItemClickListener(new MyClassifyVideoOnItemLisition());
		// init Rediobutton
		orderBy = (RadioGroup) findViewById(R.id.orderBy);
		orderBy.setOnCheckedChangeListener(this);
	}

	private void initNet() {
		// For "小编推荐" (-2), typeId stays 1 and set two sends no typeId. Any other name, e.g.
		// "系统课程", sets typeId to 3 and uses set one.
		if (map.get(name) == -2) {
			url = HttpUrl.homeFrggetRecVideos();
			paramsKindType = paramsKindTypeTwo;
		} else {
			typeId = map.get(name);
			url = HttpUrl.classifyVideos();
			paramsKindType = paramsKindTypeOne;
		}
		// 获取视频列表
		getQuestionAsyVideoList(paramsKindType, ASY_INDEX_ONE, url, page);
	}

	/**
	 * @param paramsKindType
	 *            获取视频列表
	 */
	private void getQuestionAsyVideoList(int paramsKindType, int atsIndex,
			String url, int page) {
		// All values go as strings. Sets one and two send page, count 20 and order; set three
		// sends the page as offset, length 20 and typeId as params; set four sends only typeid
		// from the current name. Any other kind sends an empty map.
		Map<String, Object> params = new HashMap<String, Object>();
		if (paramsKindType == paramsKindTypeOne) {
			params.put("page", page + "");
			params.put("count", "20");
			params.put("order", order + "");
			params.put("typeId", typeId + "");
		} else if (paramsKindType == paramsKindTypeTwo) {
			params.put("page", page + "");
			params.put("count", "20");
			params.put("order", order + "");
		} else if (paramsKindType == paramsKindTypeThree) {
			params.put("offset", page + "");
			params.put("length", "20");
			params.put("params", typeId + "");
		} else if (paramsKindType == paramsKindTypeFour) {
			params.put("typeid", "" + map.get(name));
		}
		// A new HttpNet is made for each request. Replies come back only through setBackResult
		// with the same atsIndex, so that index is all that tells overlapping requests apart.
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(atsIndex, params, url, this);
	}

	@Override
	public void refresh() {
		page = 1;
		getQuestionAsyVideoList(paramsKindType, ASY_INDEX_ONE, url, page);
		// The header is reset after a fixed 5 seconds, independent of when the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setheaderViewReset();
			}
		}, 5000);
	}

	@Override
	public void loadMore() {
		// Advanced before sending, so this request asks for the next page; with set three it goes
		// out as offset.
		page++;
		getQuestionAsyVideoList(paramsKindType, ASY_INDEX_TWO, url, page);
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setfooterViewReset();
			}
		}, 5000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchVideoImageView:
			Intent intent = new Intent(ClassifyVideoActivity.this,
					SearchActivity.class);
			intent.putExtra("searchType", "video");
			startActivity(intent);
			break;
		case R.id.classifyButton:
			// Looks up sub-categories of the current category; set four reads map.get(name), not
			// typeId. The reply is handled under ASY_INDEX_THREE.
			getQuestionAsyVideoList(paramsKindTypeFour, ASY_INDEX_THREE,
					HttpUrl.getTypeByParent(), page);
			break;
		default:
			break;
		}
	}

	@Override
	public void setBackResult(int atsIndex, String data) {
		System.out.println("data:" + data);
		if (data != null) {
			try {
				// A sub-category reply only builds a dialog of titles and leaves the grid
				// untouched. The return skips the footer reset at the end.
				if (atsIndex == ASY_INDEX_THREE) {
					secondEntityList = jsonToEntity.searchAllTearcher(data);
					if (secondEntityList != null
							&& secondEntityList.size() > 0) {
						final String items[] = new String[secondEntityList
								.size()];
						for (int i = 0; i < secondEntityList.size(); i++) {
							items[i] = secondEntityList.get(i).getTitile();
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("视频列表");
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// which indexes items, which were filled in
										// secondEntityList order, so the chosen entry's sid
										// becomes typeId. The grid then reloads from page 1 with
										// set three.
										typeId = secondEntityList.get(
												which).getSid();
										url = HttpUrl.searchFR1getVideosByTypeId();
										page = 1;
										paramsKindType = paramsKindTypeThree;
										getQuestionAsyVideoList(
												paramsKindType, ASY_INDEX_ONE,
												url, page);
									}
								});
						builder.create().show();
					}
					return;
				}
				// The parser is chosen by the current paramsKindType, not by the request that
				// produced the reply.
				if (paramsKindType == paramsKindTypeThree) {
					videoList = jsonToEntity.SearchtypevideoList(data);
					// An empty or unparsed list shows a toast and returns before the footer reset,
					// so the grid keeps its previous items.
					if (videoList == null || videoList.size() == 0) {
						Toast.makeText(this, "暂时没有数据", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (atsIndex == ASY_INDEX_ONE) {
						adapter.setData(videoList);
					}
					if (atsIndex == ASY_INDEX_TWO) {
						adapter.addData(videoList);
					}
				}
				if (paramsKindType == paramsKindTypeOne
						|| paramsKindType == paramsKindTypeTwo) {
					videoList = jsonToEntity.getVideoListEntity(data);
					if (videoList == null || videoList.size() == 0) {
						Toast.makeText(this, "暂时没有数据", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (atsIndex == ASY_INDEX_ONE) {
						adapter.setData(videoList);
					}
					if (atsIndex == ASY_INDEX_TWO) {
						adapter.addData(videoList);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached after a non-empty list reply, after null data, or after a JSONException.
		mPullToRefreshView.setfooterViewReset();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.classify_video, menu);
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new sort always restarts at page 1 and replaces the grid. r1 gives order 0 and r2
		// gives 1; any other id keeps the previous order.
		page = 1;
		switch (checkedId) {
		case R.id.r1:
			order = 0;
			break;
		case R.id.r2:
			order = 1;
			break;
		}
		getQuestionAsyVideoList(paramsKindType, ASY_INDEX_ONE, url, page);
	}

	public class MyClassifyVideoOnItemLisition implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position indexes straight into the adapter's items. Id and image are
			// concatenated with "", so a null image URL is sent as "null".
			VideoEntity video = (VideoEntity) adapter.getItem(position);
			Intent intent = new Intent(ClassifyVideoActivity.this,
					PlayActivity.class);
			intent.putExtra("videoId", video.getVideoId() + "");
			intent.putExtra("videoImg", video.getImgUrl() + "");
			intent.putExtra("videoName", video.getVideoTitile());
			startActivity(intent);

		}

	}

}
