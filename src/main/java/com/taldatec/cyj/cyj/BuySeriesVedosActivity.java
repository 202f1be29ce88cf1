/*
 * Sells a whole series of videos, identified by the typeId extra, for one price. On creation it
 * lists the series' titles, shows the price, and sends a request tied to the member and group id.
 * The buy button opens a MyPaydialog that compares the cached balance with the price. The activity
 * itself is the MyHttpNet listener, and request indices tell the replies apart. Only index 2, sent
 * by pay() to payProductByGroupid.do, is handled; on state 0 it lowers the local balance and
 * closes the screen.
 */
package com.taldatec.cyj.cyj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.MyPaydialog;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BuySeriesVedosActivity extends FragmentActivity implements
		MyHttpNet.OnBackDataListener, MyPaydialog.pay {

	private ListView listView;

	private MyHttpNet httpNet;

	private User user;

	private int typeId = 0;

	private String titles = "";

	private TextView titileBarName;

	private TextView priceTxt;

	private int price = 0;

	private TextView button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_series_vedos);
		CommonUI.getCommonUI().backEvent(BuySeriesVedosActivity.this, "视频合集购买");
		user = SharedPreUtil.getInstance().getUser();
		// Missing extras default to 0, so typeId 0 and price 0 would be sent unchanged.
		typeId = getIntent().getIntExtra("typeId", 0);
		titles = getIntent().getStringExtra("titles");
		Log.e("test", titles);
		price = getIntent().getIntExtra("price", 0);
		priceTxt = (TextView) findViewById(R.id.price);
		priceTxt.setText("该系列视频价格" + price + "餐豆");
		button1 = (TextView) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPaydialog mydialog = new MyPaydialog(BuySeriesVedosActivity.this);
				mydialog.setTitle("购买详情");
				mydialog.setDesp("系列视频");
				mydialog.setheBaoCount(user.getMoney());
				mydialog.setPay(price);
				// A balance below the price sets money state 0, for example 20 against 50;
				// otherwise the state is 1.
				if (user.getMoney() < price) {
					mydialog.setMoneyState(0);
				} else {
					mydialog.setMoneyState(1);
				}
				mydialog.show();
			}
		});

		TextView gotoGoodCenter = (TextView) findViewById(R.id.gotoGoodCenter);
		gotoGoodCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuySeriesVedosActivity.this,
						MyWalletActivity.class);
				startActivity(intent);
			}
		});

		titileBarName = (TextView) findViewById(R.id.titileBarName);

		listView = (ListView) findViewById(R.id.list);

		// Each row uses item_for_types. split treats its argument as a regex, so the pipe is
		// escaped, and "A|B|C" gives three rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_for_types);
		listView.setAdapter(adapter);

		// Titles arrive as one string separated by '|'
		adapter.addAll(titles.split("\\|"));

		addShopcar();
	}

	/**
	 * The parameters travel in the query string, so the map stays empty. The reply comes back
	 * under index 0, which setBackData ignores.
	 */
	private void addShopcar() {
		MyHttpNet myhttpnet = new MyHttpNet();
		Map<String, Object> map = new HashMap<String, Object>();
		myhttpnet.getAsyBackData(0, map, HttpUrl.buyarchiveslist() + "?mid="
				+ user.getMid() + "&groupid=" + typeId, this);
	}

	@Override
	public void setBackData(int index, String data) {
		// Only index 2, the payment reply, is acted on; null data and replies with other indices
		// are dropped.
		if (data != null && index == 2) {
			try {
				JsonResult jr = jsonToEntity
						.parseJsonResult(data);
				if (jr.getState() == 0) {
					Toast.makeText(BuySeriesVedosActivity.this, "购买成功",
							Toast.LENGTH_LONG).show();
					// Only the cached balance changes: 100 minus a price of 40 leaves 60.
					user.setMoney(user.getMoney() - price);
					finish();
				} else {
					Toast.makeText(BuySeriesVedosActivity.this, "购买失败",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void pay() {
		Map<String, Object> map = new HashMap<String, Object>();
		httpNet = new MyHttpNet();
		httpNet.setOnBackDataListener(BuySeriesVedosActivity.this);
		// Index 2 sends this reply to the payment branch in setBackData.
		httpNet.getAsyBackData(2, map, HttpUrl.rootjavaUrl
				+ "/memoperation/payProductByGroupid.do?mid=" + user.getMid()
				+ "&groupid=" + typeId, BuySeriesVedosActivity.this);
	}
}
