/*
 * Runs a keyword search against the kylinsearch service and lists the results; the keyword is the
 * "titile" extra and the "type" extra selects the channel. Channel 6, the default, keeps four tabs
 * visible and starts on channel 1; any other value hides the tabs and searches only that channel.
 * getData records the channel in currentType, sends the request, and on reply refills the shared
 * list and the SMAdapter. currentType then decides which image view each row shows and which
 * screen openPage starts for a tapped row.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.SMAdapter;
import com.taldatec.cyj.cyj.Entity.SearchResult;
import com.taldatec.cyj.cyj.Entity.SearchResultItem;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends Activity {

	private SearchResult result;
	/**
	 * Backing list for both the adapter and the item click listener; getData's callback clears and
	 * refills it in place.
	 */
	private List<SearchResultItem> list;
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;
	private View tabs;
	private SMAdapter adapter;
	private ListView listview;

	private String title;

	/**
	 * Channel of the latest request, from a tab or from the intent; it is set when the request is
	 * sent, before the reply arrives.
	 */
	int currentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		// The same extra serves as the title bar text and as the search keyword that getData
		// sends.
		title = getIntent().getStringExtra("titile");
		// Defaults to 6 when the extra is missing, which means all channels with tabs.
		int type = getIntent().getIntExtra("type", 6);

		((TextView) findViewById(R.id.titileBarName)).setText(title);

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Category tabs, shown only when no channel was given
		tabs = findViewById(R.id.tabs);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);
		tab4 = (TextView) findViewById(R.id.tab4);

		if (type != 6) {
			tabs.setVisibility(View.GONE);
		}

		// Underline for the selected tab
		final Drawable selectedLine = getResources().getDrawable(R.drawable.radioline);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// here or the underline would have zero size.
		selectedLine.setBounds(0, 0, selectedLine.getMinimumWidth(), selectedLine.getMinimumHeight());

		// Underline for unselected tabs
		final Drawable normalLine = getResources().getDrawable(R.drawable.radioline_normal);
		normalLine.setBounds(0, 0, normalLine.getMinimumWidth(), normalLine.getMinimumHeight());

		// Each tab listener greys and un-underlines all four tabs, then highlights the clicked one
		// and searches its channel; tab n searches channel n.
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setTextColor(Color.parseColor("#AAAAAA"));
				tab1.setCompoundDrawables(null, null, null, normalLine);
				tab2.setTextColor(Color.parseColor("#AAAAAA"));
				tab2.setCompoundDrawables(null, null, null, normalLine);
				tab3.setTextColor(Color.parseColor("#AAAAAA"));
				tab3.setCompoundDrawables(null, null, null, normalLine);
				tab4.setTextColor(Color.parseColor("#AAAAAA"));
				tab4.setCompoundDrawables(null, null, null, normalLine);

				((TextView) v).setTextColor(Color.parseColor("#E67817"));
				((TextView) v).setCompoundDrawables(null, null, null, selectedLine);

				getData(1);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setTextColor(Color.parseColor("#AAAAAA"));
				tab1.setCompoundDrawables(null, null, null, normalLine);
				tab2.setTextColor(Color.parseColor("#AAAAAA"));
				tab2.setCompoundDrawables(null, null, null, normalLine);
				tab3.setTextColor(Color.parseColor("#AAAAAA"));
				tab3.setCompoundDrawables(null, null, null, normalLine);
				tab4.setTextColor(Color.parseColor("#AAAAAA"));
				tab4.setCompoundDrawables(null, null, null, normalLine);

				((TextView) v).setTextColor(Color.parseColor("#E67817"));
				((TextView) v).setCompoundDrawables(null, null, null, selectedLine);

				getData(2);
			}
		});
		
		
		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setTextColor(Color.parseColor("#AAAAAA"));
				tab1.setCompoundDrawables(null, null, null, normalLine);
				tab2.setTextColor(Color.parseColor("#AAAAAA"));
				tab2.setCompoundDrawables(null, null, null, normalLine);
				tab3.setTextColor(Color.parseColor("#AAAAAA"));
				tab3.setCompoundDrawables(null, null, null, normalLine);
				tab4.setTextColor(Color.parseColor("#AAAAAA"));
				tab4.setCompoundDrawables(null, null, null, normalLine);

				((TextView) v).setTextColor(Color.parseColor("#E67817"));
				((TextView) v).setCompoundDrawables(null, null, null, selectedLine);

				getData(3);
			}
		});
		tab4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setTextColor(Color.parseColor("#AAAAAA"));
				tab1.setCompoundDrawables(null, null, null, normalLine);
				tab2.setTextColor(Color.parseColor("#AAAAAA"));
				tab2.setCompoundDrawables(null, null, null, normalLine);
				tab3.setTextColor(Color.parseColor("#AAAAAA"));
				tab3.setCompoundDrawables(null, null, null, normalLine);
				tab4.setTextColor(Color.parseColor("#AAAAAA"));
				tab4.setCompoundDrawables(null, null, null, normalLine);

				((TextView) v).setTextColor(Color.parseColor("#E67817"));
				((TextView) v).setCompoundDrawables(null, null, null, selectedLine);

				getData(4);
			}
		});

		adapter = new SMAdapter(this, R.layout.item_search_result);

		adapter.addFieldInfo(R.id.image, "litpic", new SMAdapter.setField<ImageView, SearchResultItem>() {

			@Override
			public boolean setField(ImageView view, SearchResultItem value) {

				// Channel 3 rows use the separate zpimage view instead. currentType is read at
				// bind time, so after a tab change both image bindings switch together once the
				// rows are redrawn.
				if (currentType != 3) {
					ImageLoader.getInstance().displayImage(HttpUrl.rootjava + value.getLitpic(), view);
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

				return true;
			}
		});

		// Bound to the same litpic field as image, so exactly one of the two image views is
		// visible per row.
		adapter.addFieldInfo(R.id.zpimage, "litpic", new SMAdapter.setField<ImageView, SearchResultItem>() {

			@Override
			public boolean setField(ImageView view, SearchResultItem value) {

				if (currentType == 3) {
					ImageLoader.getInstance().displayImage(HttpUrl.rootjava + value.getLitpic(), view);
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

				return true;
			}
		});

		adapter.addFieldInfo(R.id.title, "title");

		listview = (ListView) findViewById(R.id.list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the shared list, which is the same list the adapter shows.
				SearchResultItem item = list.get(position);
				openPage(item);
			}
		});

		// Created after the click listener is attached but before the first request, so the reply
		// callback has a list to fill.
		list = new ArrayList<SearchResultItem>();

		if (type == 6) {
			// The default channel 6 is mapped to channel 1 for the first search, the channel that
			// tab1 searches.
			type = 1;
		}

		getData(type);
	}

	/**
	 * Each call uses a new HttpNet with its own listener, and every reply rewrites the shared
	 * list.
	 */
	private void getData(int type) {
		currentType = type;
		HttpNet httpnet = new HttpNet();
		httpnet.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {

			@Override
			public void setBackResult(int index, String data) {
				// Takes the value at the path result>all in the reply and converts it to
				// SearchResultItem objects with Gson.
				String result = JsonTool.query(data, "result>all");

				List<SearchResultItem> resultList = GsonUtil.getObjectList(result, SearchResultItem.class);

				// The list is cleared and refilled, not replaced, so the adapter and the click
				// listener keep pointing at the same object.
				list.clear();

				for (SearchResultItem searchResultItem : resultList) {
					list.add(searchResultItem);
				}
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				// An empty reply leaves the list empty and shows a long toast.
				if (resultList.size() == 0) {
					Toast.makeText(SearchResultActivity.this, "\u6ca1\u6709\u627e\u5230\u5339\u914d\u7684\u4fe1\u606f", Toast.LENGTH_LONG).show();
				}
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("searchkeyword", title);
		map.put("count", "20");
		// The channel is sent as text; for example, a tab3 click sends channel "3".
		map.put("channel", "" + type);
		// The listener does not read index 0.
		httpnet.getAsyBackResult(0, map, HttpUrl.rootjavaUrl + "kylinsearch/getSearchList.do", this);
	}

	private void openPage(SearchResultItem info) {
		Intent intent = null;
		// Channel 1 opens a video; channels 2, 3 and 4 open Arctical_DetailsActivity with
		// titleBarType 1, 3 and 2 respectively, and channel 3 also sets zhaopin. Numeric ids
		// become strings by concatenation with an empty string.
		switch (currentType) {
		case 1:
			intent = new Intent(SearchResultActivity.this, PlayActivity.class);
			intent.putExtra("typeId", info.getTypeid() + "");
			intent.putExtra("videoId", info.getId() + "");
			break;
		case 2:
			intent = new Intent(SearchResultActivity.this, Arctical_DetailsActivity.class);
			intent.putExtra("arid", info.getId() + "");
			intent.putExtra("goodpost", info.getGoodpost() + "");
			intent.putExtra("title", info.getTitle());
			intent.putExtra("description", info.getDescription());
			intent.putExtra("imageUrl", info.getLitpic());
			intent.putExtra("titleBarType", 1);
			break;
		case 3:
			intent = new Intent(SearchResultActivity.this, Arctical_DetailsActivity.class);
			intent.putExtra("arid", info.getId() + "");
			intent.putExtra("goodpost", info.getGoodpost() + "");
			intent.putExtra("title", info.getTitle());
			intent.putExtra("description", info.getDescription());
			intent.putExtra("imageUrl", info.getLitpic());
			intent.putExtra("titleBarType", 3);
			intent.putExtra("zhaopin", true);
			break;
		case 4:
			intent = new Intent(SearchResultActivity.this, Arctical_DetailsActivity.class);
			intent.putExtra("arid", info.getId() + "");
			intent.putExtra("goodpost", info.getGoodpost() + "");
			intent.putExtra("title", info.getTitle());
			intent.putExtra("description", info.getDescription());
			intent.putExtra("imageUrl", info.getLitpic());
			intent.putExtra("titleBarType", 2);
			break;
		}
		startActivity(intent);
	}
}
