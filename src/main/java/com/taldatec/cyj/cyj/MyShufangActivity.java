/*
 * Lists the courses the user has bought in a grid inside a PullScrollView. initView inflates the
 * grid body into the scroll view and wires item clicks. getData then posts the user's mid with
 * status 2 to the cart-list address, with this activity as its own result listener. setBackResult
 * parses the reply into videoList and either fills the adapter and shows the grid, or shows the
 * no-result panel. The click listener maps positions onto that same videoList, so clicks always
 * refer to the last loaded list.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

public class MyShufangActivity extends Activity implements HttpNet.OnBackResultDataListener {

	private List<VideoEntity> videoList;
	private TextView noResultwarning;
	private PullScrollView mPullToRefreshView;
	private MyGridView mGridView;
	private VideoClassifyAdapter adapter;
	private RelativeLayout noResult;
	private String url;
private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_search_result);
		user = SharedPreUtil.getInstance().getUser();
		initView();

	}

	private void initView() {
		CommonUI.getCommonUI().backEvent(this, "已买课程");
		mPullToRefreshView = (PullScrollView) findViewById(R.id.pull_refresh_view);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bodyView = inflater.inflate(R.layout.classifyvideo_body, null);
		mPullToRefreshView.addBodyView(bodyView);

		// Both pull callbacks are empty, so pulling neither reloads nor pages the grid.
		mPullToRefreshView.setOnPullListener(new PullScrollView.OnPullListener() {

			@Override
			public void refresh() {

			}

			@Override
			public void loadMore() {

			}

		});
		mGridView = (MyGridView) bodyView.findViewById(R.id.gridView);

		adapter = new VideoClassifyAdapter(this);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyShufangActivity.this,
						PlayActivity.class);
				// The ids reach PlayActivity as strings, made by appending an empty string.
				intent.putExtra("typeId", videoList.get(position).getTypeid()
						+ "");
				intent.putExtra("videoId", videoList.get(position).getVideoId()
						+ "");
				startActivity(intent);
			}
		});
		// The request starts before noResult and noResultwarning are looked up; setBackResult uses
		// both, so it must run only after initView has returned.
		getData();
		noResult = (RelativeLayout) findViewById(R.id.noResult);
		noResultwarning = (TextView) findViewById(R.id.noResultwarning);
	}

	private void getData() {

Map<String, Object> params = new HashMap<String, Object>();
params.put("mid", user.getMid()+"");
// Status 2 selects bought items from the same list address that the cart screen queries with
// status 0.
params.put("status", "2");
url = HttpUrl.shopcarList;
HttpNet httpNet = new HttpNet();
httpNet.setOnBackResultDataListener(this);
httpNet.getAsyBackResult(0, params, url, this);
	}

	@Override
	public void setBackResult(int index, String data) {

		if (data != null) {
			try {
				videoList = jsonToEntity.getVideoForShufang(data);
				// Only a non-null empty list shows the no-result panel; any other outcome, null
				// included, goes to the adapter and shows the grid.
				if (videoList != null && videoList.size() == 0) {
					noResult.setVisibility(View.VISIBLE);
					noResultwarning.setText("抱歉，你暂时没有购买的视频，去购买吧！");
					mPullToRefreshView.setVisibility(View.GONE);
				} else {
					adapter.setData(videoList);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					noResult.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The footer reset runs on every callback, including a null reply or a parse failure.
		mPullToRefreshView.setfooterViewReset();
	}

}
