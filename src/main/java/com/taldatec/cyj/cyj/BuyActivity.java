/*
 * Shows one paid video's details, taken from the launching Intent, and sells it for the user's
 * in-app balance. On creation the activity reads the extras and fills the views. It then registers
 * the purchase with the server asynchronously and stores the returned order id in dingdanId.
 * Tapping buy opens a MyPaydialog that compares the cached balance with the price. When pay()
 * runs, the member id and order id are posted; on state 0 the local balance is reduced and the
 * screen closes. The User object from SharedPreUtil is shared state that is read and changed
 * throughout.
 */
package com.taldatec.cyj.cyj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.ShopcarItem;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.MyPaydialog;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class BuyActivity extends Activity implements View.OnClickListener, MyPaydialog.pay {

	/**
	 * Cached logged-in user. Its money is lowered locally after a successful payment, so later
	 * dialogs show the reduced balance.
	 */
	private User user;

	private JsonResult jsonResult;

	private String videoTitle;

	private String videoIntroduce;

	private TextView title;

	private TextView teacher;

	private TextView introduce;

	private long videoId;

	/**
	 * Order id from the buyarchives reply. It stays 0 until that asynchronous reply arrives, and
	 * pay() sends whatever value it holds at that moment.
	 */
	private int dingdanId = 0;

	private String writer;

	private TextView priceText;

	private String imgURL;

	private ImageView image;

	/**
	 * Price parsed from the videoPrice extra. It is used both in the request that registers the
	 * order and in the balance check.
	 */
	private int price;

	private MyPaydialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		user = SharedPreUtil.getInstance().getUser();
		// init() must run first, because addProduct2Shopcar reads the videoId, price, title and
		// image URL that init() fills in.
		init();
		addProduct2Shopcar();
	}

	private void addProduct2Shopcar() {
		MyHttpNet myhttpnet = new MyHttpNet();
		myhttpnet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {

			@Override
			public void setBackData(int index, String data) {
				// A null or empty response is ignored, which leaves dingdanId at 0.
				if (data != null && !"".equals(data)) {

					// State 0 means success. A missing or non-numeric state makes parseInt throw
					// here, outside the try block.
					int state = Integer.parseInt(JsonTool.query(data, "state"));
					if (state == 0) {
						String result = JsonTool.query(data, "result");
						try {
							// The order id returned here is what pay() sends later
							ShopcarItem shopcarItem = new Gson().fromJson(
									result, ShopcarItem.class);
							dingdanId = shopcarItem.getAid();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mid", user.getMid() + "");
		map.put("price", price + "");
		map.put("aid", videoId + "");
		map.put("title", videoTitle);
		map.put("imageurl", imgURL);
		// The request fires asynchronously with index 0, and the listener registered above
		// receives the reply.
		myhttpnet.getAsyBackData(0, map, HttpUrl.buyarchives(), this);
	}

	private void init() {
		// A missing or non-numeric videoId or videoPrice extra makes the parsing throw, so callers
		// must pass both as numeric strings.
		videoId = Long.parseLong(getIntent().getStringExtra("videoId"));
		videoTitle = getIntent().getStringExtra("videoTitle");
		writer = getIntent().getStringExtra("writer");
		videoIntroduce = getIntent().getStringExtra("videoIntroduce");
		imgURL = getIntent().getStringExtra("imgURL");
		price = Integer.parseInt(getIntent().getStringExtra("videoPrice"));
		CommonUI.getCommonUI().backEvent(BuyActivity.this, "视频购买");
		initView();
	}

	private void initView() {
		image = (ImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.titileName);
		priceText = (TextView) findViewById(R.id.price);
		teacher = (TextView) findViewById(R.id.teacher);
		introduce = (TextView) findViewById(R.id.introduce);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.book_look).build();
		ImageLoader.getInstance().displayImage(imgURL, image, options);

		title.setText("视频标题:" + videoTitle);
		teacher.setText("讲师:" + writer);
		introduce.setText("内容简介:" + videoIntroduce);

		priceText.setText("视频价格:" + price + "餐豆");

		TextView buy = (TextView) findViewById(R.id.buy);
		TextView gotoGoodCenter = (TextView) findViewById(R.id.gotoGoodCenter);

		buy.setOnClickListener(this);
		gotoGoodCenter.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.buy, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// A null userId means the user is not logged in, so LoginActivity opens instead of the
			// payment dialog.
			if (user.getUserId() == null) {
				Toast.makeText(BuyActivity.this, "您未登录，请先登录 ", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(BuyActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				mydialog = new MyPaydialog(BuyActivity.this);
				mydialog.setTitle("购买详情");
				mydialog.setDesp(videoTitle);
				mydialog.setheBaoCount(user.getMoney());
				mydialog.setPay(price);
				// Money state 0 marks a balance that is too low, for example 50 against a price of
				// 80. Equal amounts, such as 80 and 80, count as enough and give state 1.
				if (user.getMoney() < price) {
					mydialog.setMoneyState(0);
				} else {
					mydialog.setMoneyState(1);
				}
				mydialog.show();
			}
			break;
		case R.id.gotoGoodCenter:
			Intent intent = new Intent(BuyActivity.this, MyWalletActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * A blocking version of pay() that makes the same request synchronously on its own thread.
	 * Looper.prepare lets Toast be created off the main thread.
	 */
	public class paythread extends Thread {
		MyPaydialog mydialog;

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			try{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mid", user.getMid() + "");
			map.put("aid", dingdanId + "");
			String data = HttpNet.getParamstResult(map,
					HttpUrl.getSingleVideo());
			mydialog.dismiss();
			if (data != null) {
				jsonResult = jsonToEntity.parseJsonResult(data);
				if (jsonResult.getState() == 0) {
					Toast.makeText(BuyActivity.this, "支付成功", Toast.LENGTH_LONG)
							.show();
					user.setMoney(user.getMoney() - price);
					return;
				}
			}
			Toast.makeText(BuyActivity.this, "支付失败", Toast.LENGTH_LONG).show();
			}catch(Exception e){
				
			}
		}
	}

	@Override
	public void pay() {
		// The dialog's progress indicator shows while the request runs, and the callback dismisses
		// the dialog whatever the outcome.
		mydialog.progress().setVisibility(View.VISIBLE);
		HttpNet net = new HttpNet();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mid", user.getMid() + "");
		map.put("aid", dingdanId + "");
		net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {

			@Override
			public void setBackResult(int index, String data) {
				mydialog.dismiss();
				if (data != null && !"".equals(data)) {
					int state = Integer.parseInt(JsonTool.query(data, "state"));
					if (state == 0) {
						Toast.makeText(BuyActivity.this, "支付成功",
								Toast.LENGTH_LONG).show();
						// Only the cached balance changes: 100 minus a price of 30 leaves 70. The
						// new amount is not read back from the server reply.
						user.setMoney(user.getMoney() - price);
						finish();
						return;
					}
				}
				Toast.makeText(BuyActivity.this, "支付失败", Toast.LENGTH_LONG)
						.show();
			}
		});
		net.getAsyBackResult(0, map, HttpUrl.getSingleVideo(), BuyActivity.this);
	}

}
