/*
 * Lists training organisations loaded once from the server and lets the user pin entries to the
 * top. The pinned ids live in one string of "|id|" entries stored through SharedPreUtil.
 * sortDataList orders the list by id, moves every pinned entry to the front and marks it with
 * setZhiding. The pin binding draws its icon from that mark and, on tap, toggles the id in the
 * string, re-sorts and refreshes the list. Tapping a row opens PxjgInfoActivity with the entity as
 * JSON, and the study button opens PXJGVideoActivity with the id, name and video ids.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.SMAdapter;
import com.taldatec.cyj.cyj.Entity.Peixunjigou;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PxjgListActivity extends Activity {

	private List<Peixunjigou> list;
	private User user;

	private SMAdapter adapter;

	private ListView listView;
	/**
	 * Pinned ids, each wrapped as "|id|", so "|7||12|" pins 7 and 12; the bars keep id 1 from
	 * matching inside 12.
	 */
	private String zhidingIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pxjglist);

		user = SharedPreUtil.getInstance().getUser();
		zhidingIds = SharedPreUtil.getInstance().getZhidingJigous();
		initListView();
	}

	private void initListView() {
		CommonUI.getCommonUI().backEvent(this, "培训机构");
		listView = (ListView) findViewById(R.id.list);
		adapter = new SMAdapter(this, R.layout.item_pxjg);
		adapter.addFieldInfo(R.id.laoshi, "fzr_name");
		adapter.addFieldInfo(R.id.laoshi_img, "fzr_pic", new SMAdapter.setField<ImageView, Peixunjigou>() {

			@Override
			public boolean setField(ImageView view, Peixunjigou model) {
				ImageLoader.getInstance().displayImage(HttpUrl.rootjava + model.getFzr_pic(), view);
				return true;
			}
		});
		adapter.addFieldInfo(R.id.name, "org_name");
		// Bindings with a callback set the view in code; the field name is null where the callback
		// reads the entity itself.
		adapter.addFieldInfo(R.id.kecheng, null, new SMAdapter.setField<TextView, Peixunjigou>() {

			@Override
			public boolean setField(TextView view, Peixunjigou model) {
				view.setText(Html.fromHtml(model.getKcjj()));
				return true;
			}
		});
		adapter.addFieldInfo(R.id.renshu, null, new SMAdapter.setField<TextView, Peixunjigou>() {

			@Override
			public boolean setField(TextView view, Peixunjigou model) {
				view.setText("在线学员:" + model.getStudentstel_count() + "人");
				return true;
			}
		});
		adapter.addFieldInfo(R.id.xuexi, null, new SMAdapter.setField<View, Peixunjigou>() {

			@Override
			public boolean setField(View view, final Peixunjigou model) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PxjgListActivity.this, PXJGVideoActivity.class);
						intent.putExtra("id", model.getId());
						intent.putExtra("name", model.getOrg_name());
						intent.putExtra("videoIds", model.getVideoarrays());
						startActivity(intent);
					}
				});
				return true;
			}
		});
		adapter.addFieldInfo(R.id.zhiding, null, new SMAdapter.setField<ImageView, Peixunjigou>() {

			@Override
			public boolean setField(ImageView view, final Peixunjigou model) {
				// Both the icon and the tap action follow the mark set by sortDataList, so the
				// list must be re-sorted before each redraw.
				if (model.getZhiding()) {
					view.setImageResource(R.drawable.zhiding_2);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the wrapped entry. The bars are escaped because replaceAll
							// takes a regular expression; "|7||12|" without 7 becomes "|12|".
							zhidingIds = zhidingIds.replaceAll("\\|" + model.getId() + "\\|", "");
							SharedPreUtil.getInstance().putZhidingJigous(zhidingIds);
							sortDataList();
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					view.setImageResource(R.drawable.zhiding);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Appends the wrapped id; sortDataList then marks the entry and moves
							// it to the front, and notifyDataSetChanged redraws in the new order.
							zhidingIds += "|" + model.getId() + "|";
							SharedPreUtil.getInstance().putZhidingJigous(zhidingIds);
							sortDataList();
							adapter.notifyDataSetChanged();
						}
					});
				}
				return true;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is read against list, which sortDataList reorders in place before each
				// adapter refresh.
				Peixunjigou pxjg = list.get(position);
				String pxjgStr = GsonUtil.getJsonStr(pxjg);
				Intent intent = new Intent(PxjgListActivity.this, PxjgInfoActivity.class);
				intent.putExtra("pxjg", pxjgStr);
				startActivity(intent);
			}
		});
		HttpNet net = new HttpNet();
		net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {

			@Override
			public void setBackResult(int index, String data) {
				// Only a response that has a "result" field replaces the list; any other response
				// leaves it as it was.
				String result = JsonTool.query(data, "result");
				if (result != null) {
					// Sorted before it reaches the adapter, so pinned entries already show first
					// on the first draw.
					list = GsonUtil.getObjectList(result, Peixunjigou.class);
					sortDataList();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// One request with offset 0 and length 100 in the query; no later page is requested here.
		net.getAsyBackResult(0, null, HttpUrl.rootjavaUrl + "trainorg/getOrgList.do?offset=0&length=100&channels=96",
				this);
	}

	/**
	 * Sorts by ascending id and then moves every entry whose wrapped id is in zhidingIds to the
	 * front, keeping their id order. For example, ids 3, 5, 9 with "|9|" pinned end as 9, 3, 5.
	 */
	private void sortDataList() {
		List<Peixunjigou> toplist = new ArrayList<Peixunjigou>();
		Collections.sort(list, new Comparator<Peixunjigou>() {
			@Override
			public int compare(Peixunjigou lhs, Peixunjigou rhs) {
				// Subtracting the ids and casting to int gives ascending order as long as the
				// difference fits in an int.
				return (int) (lhs.getId() - rhs.getId());
			}
		});
		for (Peixunjigou pxjg : list) {
			if (zhidingIds.indexOf("|" + pxjg.getId() + "|") != -1) {
				pxjg.setZhiding(true);
				toplist.add(pxjg);
			} else {
				pxjg.setZhiding(false);
			}
		}
		// Moves the pinned block ahead of the rest, and both parts keep ascending id order.
		list.removeAll(toplist);
		list.addAll(0, toplist);
	}
}
