/*
 * Shows the signed-in user's shopping cart: onCreate loads the stored user, builds the list with
 * its adapter, then requests cart items with status 0 and hands the parsed list to the adapter
 * when the response arrives.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.ShopcarAdapter;
import com.taldatec.cyj.cyj.Entity.ShopcarItem;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShopcarActivity extends Activity{

	private ListView  listView;
	private ShopcarAdapter adapter;
	private User user ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshopcar);
		// The user is read before initNet, which needs its mid to build the request URL.
		user = SharedPreUtil.getInstance().getUser();
		initView();
		initNet();
	}
	
	public void initView(){
		listView=(ListView)findViewById(R.id.list);
		adapter = new ShopcarAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	public void  initNet(){
		HttpNet	httpNet=new HttpNet();
		httpNet.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
			
			@Override
			public void setBackResult(int index, String data) {
				// Only the result field of the response body is kept; Gson then maps that JSON
				// array onto a list of ShopcarItem.
				data = JsonTool.query(data, "result");
				ArrayList<ShopcarItem> list = new Gson().fromJson(data, new TypeToken<ArrayList<ShopcarItem>>(){}.getType());
				if(list==null||list.size()==0){
					Toast.makeText(MyShopcarActivity.this, "购物车为空", Toast.LENGTH_LONG).show();
				}
				// setData runs on every response, including right after the empty-cart toast.
				adapter.setData(list);
			}
		});
		// The parameter map is empty because mid and status=0 travel in the query string; the
		// index 0 is not read by the listener.
		httpNet.getAsyBackResult(0, new HashMap<String, Object>(), HttpUrl.shopcarList+"?mid="+user.getMid()+"&status=0", this);
	}
}
