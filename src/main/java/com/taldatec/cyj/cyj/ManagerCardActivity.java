/*
 * Shows a product list fetched once in onCreate and opens PayActivity for the tapped item. The
 * name extra titles the screen. The type extra is passed to PayActivity unchanged, together with
 * the product's name, id and old price.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.ProductManagerAdapter;
import com.taldatec.cyj.cyj.Entity.ProductEntity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

/**
 * 管理工具包列表，点一项去 PayActivity 购买
 */
public class ManagerCardActivity extends Activity implements MyHttpNet.OnBackDataListener {
	private ProductManagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_list);
		CommonUI.getCommonUI().backEvent(this, getIntent().getStringExtra("name"));
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new ProductManagerAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter supplies the ProductEntity at the tapped position. id and oldPrice
				// are sent as strings, so PayActivity has to read them with getStringExtra.
				ProductEntity pe = (ProductEntity) adapter.getItem(position);
				Intent intent = new Intent(ManagerCardActivity.this, PayActivity.class);
				intent.putExtra("name", pe.getName());
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("id", pe.getId() + "");
				intent.putExtra("price", pe.getOldPrice() + "");
				startActivity(intent);
			}
		});
		MyHttpNet httpNet = new MyHttpNet();
		httpNet.setOnBackDataListener(this);
		httpNet.getAsyBackData(1, null, HttpUrl.getGongJuBaoList(), this);
	}

	@Override
	public void setBackData(int index, String data) {
		try {
			ArrayList<ProductEntity> list = jsonToEntity.getProduct(data);
			// A null parse result leaves the adapter's current rows in place; exceptions are only
			// printed.
			if (list != null) {
				adapter.setData(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
