/*
 * Shows a paged grid of videos for one listing kind, chosen by the "type" extra, by fetching pages
 * over HTTP and filling a VideoClassifyAdapter. onCreate reads the extras, then initView wires the
 * pull view and the grid and sends the first request; refresh and loadMore send the later ones.
 * getQuestionAsyVideoList picks the url and parameters for the type and tags each request with an
 * index (1 first load, 2 refresh, 3 load more). setBackResult uses the same type to pick a parser,
 * and uses the index to decide whether to set, replace or append the adapter data. The fields
 * type, id, pxjgId, user, page and url are shared between these steps.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoClassifyAdapter;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SearchCategoryResultActivity extends Activity implements
		PullScrollView.OnPullListener, HttpNet.OnBackResultDataListener {
	/**
	 * Request tags that come back unchanged in setBackResult; load more uses the literal 3, which
	 * has no constant.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private static final int ASY_INDEX_TWO = 2;
	private PullScrollView mPullToRefreshView;
	private MyGridView mGridView;
	private List<VideoEntity> videoList;
	private VideoClassifyAdapter adapter;
	private String type;
	/**
	 * page is the 1-based page number sent as offset or page; refresh resets it to 1 and loadMore
	 * raises it by one.
	 */
	private int id, page = 1;
	/**
	 * Read from the long extra "pxjgId", 0 when absent, and sent only for the "pxjg" type.
	 */
	private long pxjgId;
	private User user;
	private RelativeLayout noResult;
	private TextView noResultwarning;
	private Button noResultButton;
	/**
	 * Set by getQuestionAsyVideoList from the branch that matches type; when no branch matches,
	 * the value from the previous call is kept.
	 */
	private String url;
	private String titile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_search_result);
		type = getIntent().getStringExtra("type");
		// The "id" extra must be a decimal string: Integer.parseInt throws NumberFormatException
		// on null or non-numeric text, so the activity would fail to start.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		titile = getIntent().getStringExtra("titile");
		// Only read for the "buyarchivesvideo" type, where its mid is sent.
		user = SharedPreUtil.getInstance().getUser();
		pxjgId = getIntent().getLongExtra("pxjgId", 0);
		initView();
	}

	private void initView() {
		initTitle(titile);
		mPullToRefreshView = (PullScrollView) findViewById(R.id.pull_refresh_view);
		// The grid layout is inflated on its own and handed to the PullScrollView as its body, so
		// the grid is looked up in this inflated view and not in the activity layout.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.classifyvideo_body, null);
		mPullToRefreshView.addBodyView(view);
		mGridView = (MyGridView) view.findViewById(R.id.gridView);
		adapter = new VideoClassifyAdapter(SearchCategoryResultActivity.this);
		mGridView.setAdapter(adapter);
		mPullToRefreshView.setOnPullListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				// The tapped position maps directly to an adapter item; its video and type ids go
				// to PlayActivity as strings.
				VideoEntity video = (VideoEntity) adapter.getItem(index);

				Intent intent = new Intent(SearchCategoryResultActivity.this,
						PlayActivity.class);
				intent.putExtra("videoId", video.getVideoId() + "");
				intent.putExtra("typeId", video.getTypeid() + "");
				startActivity(intent);
			}
		});
		// First load uses index 1, so a null or empty result shows the no-result panel.
		getQuestionAsyVideoList(ASY_INDEX_ONE, page);
		noResult = (RelativeLayout) findViewById(R.id.noResult);
		noResultButton = (Button) findViewById(R.id.noResultButton);
		noResultwarning = (TextView) findViewById(R.id.noResultwarning);
	}

	private void initTitle(String titile) {
		CommonUI.getCommonUI().backEvent(SearchCategoryResultActivity.this,
				titile);
	}

	/**
	 * Each type branch fills params and sets url. The branches are separate ifs, but the type
	 * strings are all distinct, so at most one applies. For example, type "chupin" with page 2
	 * sends page=2, count=20, strorder=pubdate, typeid=2 and flags=s to archinesListByTag.
	 */
	private void getQuestionAsyVideoList(int index, int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		if ("videoCategory".equals(type)) {
			// offset receives the page number itself, so page 3 sends offset "3" and not an item
			// count.
			params.put("offset", page + "");
			params.put("length", "20");
			params.put("params", id + "");
			url = HttpUrl.searchFR1getVideosByTypeId();
		}
		if ("industryIpcc".equals(type)) {
			params.put("offset", page + "");
			params.put("length", "20");
			params.put("type", id + "");
			url = HttpUrl.getBussinessvideoTypeId();
		}
		if ("buyarchivesvideo".equals(type)) {
			// The purchased list is not paged: only the member id is sent, so refresh and load
			// more fetch the same list.
			params.put("mid", user.getMid() + "");
			url = HttpUrl.getbuyarchives();
		}
		if ("pxjg".equals(type)) {
			// pxjg and hotvideo share the hotMore url but send different parameters; pxjg sends
			// only the id and no page.
			url = HttpUrl.hotMore();
			params.put("id", pxjgId + "");
		}
		if ("hotvideo".equals(type)) {
			url = HttpUrl.hotMore();
			params.put("page", page + "");
			params.put("count", "20");
		}
		if ("xindian".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "14");
			params.put("flags", "j");
		}
		if ("yingxiao".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "2");
			params.put("flags", "c");
		}
		if ("recvideo".equals(type)) {
			url = HttpUrl.RecMore();
			params.put("page", page + "");
			params.put("count", "20");
		}
		if ("chupin".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "2");
			params.put("flags", "s");
		}
		if ("neixun".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "2");
			params.put("flags", "b");
		}
		if ("qyfcvideo".equals(type)) {
			url = HttpUrl.BusinessMore();
			params.put("page", page + "");
			params.put("count", "20");
		}
		if ("liansuo".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "2");
			params.put("flags", "p");
		}
		if ("tese".equals(type)) {
			url = HttpUrl.archinesListByTag();
			params.put("page", page + "");
			params.put("count", "20");
			params.put("strorder", "pubdate");
			params.put("typeid", "2");
			params.put("flags", "f");
		}
		// A new HttpNet is made for each call; the reply comes back through this activity's
		// setBackResult with the same index.
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(index, params, url, this);
	}

	@Override
	public void refresh() {
		page = 1;
		// Index 2 makes setBackResult replace the grid contents instead of appending to them.
		getQuestionAsyVideoList(ASY_INDEX_TWO, page);

	}

	@Override
	public void loadMore() {
		// The counter advances before the request, so the first load more asks for page 2; it is
		// not rolled back when the reply is empty or fails.
		++page;
		getQuestionAsyVideoList(3, page);

	}

	@Override
	public void setBackResult(int index, String data) {
		System.out.println("data:"+data);

		// A null reply skips parsing but still reaches the footer reset at the end.
		if (data != null) {
			try {
				// For an empty purchased list, the no-result panel gets a button that opens
				// Product_centerActivity.
				if ("buyarchivesvideo".equals(type)) {
					videoList = jsonToEntity.getBuyArchivesVideo(data);
					if (videoList != null && videoList.size() == 0) {
						noResult.setVisibility(View.VISIBLE);
						noResultwarning.setText("\u62b1\u6b49\uff0c\u4f60\u6682\u65f6\u6ca1\u6709\u8d2d\u4e70\u7684\u89c6\u9891\uff0c\u53bb\u8d2d\u4e70\u5427\uff01");
						noResultButton.setVisibility(View.VISIBLE);
						noResultButton.setText("\u524d\u53bb\u8d2d\u4e70");
						noResultButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										SearchCategoryResultActivity.this,
										Product_centerActivity.class);
								startActivity(intent);
							}
						});
					}
				}
				// Each type picks its own parser: hotvideo and recvideo share one, and the
				// industry and tag-based types share getVideoListEntity.
				if ("hotvideo".equals(type)) {
					videoList = jsonToEntity.getTuijianVideoListEntity(data);
				}
				if ("recvideo".equals(type)) {
					videoList = jsonToEntity.getTuijianVideoListEntity(data);
				}
				
				if ("qyfcvideo".equals(type)) {
					videoList = jsonToEntity.getMingqiVideoListEntity(data);
				}

				if ("videoCategory".equals(type)) {
					videoList = jsonToEntity.SearchtypevideoList(data);
				}
				if ("industryIpcc".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				if ("xindian".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				if ("yingxiao".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				if ("chupin".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				if ("neixun".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}

				if ("liansuo".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				if ("tese".equals(type)) {
					videoList = jsonToEntity.getVideoListEntity(data);
				}
				// On the first load, a null or empty list shows the no-result panel, and the
				// adapter is then set with whatever was parsed, including null.
				if (index == 1) {
					if (videoList == null) {
						noResult.setVisibility(View.VISIBLE);
						noResultwarning.setText("\u62b1\u6b49\uff0c\u6682\u65f6\u6ca1\u6709\u76f8\u5e94\u7684\u89c6\u9891\uff01");
					} else {
						if (videoList.size() == 0) {
							noResult.setVisibility(View.VISIBLE);
							noResultwarning.setText("\u62b1\u6b49\uff0c\u6682\u65f6\u6ca1\u6709\u76f8\u5e94\u7684\u89c6\u9891\uff01");
						}
					}
					adapter.setData(videoList);
				}
				// For index 2 (refresh), the new page replaces the adapter data; index 3 (load more)
				// appends it. The purchased list is left as it was.
				if (index == 3 && videoList != null && !"buyarchivesvideo".equals(type)) {
					adapter.addData(videoList);
				}
				if (index == 2) {
					if (!"buyarchivesvideo".equals(type)) {
						adapter.setData(videoList);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after every reply, whether or not it parsed, so the pull footer is reset in each
		// case.
		mPullToRefreshView.setfooterViewReset();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_result, menu);
		return true;
	}

}
