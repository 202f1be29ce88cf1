/*
 * Shows one grid of videos, either viewing history ("myfoot") or favourites ("myfavorites"),
 * depending on the type name read from the host MyFootActivity. onCreateView reads the stored user
 * and that type before initView sends the first request, because asyInitNetData needs both. Each
 * request passes a code (1 initial, 2 refresh, 3 load more) that comes back as the index in
 * setBackData. There, codes 1 and 2 replace the adapter's rows and code 3 appends to them. In
 * favourites mode, a long press wires the host's delete bar, and its buttons drive the adapter's
 * selection and deletion.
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
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoClassifyAdapter;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyFootActivity;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFootVideoFrg extends Fragment implements PullScrollView.OnPullListener, MyHttpNet.OnBackDataListener {

	/**
	 * Host activity cast in onCreateView; it supplies the type name and the delete bar views used
	 * on long press.
	 */
	private MyFootActivity myfoot;

	/**
	 * Fetched again before every request and pointed back at this fragment, so replies arrive in
	 * setBackData.
	 */
	private MyHttpNet myhttpNet;
	private MyGridView mGridView;
	// 刷新时显示的view
	private PullScrollView mPullToRefreshView;
	/**
	 * Only "myfoot" and "myfavorites" lead to a request; any other value loads nothing.
	 */
	private String typeName;

	private VideoClassifyAdapter adapter;

	/**
	 * Last parsed page; after cancle it holds the adapter's remaining list instead.
	 */
	private ArrayList<VideoEntity> videoList;

	private TextView warning;

	/**
	 * Takes no arguments; all state comes from the host activity once the view is created.
	 */
	public static MyFootVideoFrg instance() {
		return new MyFootVideoFrg();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * length is the favourites page size, while history requests send a fixed "10". offset is the
	 * 1-based page number: refresh sets it to 1, and loadMore raises it in favourites mode only.
	 */
	private int length = 20;
	private int offset = 1;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.my_foot_video_frg, container, false);
		// Read before initView because initView immediately sends a request that uses user and
		// typeName.
		user = SharedPreUtil.getInstance().getUser();
		myfoot = (MyFootActivity) getActivity();
		typeName = myfoot.getTypeName();

		initView(v);

		return v;
	}

	private void initView(View v) {
		warning = (TextView) v.findViewById(R.id.warning);

		mPullToRefreshView = (PullScrollView) v
				.findViewById(R.id.pull_refresh_view);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and handed to the pull view, which hosts it as its body.
		View body = inflater.inflate(R.layout.classifyvideo_body, null);
		mPullToRefreshView.addBodyView(body);

		mGridView = (MyGridView) body.findViewById(R.id.gridView);
		adapter = new VideoClassifyAdapter(getActivity());
		// Marker 1 for history and 0 otherwise; cancle applies the same rule when it rebuilds the
		// adapter.
		if ("myfoot".equals(typeName)) {
			adapter.setMaker(1);
		} else {
			adapter.setMaker(0);
		}

		mGridView.setAdapter(adapter);
		mPullToRefreshView.setOnPullListener(this);

		// 取值
		asyInitNetData(1);
		// 其他属性设置
		mGridView.setOnItemClickListener(new OnMyItemClickLisition());
		// As in the other tab: a long press on a favourite shows the host's delete bar, whose
		// buttons then act on this grid.
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only favourites can be deleted; in history mode the press is consumed and
				// nothing happens.
				if ("myfavorites".equals(typeName)) {
					adapter.setCheckBoxVisiable();
					myfoot.deleRel().setVisibility(View.VISIBLE);
					// Re-registered on every long press, so each press replaces the host buttons'
					// previous listeners.
					myfoot.deleIma().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delete();
						}
					});
					myfoot.delcheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button, boolean checked) {
							selectAllTodelete(checked);
						}
					});
				}
				// Returning true marks the long press as handled, so the item click does not also
				// start playback.
				return true;
			}
		});

	}

	public void setCheckBoxInVisiable() {
		adapter.setCheckBoxInVisiable();
	}

	/**
	 * asytype is echoed back as the index in setBackData and chooses between replacing and
	 * appending.
	 */
	private void asyInitNetData(int asytype) {
		myhttpNet = MyHttpNet.getInstance();
		myhttpNet.setOnBackDataListener(MyFootVideoFrg.this);
		Map<String, Object> params = new HashMap<String, Object>();
		if ("myfoot".equals(typeName)) {
			params.put("offset", offset + "");
			params.put("length", "10");
			// user comes from onCreateView, so a stored user must exist before any request.
			params.put("mid", user.getMid() + "");
			params.put("type", "0");
			myhttpNet.getAsyBackData(asytype, params, HttpUrl.UrlMyFootVideo,
					getActivity());
		}
		if ("myfavorites".equals(typeName)) {
			params.put("page", offset + "");
			params.put("pageSize", length + "");
			params.put("mid", user.getMid() + "");
			params.put("type", "0");
			myhttpNet.getAsyBackData(asytype, params,
					HttpUrl.getMemberStowbymid(), getActivity());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	/**
	 * Shows the checkboxes first so a select-all from the host checkbox is visible even before any
	 * row was long-pressed.
	 */
	public void selectAllTodelete(boolean isOk) {
		adapter.setCheckBoxVisiable();
		adapter.selectAll(isOk);

	}

	/**
	 * After the adapter removes the checked favourites, cancle rebuilds the grid from the list the
	 * adapter kept.
	 */
	public void delete() {
		adapter.deleteMyFavorite();
		cancle();

	}

	@Override
	public void refresh() {
		// Fallback: the header resets after 6 s even if no reply arrives; setBackData resets it
		// sooner on a reply.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setheaderViewReset();
			}
		}, 6000);

		// Back to page 1; code 2 makes the reply replace the current rows.
		offset = 1;
		asyInitNetData(2);

	}

	@Override
	public void loadMore() {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setfooterViewReset();
			}
		}, 6000);
		// History has no paging here, so in that mode the footer is only reset by the timer above.
		if ("myfavorites".equals(typeName)) {

			offset++;
			asyInitNetData(3);
		}

	}

	@Override
	public void setBackData(int index, String data) {
		// Codes 1 and 2 came from the header, and 3 from the footer, so the matching pull view is
		// reset before the data is parsed.
		if (index == 1) {
			mPullToRefreshView.setheaderViewReset();
		}
		if (index == 2) {
			mPullToRefreshView.setheaderViewReset();
		}
		if (index == 3) {
			mPullToRefreshView.setfooterViewReset();
		}
		// Null data means no network reply; the text is set and the parsing below is skipped.
		if (data == null) {
			warning.setText("未联网");

		}
		try {

			if (data != null) {

				// The parser is chosen by mode, and videoList is replaced by the new page only.
				if ("myfoot".equals(typeName)) {
					videoList = jsonToEntity.getMyFootVideo(data);
				}

				if ("myfavorites".equals(typeName)) {
					System.out.println("data:" + data);
					videoList = jsonToEntity.getMyFavoritesVideo(data);

				}
				// Codes 1 and 2 replace the rows and code 3 appends. On an empty page, only the
				// warning text changes and the rows already shown stay.
				switch (index) {
				case 1:
					if (videoList != null && videoList.size() > 0) {
						warning.setVisibility(View.GONE);
						adapter.setData(videoList);
					} else {
						warning.setText("暂时没有数据");

					}
					break;
				case 2:

					if (videoList != null && videoList.size() > 0) {
						warning.setVisibility(View.GONE);
						adapter.setData(videoList);
					} else {
						warning.setText("暂时没有数据");

					}
					break;
				case 3:

					if (videoList != null && videoList.size() > 0) {
						warning.setVisibility(View.GONE);
						//有新值的时候重新刷新
						adapter.addData(videoList);
					} else {
						warning.setText("暂时没有数据");
						// An empty load-more also shows a toast, because the grid itself does not
						// change.
						Toast.makeText(getActivity(), "暂时没有数据",
								Toast.LENGTH_SHORT).show();
					}
					break;

				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Takes the adapter's current list and installs a fresh adapter with the same marker holding
	 * that list.
	 */
	public void cancle() {
		videoList = adapter.getNewArrayList();
		adapter = new VideoClassifyAdapter(getActivity());
		adapter.setMaker("myfoot".equals(typeName) ? 1 : 0);
		mGridView.setAdapter(adapter);
		adapter.setData(videoList);
	}

	// GridView 的点击事件
	class OnMyItemClickLisition implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter's current list; both ids are passed to PlayActivity
			// as strings.
			VideoEntity video = (VideoEntity) adapter.getItem(position);
			Intent intent = new Intent(getActivity(), PlayActivity.class);
			intent.putExtra("videoId", video.getVideoId() + "");
			intent.putExtra("typeId", video.getTypeid() + "");
			startActivity(intent);

		}
	}

}
