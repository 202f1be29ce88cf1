/*
 * Wallet screen showing the member's balance, with buttons to GoodCenterActivity for recharge and
 * MyBillInfoActivity for bills. onResume shows the cached User's money at once and then asks the
 * server for the member's details. setBackData caches the returned User and updates the balance.
 * Because this repeats on every resume, a recharge made in GoodCenterActivity shows on return.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包：餐豆余额，充值（商品中心）和账单
 */
public class MyWalletActivity extends Activity implements MyHttpNet.OnBackDataListener, View.OnClickListener {
	private TextView moneyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		CommonUI.getCommonUI().backEvent(this, "我的钱包");
		moneyTextView = (TextView) findViewById(R.id.moneyTextView);
		findViewById(R.id.recharge).setOnClickListener(this);
		findViewById(R.id.bills).setOnClickListener(this);
	}

	/** 每次回到钱包都从服务器取最新的余额 */
	@Override
	protected void onResume() {
		super.onResume();
		User user = SharedPreUtil.getInstance().getUser();
		// The cached value appears first, so the screen has a number while the request runs.
		moneyTextView.setText(user.getMoney() + "餐豆");
		MyHttpNet httpNet = new MyHttpNet();
		httpNet.setOnBackDataListener(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", user.getMid() + "");
		httpNet.getAsyBackData(1, params, HttpUrl.userDetailInfo(), this);
	}

	@Override
	public void setBackData(int index, String data) {
		try {
			JsonResult jr = jsonToEntity.parseJsonResult(data);
			// Non-zero states and parse errors leave the cached balance on screen and are only
			// printed.
			if (jr.getState() == 0) {
				User user = jsonToEntity.jsonToUser(jr.getResult());
				SharedPreUtil.getInstance().putUser(user);
				moneyTextView.setText(user.getMoney() + "餐豆");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge:
			startActivity(new Intent(this, GoodCenterActivity.class));
			break;
		case R.id.bills:
			startActivity(new Intent(this, MyBillInfoActivity.class));
			break;
		default:
			break;
		}
	}
}
