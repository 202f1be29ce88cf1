/*
 * Shows one organisation's video groups in a grid and opens the player for the one tapped.
 * onCreate reads the saved user and the intent's id, name and videoIds, then calls initView to
 * wire the adapter and tap handler. initData then fetches the list in the background; its callback
 * stores the parsed list in groud and gives the same list to the adapter.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoGroudAdapter;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PXJGVideoActivity extends Activity {
	private MyGridView mGridView;
	private PullScrollView mPullToRefreshView;
	private User user;
	private VideoGroudAdapter adapter;
	private List<VideoGroud> groud;
	private String titile;// 标题
	private String url;
	private long id;
	private String videoIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pxjgvideo);
		user = SharedPreUtil.getInstance().getUser();
		// Defaults to 0 when the intent has no "id" extra; the value is sent as org_id.
		id = getIntent().getLongExtra("id", 0);
		String name = getIntent().getStringExtra("name");
		videoIds = getIntent().getStringExtra("videoIds");
		CommonUI.getCommonUI().backEvent(this, name);

		initView();
		initData();
	}

	private void initView() {
		mGridView = (MyGridView) findViewById(R.id.gridView);
		adapter = new VideoGroudAdapter(PXJGVideoActivity.this);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到视频播放页面
				VideoGroud vg = groud.get(position);
				Intent intent = new Intent(PXJGVideoActivity.this,
						PlayActivity.class);
				// PlayActivity receives the group's numeric id as a string extra named "typeId".
				intent.putExtra("typeId", String.valueOf(vg.getId()));
				startActivity(intent);

			}
		});
	}

	private void initData() {
			Map<String, Object> params = new HashMap<String, Object>();
			// All query values are appended to the URL itself, which is why params stays empty.
			url = HttpUrl.rootjavaUrl + "trainorg/getOrgVideoList.do?videoarrays="
					+ videoIds + "&mid=" + user.getMid() + "&org_id=" + id;
			HttpNet httpNet = new HttpNet();
			httpNet.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {

				@Override
				public void setBackResult(int index, final String data) {
					try {
						// The response's "result" field holds the JSON array; any parse failure is
						// caught below and leaves the grid as it was.
						String listStr = JsonTool.query(data, "result");
						groud =GsonUtil.getObjectList(listStr,VideoGroud.class);
						adapter.setData(groud);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			httpNet.getAsyBackResult(0, params, url, PXJGVideoActivity.this);
	}
}
