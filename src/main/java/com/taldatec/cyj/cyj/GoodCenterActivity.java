/*
 * Lists goods from the server, buys them through Alipay and then reports each purchase. onCreate
 * sends request 1 for the goods list. The public pay method signs an order string, runs PayTask on
 * a worker thread and posts the result to mHandler on the main thread. On status 9000 the handler
 * sends request 2 with the member's mid, payId and payCount, and setBackData caches the User the
 * server returns. payId and payCount are shared between pay and the handler, so only the latest
 * pay call's item is reported.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.Keys;
import com.alipay.sdk.pay.demo.Result;
import com.alipay.sdk.pay.demo.SignUtils;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.GoodCenterAdapter;
import com.taldatec.cyj.cyj.Entity.GoodsEntity;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品中心：用支付宝购买餐豆和年卡，支付成功后告诉服务器
 */
public class GoodCenterActivity extends Activity implements MyHttpNet.OnBackDataListener {
	private static final int SDK_PAY_FLAG = 1;
	private GoodCenterAdapter adapter;
	private int payId;
	private int payCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_list);
		CommonUI.getCommonUI().backEvent(this, "商品中心");
		adapter = new GoodCenterAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		request(1, null, HttpUrl.getAllGoods());
	}

	private void request(int index, Map<String, Object> params, String url) {
		MyHttpNet httpNet = new MyHttpNet();
		httpNet.setOnBackDataListener(this);
		httpNet.getAsyBackData(index, params, url, this);
	}

	@Override
	public void setBackData(int index, String data) {
		// A null reply counts as a network failure for either request, and nothing is retried.
		if (data == null) {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// Index 1 is the goods list from onCreate; any other index is the purchase report that
			// mHandler sends as index 2.
			if (index == 1) {
				ArrayList<GoodsEntity> goods = jsonToEntity.getAllGoods(data);
				if (goods != null) {
					adapter.setData(goods);
				}
			} else {
				JsonResult jr = jsonToEntity.parseJsonResult(data);
				// State 0 carries the updated member, which replaces the cached User so screens
				// reading it show the new balance.
				if (jr.getState() == 0) {
					SharedPreUtil.getInstance().putUser(jsonToEntity.jsonToUser(jr.getResult()));
					Toast.makeText(this, "购买成功", Toast.LENGTH_LONG).show();
				} else {
					// Payment has already gone through at this point, so a non-zero state still
					// reports success and the cached User keeps its old values.
					Toast.makeText(this, "购买成功,等待返回", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 支付宝支付 money 元，成功后服务器为这件商品记账 */
	public void pay(String name, String body, String money, int id, int count) {
		// Saved for mHandler, which reads them only after the payment returns; a second pay call
		// before then overwrites them.
		payId = id;
		payCount = count;
		// out_trade_no is the current time in milliseconds. Each value is quoted and joined with
		// &, and the signature must be computed over exactly this string before the sign fields
		// are appended.
		String orderInfo = "partner=\"" + Keys.PARTNER + "\"&seller_id=\"" + Keys.SELLER
				+ "\"&out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + name
				+ "\"&body=\"" + body + "\"&total_fee=\"" + money
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		String sign = SignUtils.sign(orderInfo, Keys.RSA_PRIVATE);
		try {
			// Encodes the signature so any reserved characters survive inside payInfo; on
			// UnsupportedEncodingException the unencoded signature is used instead.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the user leaves the Alipay screen, so it must run off the main
		// thread; its result string comes back through mHandler.
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(GoodCenterActivity.this).pay(payInfo);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so the toasts and the follow-up request run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String resultStatus = new Result((String) msg.obj).resultStatus;
			// Status 9000 goes on to report the purchase. Status 8000 only shows a pending notice
			// and sends nothing, so that order is not reported from here.
			if (TextUtils.equals(resultStatus, "9000")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mid", SharedPreUtil.getInstance().getUser().getMid() + "");
				map.put("gid", payId + "");
				map.put("count", payCount + "");
				request(2, map, HttpUrl.buyGoods());
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(GoodCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GoodCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
