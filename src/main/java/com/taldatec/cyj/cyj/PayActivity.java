/*
 * Lets a user pick a quantity of a product, pays for it through the Alipay SDK and then records
 * the purchase on the server. The intent's "type" chooses the flow: Type003 builds the product
 * from intent extras and shows its page directly, while the other types fetch the product (request
 * index 1) and load its URL in the WebView. The up and down buttons change mycount and redraw the
 * prices, switching Type001 to the group price once the count reaches getGroupcount(). Confirm
 * opens a dialog, then pay signs an order string and runs PayTask on a worker thread. mHandler
 * gets the result on the main thread and, on success, posts a purchase record (request index 2),
 * whose reply setBackData reports.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.Result;
import com.alipay.sdk.pay.demo.SignUtils;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.ProductEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.CheckMobileAndEmail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public class PayActivity extends Activity implements
		MyHttpNet.OnBackDataListener, View.OnClickListener {
	private WebView web;
	private String name;
	/**
	 * Views for the group-price notice, the quantity, the unit price and the total.
	 */
	private TextView tuanwarning, count, singlePrice, totalPriceTEXT;
	private SeekBar seekbar;
	private LayoutInflater infalter;
	String type;// 类型 Type001团购 Type002套餐 Type003精品工具包
	private MyHttpNet myHttpNet;
	private Button confirm;
	/**
	 * Shared by the quantity buttons, the confirm dialog and the purchase record posted after
	 * payment.
	 */
	private int mycount = 1;// 给出默认的购买数量为1
	private User user;
	/**
	 * Stays null until the product is known, and onClick refuses every button until then.
	 */
	private ProductEntity pe;
	/**
	 * Set when the dialog is confirmed and read later by mHandler for the Type003 purchase record.
	 */
	private String emailString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_pay);
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");

		user = SharedPreUtil.getInstance().getUser();
		CommonUI.getCommonUI().backEvent(this, name);
		singlePrice = (TextView) findViewById(R.id.singlePrice);
		totalPriceTEXT = (TextView) findViewById(R.id.totalPriceTEXT);
		tuanwarning = (TextView) findViewById(R.id.tuanwarning);

		confirm = (Button) findViewById(R.id.confirm);
		TextView down = (TextView) findViewById(R.id.down);
		TextView up = (TextView) findViewById(R.id.up);
		count = (TextView) findViewById(R.id.count);
		infalter = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		web = (WebView) findViewById(R.id.myWebView);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);

		web.setBackgroundResource(R.color.whitesmoke);

		// Returning true after loadUrl keeps every link inside this WebView.
		web.setWebViewClient(new WebViewClient() {
			// 点击连接在webview中显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;

			}

		});

		// The seek bar serves as a page-load progress bar and is hidden once progress reaches 100.
		web.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				seekbar.setProgress(progress);
				if (progress == 100) {
					seekbar.setVisibility(View.GONE);
				}
			}
		});
		// Type002 hides the quantity controls, so its purchases always use the default count of 1.
		if (type.equals("Type002")) {
			down.setVisibility(View.GONE);
			up.setVisibility(View.GONE);
			count.setVisibility(View.GONE);
			findViewById(R.id.textView2).setVisibility(View.GONE);
			totalPriceTEXT.setVisibility(View.INVISIBLE);
		}

		down.setOnClickListener(this);
		up.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// Registering this activity as the listener sends the replies to both requests (index 1
		// and 2) to setBackData.
		myHttpNet = MyHttpNet.getInstance();
		myHttpNet.setOnBackDataListener(this);

		if (type.equals("Type003")) {
			pe = new ProductEntity();
			// Type003 needs "id" and "price" extras that hold integer strings; Integer.parseInt
			// throws NumberFormatException on anything else, including a missing extra.
			int id = Integer.parseInt(getIntent().getStringExtra("id"));
			int price = Integer.parseInt(getIntent().getStringExtra("price"));

			pe.setId(id);
			pe.setName(name);
			pe.setOldPrice(price);// 设置价格
			// Type003 skips the product fetch, so pe is set here and the buttons work at once.
			web.loadUrl(HttpUrl.rootPhpUrl + "plus/view.php?aid=" + id);
			singlePrice.setText(pe.getOldPrice() + "元/套");
			totalPriceTEXT.setText("总价:" + pe.getOldPrice() + "元");
			down.setVisibility(View.GONE);
			up.setVisibility(View.GONE);
			count.setVisibility(View.GONE);
			findViewById(R.id.textView2).setVisibility(View.GONE);
			totalPriceTEXT.setVisibility(View.INVISIBLE);

		} else {
			ititView();// 初始化数据
		}

	}

	private void ititView() {
		// The reply arrives in setBackData with index 1 and fills pe.
		String url = HttpUrl.rootjavaUrl + "moneycardtype/getMoneycardtype.do?type=" + type;
		myHttpNet.getAsyBackData(1, null, url, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay, menu);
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
	public void setBackData(int index, String data) {
		// A null data means the request failed; both request indexes show the same network toast.
		if (data == null) {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			if (index == 1) {
				try {
					// A JSONException leaves pe as it was (null unless Type003), so the buttons
					// keep showing the "no data" toast.
					pe = jsonToEntity.getSingleProduct(data);
					web.loadUrl(pe.getUrl());

					singlePrice.setText(pe.getOldPrice() + "元/套");
					if (type.equals("Type001")) {
						// Only Type001 shows the group price beside the normal unit price.
						tuanwarning.setText("      团购价" + pe.getNewPrice() + "元/套");
					}

					totalPriceTEXT.setText("总价:" + pe.getOldPrice() + "元");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (index == 2) {
				try {
					// This is the reply to the purchase record. A null result or state 1 means
					// success still waiting for a return, state 0 means plain success, and any
					// other state shows nothing.
					JsonResult jr = jsonToEntity.parseJsonResult(data);
					if (jr == null) {
						Toast.makeText(getApplicationContext(), "购买成功,正在等待返回",
								Toast.LENGTH_LONG).show();
						return;
					}

					if (jr.getState() == 0) {
						Toast.makeText(getApplicationContext(), "购买成功",
								Toast.LENGTH_LONG).show();
					}
					if (jr.getState() == 1) {
						Toast.makeText(getApplicationContext(), "购买成功,等待返回",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (pe == null) {
			Toast.makeText(getApplicationContext(), "暂无数据，请稍后再试",
					Toast.LENGTH_LONG).show();
		} else {
			switch (v.getId()) {
			case R.id.up:// 买件件数加
				// This check always passes, because mycount never drops below 0. Example: oldPrice
				// 50, newPrice 40, groupcount 3; going from 2 to 3 shows 40 per unit and a total
				// of 120.
				if (mycount >= 0) {
					mycount++;
					count.setText(String.valueOf(mycount));
					// The total is recomputed from scratch at the normal price and only then
					// replaced below if the group threshold applies.
					int totalMoney = mycount * pe.getOldPrice();
					totalPriceTEXT.setText("总价:" + totalMoney + "元");
					singlePrice.setText(pe.getOldPrice() + "元/套");

					if (type.equals("Type001")) {
						if (mycount > pe.getGroupcount()
								|| mycount == pe.getGroupcount()) {
							singlePrice.setText(pe.getNewPrice() + "元/套");
							totalMoney = mycount * pe.getNewPrice();
							totalPriceTEXT.setText("总价:" + totalMoney + "元");
						}
					}
				}
				break;
			case R.id.down:// 买件件数减
				// Going down can reach 0; confirm then does nothing, because it requires mycount
				// >= 1.
				if (mycount >= 1) {
					mycount--;
					count.setText(String.valueOf(mycount));
					int totalMoney = mycount * pe.getOldPrice();
					totalPriceTEXT.setText("总价:" + totalMoney + "元");
					singlePrice.setText(pe.getOldPrice() + "元/套");

					if (type.equals("Type001")) {
						// The group threshold is inclusive, so the check amounts to mycount >=
						// getGroupcount().
						if (mycount > pe.getGroupcount()
								|| mycount == pe.getGroupcount()) {
							singlePrice.setText(pe.getNewPrice() + "元/套");
							totalMoney = mycount * pe.getNewPrice();
							totalPriceTEXT.setText("总价:" + totalMoney + "元");
						}
					}
				}
				break;
			case R.id.confirm:
				if (mycount >= 1) {
					View view = infalter.inflate(R.layout.textview, null);

					if (type.equals("Type001")) {
						if (mycount > pe.getGroupcount()
								|| mycount == pe.getGroupcount()) {
							// The unit price is kept in the singleMoney field because mHandler
							// later sends it as "price" in the purchase record.
							singleMoney = pe.getNewPrice();
						} else {
							singleMoney = pe.getOldPrice();
						}

					} else {
						singleMoney = pe.getOldPrice();
					}

					TextView textView = (TextView) view
							.findViewById(R.id.textView);
					final EditText email = (EditText) view
							.findViewById(R.id.email);
					// The email field is shown only for Type003; for other types emailString is
					// read but not sent.
					if (type.equals("Type003")) {
						email.setVisibility(View.VISIBLE);
					}

					textView.setText("购买数量:" + mycount + "件,总计:"
							+ singleMoney * mycount + "元");// 显示框中信息

					String titile;
					if (type.equals("Type003")) {
						titile = name;
					} else {
						titile = pe.getName();
					}

					new AlertDialog.Builder(this)
							.setTitle(titile + ":单价:" + singleMoney + "元")
							.setView(view)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											emailString = email.getText()
													.toString();
											// Type003 needs a valid email. If the check fails,
											// only a toast appears and no payment starts.
											if (type.equals("Type003")
													&& !CheckMobileAndEmail
															.checkEmail(emailString)) {
												Toast.makeText(
														getApplicationContext(),
														"请检查邮箱是否合法",
														Toast.LENGTH_SHORT)
														.show();
											} else {

												// The total is sent as a double string, for example
												// 40 * 3 gives "120.0" as total_fee.
												Double maoyu = (double) (singleMoney * mycount);
												// The subject is the product name followed by the
												// count and "件", and the body is the user's mid; pay
												// receives id 1 and the count but passes only the
												// three strings on.
												pay(new StringBuilder(String
														.valueOf(pe.getName()))
														.append(mycount)
														.append("件").toString(),
														new StringBuilder(
																String.valueOf(user
																		.getMid()))
																.toString(),
														maoyu + "", 1, mycount);
											}
										}
									}).setNegativeButton("取消", null).show();

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * These values are the message codes that mHandler switches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private int singleMoney;
	/**
	 * The handler is built with the activity, so it handles messages on the main thread even
	 * though the payment result comes from payThread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw SDK reply string into fields such as resultStatus.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();

					Map<String, Object> map = new HashMap<String, Object>();
					// Type001 and Type002 record the mid, count, unit price and type, while
					// Type003 records the product id, unit price and email; both reply through
					// setBackData index 2.
					if (type.equals("Type001") || type.equals("Type002")) {
						map.put("mid", new StringBuilder(String.valueOf(user.getMid())).toString());
						map.put("count",new StringBuilder(String.valueOf(mycount)).toString());
						map.put("price",new StringBuilder(String.valueOf(singleMoney)).toString());
						map.put("type",new StringBuilder(String.valueOf(type)).toString());
						myHttpNet.getAsyBackData(2, map, 
								new StringBuilder(
										String.valueOf(HttpUrl.rootjavaUrl))
										.append("memoperation/savebuyarchives.do")
										.toString(), PayActivity.this);
					}
					
					if (type.equals("Type003")) {// 若是购买的网站订制的工具包
						map.put("mid",new StringBuilder(String.valueOf(user.getMid())).toString());
						map.put("gid",new StringBuilder(String.valueOf(pe.getId())).toString());
						map.put("price",new StringBuilder(String.valueOf(singleMoney)).toString());
						map.put("email",new StringBuilder(String.valueOf(emailString)).toString());
						myHttpNet.getAsyBackData(
								2,map, 
								new StringBuilder(
										String.valueOf(HttpUrl.rootjavaUrl))
										.append("memoperation/buyGongJuBao.do")
										.toString(), PayActivity.this);
					}

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String name, String titile, String money, long id, int count) {
		confirmPay(name, titile, money);
	}

	private void confirmPay(String name, String titile, String money) {
		// The order string is signed, the signature alone is URL-encoded, and then the sign and
		// sign type are appended.
		String orderInfo = getOrderInfo(name, titile, money);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the user finishes paying, so it runs on payThread and hands its
		// result to mHandler.
		Runnable payRunnable = new Runnable() {

			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Log.i("payInfo", payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// The order number is built as a 10-digit MMddHHmmss timestamp followed by a random int,
		// cut to 15 characters. For example, "0314153022" + "-123456789" gives "0314153022-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Produces an RSA signature through SignUtils; confirmPay URL-encodes the result.
		return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the version reported by PayTask in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
}
