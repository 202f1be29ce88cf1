/*
 * Book purchase screen. onCreate shows the MyBookInfo passed under "myBookInfo" and sends an ORDER
 * request at once; its reply stores the order id. Tapping buy opens MyPaydialog with the balance
 * and price, and the dialog's pay callback sends a PAY request carrying that id. Both replies
 * arrive in setBackResult and are told apart by the index given to request. A successful payment
 * deducts the price locally, saves the user and closes the screen.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.MyBookInfo;
import com.taldatec.cyj.cyj.Entity.ShopcarItem;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.MyPaydialog;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 一本书：和 BuyActivity 买视频一样，打开时下单，用餐豆支付
 */
public class BuyBookActivity extends Activity implements MyPaydialog.pay, HttpNet.OnBackResultDataListener {
	/**
	 * Request indices that are passed to HttpNet and come back in setBackResult.
	 */
	private static final int ORDER = 0;
	private static final int PAY = 1;
	private MyBookInfo book;
	private User user;
	/**
	 * Filled from the ORDER reply; it stays 0 until that reply succeeds.
	 */
	private int orderId;
	private MyPaydialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_book);
		CommonUI.getCommonUI().backEvent(this, "图书购买");
		user = SharedPreUtil.getInstance().getUser();
		book = (MyBookInfo) getIntent().getSerializableExtra("myBookInfo");
		ImageLoader.getInstance().displayImage(HttpUrl.rootPhpUrl + book.getImageurl(), (ImageView) findViewById(R.id.image));
		((TextView) findViewById(R.id.titileName)).setText("书名:" + book.getTitle());
		((TextView) findViewById(R.id.introduce)).setText("内容简介:" + book.getDescription());
		((TextView) findViewById(R.id.price)).setText("价格:" + book.getMoney() + "餐豆");
		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
		// The order is placed as soon as the screen opens, before the user taps buy.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mid", user.getMid() + "");
		map.put("price", book.getMoney() + "");
		map.put("aid", book.getId() + "");
		map.put("title", book.getTitle());
		map.put("imageurl", book.getImageurl());
		request(ORDER, map, HttpUrl.buyarchives());
	}

	private void request(int index, Map<String, Object> map, String url) {
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		// Each call uses a new HttpNet that reports back to this activity.
		httpNet.getAsyBackResult(index, map, url, this);
	}

	private void buy() {
		// A null user id means the user is not logged in: the login screen opens and no dialog is
		// shown.
		if (user.getUserId() == null) {
			Toast.makeText(this, "您未登录，请先登录 ", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		dialog = new MyPaydialog(this);
		dialog.setDesp(book.getTitle());
		dialog.setheBaoCount(user.getMoney());
		dialog.setPay(book.getMoney());
		// State 0 when the balance is below the price, otherwise 1. For example, balance 50 and
		// price 80 give 0, and equal amounts give 1.
		dialog.setMoneyState(user.getMoney() < book.getMoney() ? 0 : 1);
		dialog.show();
	}

	@Override
	public void pay() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mid", user.getMid() + "");
		map.put("aid", orderId + "");
		request(PAY, map, HttpUrl.getSingleVideo());
	}

	@Override
	public void setBackResult(int index, String data) {
		// A null reply or any state other than "0" is a failure. Only a failed payment shows a
		// message; a failed order is ignored.
		if (data == null || !"0".equals(JsonTool.query(data, "state"))) {
			if (index == PAY) {
				dialog.dismiss();
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			}
			return;
		}
		if (index == ORDER) {
			// The order id is the aid of the result text parsed as a ShopcarItem.
			orderId = new Gson().fromJson(JsonTool.query(data, "result"), ShopcarItem.class).getAid();
		} else {
			dialog.dismiss();
			// The balance is updated locally rather than fetched again; for example, 120 minus 80
			// leaves 40, which is then saved.
			user.setMoney(user.getMoney() - book.getMoney());
			SharedPreUtil.getInstance().putUser(user);
			Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
