/*
 * Shows one post in a WebView, such as an article, job, vote, forum or activity post, and lets a
 * logged-in member like, favourite, comment on, reward and share it, or sign up for an activity.
 * initView reads the post id and display type from the launching Intent, builds the detail URLs
 * with the member id, sends a click-count request and asks HttpNet for the page metadata.
 * setBackResult then loads the page into the WebView and replays the server's like state into the
 * like button. Member actions post requests on the shared MyHttpNet instance tagged with index
 * codes 42 to 45, and setBackData routes each reply by that code. Script in the page calls back
 * into the activity through the object registered as jsObj.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.GsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情页面
 * 
 */
public class Arctical_DetailsActivity extends Activity implements
		View.OnClickListener, HttpNet.OnBackResultDataListener,
		MyHttpNet.OnBackDataListener {
	private HttpNet httpNet;
	private WebView web;
	private MyHttpNet myhttpNet;
	private TextView share;
	private long arid;
	private int goodpost;
	private String detailUrl;
	private String zhaopinUrl;
	/**
	 * Server like flag for this member, where 0 means already liked. It starts at 2 so that
	 * nothing counts as liked before setBackResult fills it in.
	 */
	private int isFeek = 2;
	/**
	 * Server favourite flag, where 0 means already favourited. It starts at 2 for the same reason
	 * as isFeek.
	 */
	private int isStow = 2;
	private int titleType;
	private String imageUrl;
	private boolean zaned = false;
	private boolean sCed;
	private TextView textZ;
	private EditText editP;
	private Button buttonP;
	private TextView textF;
	private TextView textPL;
	private TextView textViewShang;
	private LinearLayout zplsf;
	private LinearLayout pl;
	private ImageView down;
	/**
	 * Set to 0 while setBackResult replays the server state into the like button and to 1
	 * afterwards. changeEnable shows toasts and sends the like request only when it is 1.
	 */
	private int zanOrNot;
	private int favouriteOrNot;
	/**
	 * Kept so that the reward reply in case 45 can quote the amount the member entered.
	 */
	private int shangMoney;
	private String shareUrl = "";
	private String description = "";
	private String title = "";
	/**
	 * Stays empty when no member is logged in, so the URLs built from it end in "mid=".
	 */
	private String mid = "";
	private User user;
	private Drawable zanIcon;
	private Drawable notZanIcon;
	private Drawable favouriteIcon;
	private Drawable notFavouriteIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_arctical__details);
		user = SharedPreUtil.getInstance().getUser();
		setOverflowShowingAlways();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The "arid" extra must be present and numeric, or parseLong throws. When "goodpost" is
		// absent, goodpost stays 0.
		arid = Long.parseLong(intent.getStringExtra("arid"));
		if (intent.getStringExtra("goodpost") != null) {
			goodpost = Integer.parseInt(intent.getStringExtra("goodpost"));
		}
		// Defaults to 1, which gives the article title. Values outside 0 to 6 set no title bar at
		// all.
		titleType = getIntent().getIntExtra("titleBarType", 1);
		imageUrl = getIntent().getStringExtra("imageUrl");
		description = getIntent().getStringExtra("description");
		title = getIntent().getStringExtra("title");

		if (titleType == 1) {
			CommonUI.getCommonUI().backEvent(Arctical_DetailsActivity.this,
					"文章详情");
		}
		if (titleType == 3) {
			CommonUI.getCommonUI().backEvent(Arctical_DetailsActivity.this,
					"招聘");
		}
		if (titleType == 4) {
			CommonUI.getCommonUI().backEvent(Arctical_DetailsActivity.this,
					"投票");
		}
		if (titleType == 5) {
			CommonUI.getCommonUI()
					.backEvent(Arctical_DetailsActivity.this, "论坛");
		}
		if (titleType == 6) {
			CommonUI.getCommonUI().backEvent(Arctical_DetailsActivity.this,
					"招聘");
		}
		if (titleType == 2) {
			CommonUI.getCommonUI()
					.backEvent(Arctical_DetailsActivity.this, "活动");
		}
		if (titleType == 0) {
			CommonUI.getCommonUI().backEvent(Arctical_DetailsActivity.this,
					"详情");
		}
		// A non-null user id is the logged-in test used throughout this class.
		if (user.getUserId() != null) {
			mid = String.valueOf(user.getMid());
		}
		// 点击记数
		MyHttpNet myhttpNeto = new MyHttpNet();
		// Uses its own MyHttpNet instance, and no listener is set on it. It reports one view of
		// this post with type 1.
		myhttpNeto.getAsyBackData(0, new HashMap<String, Object>(),
				HttpUrl.rootjavaUrl + "archines/updateArchivesClickById.do?aid="
						+ arid + "&type=1&mid=" + mid, this);

		// The shared instance reports back to this activity, and setBackData tells the replies
		// apart by index 42 to 45.
		myhttpNet = MyHttpNet.getInstance();
		myhttpNet.setOnBackDataListener(this);
		boolean zhaopin = intent.getBooleanExtra("zhaopin", false);
		// Job posts use the webArticelDetailNew endpoint for both URLs. Other posts try
		// webArticelDetail first and keep the New endpoint in zhaopinUrl, which setBackResult
		// falls back to. A logged-in member adds mid and page=1.
		if (zhaopin) {
			if (user.getUserId() == null) {
				detailUrl = HttpUrl.webArticelDetailNew + "aid=" + arid
						+ "&mid=";
			} else {
				detailUrl = HttpUrl.webArticelDetailNew + "aid=" + arid
						+ "&mid=" + user.getMid() + "&page=1";
			}
			zhaopinUrl = detailUrl;
		} else {
			if (user.getUserId() == null) {
				detailUrl = HttpUrl.webArticelDetail + "aid=" + arid + "&mid=";
				zhaopinUrl = HttpUrl.webArticelDetailNew + "aid=" + arid
						+ "&mid=";
			} else {
				detailUrl = HttpUrl.webArticelDetail + "aid=" + arid + "&mid="
						+ user.getMid() + "&page=1";
				zhaopinUrl = HttpUrl.webArticelDetailNew + "aid=" + arid
						+ "&mid=" + user.getMid() + "&page=1";
			}
		}
		httpNet = new HttpNet();
		// 标题，摄要页面数据
		httpNet.setOnBackResultDataListener(this);
		// Index 0 marks the first attempt, so a failed reply triggers the zhaopinUrl retry in
		// setBackResult.
		httpNet.getAsyBackResult(0, null, detailUrl, this);
		// 文章的文章内容
		web = (WebView) findViewById(R.id.myWebView);

		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Script in the page reaches the methods of getHtmlObject under the name jsObj. This works
		// only because JavaScript is enabled just above.
		web.addJavascriptInterface(getHtmlObject(), "jsObj");
		textZ = (TextView) findViewById(R.id.textViewZ);
		textZ.setOnClickListener(this);

		editP = (EditText) findViewById(R.id.editTextP);
		buttonP = (Button) findViewById(R.id.buttonP);
		buttonP.setOnClickListener(this);

		textF = (TextView) findViewById(R.id.textViewSC);
		textF.setOnClickListener(this);

		textPL = (TextView) findViewById(R.id.textViewPL);
		textPL.setOnClickListener(this);

		zplsf = (LinearLayout) findViewById(R.id.zplsf);

		pl = (LinearLayout) findViewById(R.id.pl);

		down = (ImageView) findViewById(R.id.down);
		down.setOnClickListener(this);

		textViewShang = (TextView) findViewById(R.id.textViewShang);
		textViewShang.setOnClickListener(this);

		share = (TextView) findViewById(R.id.textViewFX);
		share.setOnClickListener(this);

		// Types 2 to 6 (activity, job, vote, forum) hide the reward and like controls. Types 0 and
		// 1 show them.
		if (titleType == 3 || titleType == 4 || titleType == 5
				|| titleType == 6 || titleType == 2) {
			textViewShang.setVisibility(View.GONE);
			textZ.setVisibility(View.GONE);
		} else {
			textViewShang.setVisibility(View.VISIBLE);
			textZ.setVisibility(View.VISIBLE);
		}

		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
		// intrinsic minimum size here.
		zanIcon = getResources().getDrawable(R.drawable.zan_selected);
		zanIcon.setBounds(0, 0, zanIcon.getMinimumWidth(),
				zanIcon.getMinimumHeight());
		notZanIcon = getResources().getDrawable(R.drawable.zan_not_selected);
		notZanIcon.setBounds(0, 0, notZanIcon.getMinimumWidth(),
				notZanIcon.getMinimumHeight());
		favouriteIcon = getResources().getDrawable(
				R.drawable.favoutite_not_selected);
		favouriteIcon.setBounds(0, 0, favouriteIcon.getMinimumWidth(),
				favouriteIcon.getMinimumHeight());
		notFavouriteIcon = getResources().getDrawable(R.drawable.favoutite);
		notFavouriteIcon.setBounds(0, 0, notFavouriteIcon.getMinimumWidth(),
				notFavouriteIcon.getMinimumHeight());
		// Only activity posts (type 2) show the sign-up button.
		if (titleType == 2) {
			View baoming = findViewById(R.id.baoming);
			baoming.setVisibility(View.VISIBLE);
			baoming.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyHttpNet myhttpNeto = new MyHttpNet();
					myhttpNeto
							.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {

								@Override
								public void setBackData(int index, String data) {
									// State "2" means the member already signed up. State "0"
									// means success and reloads the page so it shows the new
									// entry. Any other state gives no feedback.
									String state = GsonUtil.query(data, "state");

									if ("2".equals(state)) {
										Toast.makeText(getApplicationContext(),
												"您已经报过名了", Toast.LENGTH_LONG)
												.show();
									} else if ("0".equals(state)) {
										Toast.makeText(getApplicationContext(),
												"报名成功！", Toast.LENGTH_LONG)
												.show();
										web.reload();
									}
								}
							});
					myhttpNeto.getAsyBackData(0, new HashMap<String, Object>(),
							HttpUrl.rootjavaUrl
									+ "activity/joinActivity.do?aid=" + arid
									+ "&mid=" + mid, Arctical_DetailsActivity.this);
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Both the icon item and the home item close the activity, and returning true marks the
		// item as handled.
		case android.R.id.icon:
			finish();
			break;
		case android.R.id.home:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void share() {
		// The share link is built from webroot and the post id, not from the textPath held in
		// shareUrl. The sheet slides up with the push_up animations.
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("shareUrl", HttpUrl.webroot + "plus/view.php?aid="
				+ arid);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("imgUrl", imageUrl);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewZ:
			if (user.getUserId() == null) {
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
			}
			if (user.getUserId() != null) {
				// Passes zanOnTap, so the state that setBackResult left in the button decides
				// whether this tap likes the post.
				changeEnable(textZ, zanOnTap);
			}
			break;
		case R.id.textViewSC:

			if (user.getUserId() == null) {
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
			}
			if (user.getUserId() != null) {
				// A tap always takes the selected branch. That branch sends request 42 and removes
				// the listener, so later taps do nothing.
				changeEnableSc(textF, true);
			}

			break;

		case R.id.textViewPL:
			// Swaps the bottom action bar for the comment input row. The down arrow swaps them
			// back.
			zplsf.setVisibility(View.GONE);
			pl.setVisibility(View.VISIBLE);
			editP.setFocusable(true);
			break;

		case R.id.textViewFX:
			share();
			break;

		case R.id.down:
			zplsf.setVisibility(View.VISIBLE);
			pl.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editP.getWindowToken(), 0);
			break;

		case R.id.buttonP:
			if (user.getUserId() == null) {
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
			} else {
				// Sends request 43 with aid, mid and msg. The bar collapses and the keyboard hides
				// whether or not the member is logged in.
				String urlpl = HttpUrl.UrlPL;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("aid", arid + "");
				params.put("mid", user.getMid() + "");
				params.put("msg", editP.getText().toString());
				myhttpNet.getAsyBackData(43, params, urlpl, this, true);
			}
			// 收起评论栏和软键盘
			zplsf.setVisibility(View.VISIBLE);
			pl.setVisibility(View.GONE);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(editP.getWindowToken(), 0);
			break;

		case R.id.textViewShang:
			// 赏金。
			if (user.getUserId() == null) {
				Toast.makeText(this, "请您登陆", Toast.LENGTH_LONG).show();
			} else {
				// Builds the reward dialog from the edit_text layout, and the amount comes from
				// its shangjin field.
				LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = factory.inflate(R.layout.edit_text, null);
				final EditText edit = (EditText) view
						.findViewById(R.id.shangjin);
				new AlertDialog.Builder(this).setTitle("您要给打赏").setView(view)
						.setPositiveButton("确定打赏",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// More than nine characters is refused before parsing.
										// Empty input closes the dialog without a request.
										if (edit.getText().toString().length() > 9) {
											Toast.makeText(
													Arctical_DetailsActivity.this,
													"请输入小一些的数目", Toast.LENGTH_LONG).show();
											return;
										}
										if (!edit.getText().toString()
												.equals("")) {

											// Nine digits at most still fits in an int, since
											// 999999999 is below 2147483647. For example, the
											// input "250" sends money=250 as request 45.
											shangMoney = Integer.parseInt(edit
													.getText().toString());
											String url = HttpUrl.rootjavaUrl
													+ "getvideo/rewards.do?mid="
													+ user.getMid() + "&aid="
													+ arid + "&money="
													+ shangMoney;
											myhttpNet.getAsyBackData(45, null,
													url,
													Arctical_DetailsActivity.this,
													true);
										}
									}

								})
						.setNegativeButton("不想打赏了",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();

			}
			break;

		}
	}

	boolean zanOnTap;
	boolean favouriteOnTap;

	/**
	 * The selected flag picks the look. With false, it shows the grey icon and sets up the next
	 * tap to like. With true, it shows the red icon and removes the click listener. For example,
	 * with isFeek 2 and goodpost 10, a tap makes goodpost 11 and sends request 44.
	 */
	private void changeEnable(TextView btn, boolean selected) {
		// 改变图标、颜色和点击事件

		if (!selected) {
			// zanOnTap doubles as the argument for the next tap. The grey state sets it true so the
			// next tap likes, and the liked state sets it false.
			zanOnTap = true;
			btn.setCompoundDrawables(notZanIcon, null, null, null);
			btn.setTextColor(getResources().getColor(R.color.grey));
			if (zaned) {
				if (isFeek == 0) {
					goodpost = goodpost - 1;
				}
			}
			if (zanOrNot == 1) {
				Toast.makeText(this, "取消赞", Toast.LENGTH_LONG).show();
			}
		} else if (selected) {
			// 默认是没有点过赞的，点击后，不能应为网络请求过慢在此点击，所以直接灰色掉。

			btn.setOnClickListener(null);
			zanOnTap = false;
			// isFeek 0 means the server count already includes this member's like, so the count is
			// not raised again.
			if (isFeek != 0) {
				goodpost = goodpost + 1;
			}
			btn.setCompoundDrawables(zanIcon, null, null, null);
			btn.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			btn.setText("赞");

			if (zanOrNot == 1) {
				Toast.makeText(this, "赞", Toast.LENGTH_LONG).show();
				// zaned turns true once case 44 confirms the like, and it blocks any further like
				// request.
				if (!zaned) {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("mid", user.getMid() + "");
					param.put("userid", user.getUserId() + "");
					param.put("username", user.getUname());
					param.put("aid", arid + "");
					param.put("title", title);
					myhttpNet.getAsyBackData(44, param, HttpUrl.Urlzan, this,
							true);
				}

			}

		}

	}

	/**
	 * With true, it shows the favourite look, removes the listener and sends request 42 with mid,
	 * imageurl, aid, type 1 and title. With false, it only restyles the button and sets
	 * favouriteOnTap.
	 */
	private void changeEnableSc(TextView btn, boolean selected) {
		// 改变图标、颜色和点击事件

		if (!selected) {
			btn.setCompoundDrawables(notFavouriteIcon, null, null, null);
			btn.setTextColor(getResources().getColor(R.color.grey));
			favouriteOnTap = true;
		} else if (selected) {
			btn.setOnClickListener(null);
			btn.setCompoundDrawables(favouriteIcon, null, null, null);
			btn.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("mid", user.getMid() + "");
			param.put("imageurl", imageUrl);
			param.put("aid", arid + "");
			param.put("type", "1");
			param.put("title", title);
			myhttpNet.getAsyBackData(42, param, HttpUrl.videoCollect, this,
					true);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.arctical__details, menu);
		return true;
	}

	/**
	 * 设置总是显示android menu的溢出按钮
	 */

	private void setOverflowShowingAlways() {
		// Uses reflection to clear the private static sHasPermanentMenuKey flag of
		// ViewConfiguration. The action bar then shows its overflow button even on devices with a
		// hardware menu key. Any reflection failure is printed and ignored.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey"); // 通过反射获取相关的按键
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false); // 通过反射隐藏按键
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置溢出菜单上的图标显示出来
	 */

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Acts only on action-bar menus whose class is MenuBuilder, and calls its hidden
		// setOptionalIconsVisible through reflection. Errors are swallowed, and the menu then
		// opens without icons.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}

		return super.onMenuOpened(featureId, menu);
	}

	// 拿到网络返回的标题 摘要信息，进行解析
	@Override
	public void setBackResult(int index, String data) {
		// Index 0 is the first request on detailUrl, and index 1 is the zhaopinUrl retry or a
		// later refresh. For example, if the reply to index 0 has state 1, zhaopinUrl is requested
		// as index 1. If that also returns a non-zero state, the member only gets a toast. A null
		// reply shows a toast and is not retried.
		if (data == null) {
			Toast.makeText(this, "无法连接服务器", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject json = new JSONObject(data);
				if (json.getInt("state") != 0) {
					if (index == 0) {
						httpNet.getAsyBackResult(1, null, zhaopinUrl, this);
					} else {
						Toast.makeText(Arctical_DetailsActivity.this,
								"网络较慢,请稍候加载", Toast.LENGTH_LONG).show();
					}
					return;
				}

				JSONObject result = json.getJSONObject("result");
				// The extra ptag and type parameters go only into the loaded URL. The plain
				// textPath is kept in shareUrl, and its host limits which links stay in the
				// WebView.
				web.loadUrl(result.getString("textPath") + "&ptag=store&type=1");
				shareUrl = result.getString("textPath");
				final String pageHost = Uri.parse(shareUrl).getHost();
				isFeek = result.getInt("isFeek");
				isStow = result.getInt("isStow");
				description = result.getString("description");
				System.out.println(description);
				web.setBackgroundColor(Color.TRANSPARENT);

				final SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar1);

				// Holding zanOrNot at 0 lets changeEnable restyle the button without a toast or a
				// like request.
				zanOrNot = 0;
				if (isFeek == 0) {
					// isFeek 0 means the server reports this member already liked the article.
					// zanOnTap true sends changeEnable into its liked branch; false gives the grey
					// state.
					zaned = true;
					zanOnTap = true;
				} else {
					// 默认是没有点过赞的，点击后，不能应为网络请求过慢在此点击，所以直接灰色掉。
					zaned = false;
					zanOnTap = false;
				}
				// For example, if isFeek is 0, zanOnTap is true, so the button shows as liked with
				// its listener removed and no request sent. Otherwise the button turns grey and
				// zanOnTap becomes true, ready for the member's tap.
				changeEnable(textZ, zanOnTap);
				zanOrNot = 1;
				favouriteOrNot = 0;
				// isStow 0 means the server reports the post as already favourited.
				if (isStow == 0) {
					sCed = true;
					favouriteOnTap = true;
				} else {
					sCed = false;
					favouriteOnTap = false;
				}
				favouriteOrNot = 1;

				web.setBackgroundResource(R.color.whitesmoke);

				web.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Uri uri = Uri.parse(url);
						String scheme = uri.getScheme();
						// Only http or https links on the page's own host load inside the WebView.
						// Any other host or scheme goes to the system through ACTION_VIEW, and a
						// missing handler is only logged. Returning true stops the WebView from
						// loading the link itself.
						if (pageHost != null
								&& pageHost.equalsIgnoreCase(uri.getHost())
								&& ("http".equalsIgnoreCase(scheme) || "https"
										.equalsIgnoreCase(scheme))) {
							view.loadUrl(url);
						} else {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										uri));
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}

						return true;
					}
				});

				web.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						// Mirrors load progress into the seek bar and hides it once a load reaches
						// 100.
						seekbar.setProgress(newProgress);
						if (newProgress == 100) {
							seekbar.setVisibility(View.GONE);
						}
					}
				});

			} catch (JSONException e) {
				// A missing key in the reply stops parsing at that point and is only logged, so
				// the page may stay unloaded.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void setBackData(int index, String data) {
		// Routes replies from the shared MyHttpNet by request code: 42 is favourite, 43 is
		// comment, 44 is like and 45 is reward. In case 42, a null reply is ignored and parse
		// errors are swallowed.
		switch (index) {
		case 42:
			if (data != null) {
				JsonResult jr;
				try {
					jr = jsonToEntity.parseJsonResult(data);
					if (jr.getState() == 0) {
						Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
						sCed = true;
					}
					if (jr.getState() == 1) {
						Toast.makeText(this, "收藏失败", Toast.LENGTH_LONG).show();
					}
					if (jr.getState() == 2) {
						Toast.makeText(this, "系统异常", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
			break;

		case 43:
			if (data == null) {
				Toast.makeText(this, "未联网，请稍候评论", Toast.LENGTH_LONG).show();
			} else {

				try {
					JSONObject jo = new JSONObject(data);
					if (jo.getInt("state") == 1) {
						Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
					} else if (jo.getInt("state") == 0) {
						Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
						// After a successful comment, detailUrl is fetched again as index 1, so
						// setBackResult reloads the page and replays the like state. If that fetch
						// fails, the member gets a toast and the zhaopinUrl fallback is not tried.
						httpNet.getAsyBackResult(1, null, detailUrl, this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case 44:

			if (data != null) {
				try {
					JSONObject jo = new JSONObject(data);
					if (jo.getInt("state") == 1) {
						Toast.makeText(this, "赞成功,待服务器返回", Toast.LENGTH_LONG).show();
					} else if (jo.getInt("state") == 0) {
						// State 0 reloads the page to show the new count, and setting zaned blocks
						// any later like request.
						Toast.makeText(this, "赞成功", Toast.LENGTH_LONG).show();
						web.reload();
						zaned = true;
					} else if (jo.getInt("state") == 2) {
						Toast.makeText(this, "系统异常", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 45:
			if (data == null) {
				Toast.makeText(Arctical_DetailsActivity.this, "打赏失败,未联网",
						Toast.LENGTH_LONG).show();
			} else {

				JSONObject jo;
				try {
					jo = new JSONObject(data);
					if (jo.getInt("state") == 1) {
						// The balance in the message comes from the cached User object and is not
						// refreshed by this reply.
						Toast.makeText(Arctical_DetailsActivity.this,
								"打赏失败您的余额为" + user.getMoney() + "餐豆", Toast.LENGTH_LONG)
								.show();
					} else if (jo.getInt("state") == 0) {

						Toast.makeText(Arctical_DetailsActivity.this,
								"您给此文章打赏了" + shangMoney + "餐豆已收到", Toast.LENGTH_LONG).show();
					} else if (jo.getInt("state") == 2) {
						Toast.makeText(Arctical_DetailsActivity.this, "系统异常",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			break;
		}

	}

	private Object getHtmlObject() {
		// Only public methods marked @JavascriptInterface on this anonymous object can be called
		// from page script.
		return new Object() {

			// 可被 JS 调用的方法
			@JavascriptInterface
			public void HtmlcallJava2(String friendId) {
				// Opens AddNewFriendActivity with the id string that the page passes in.
				System.out.println(friendId);
				Intent intent = new Intent(Arctical_DetailsActivity.this,
						AddNewFriendActivity.class);
				intent.putExtra("friendId", friendId);
				startActivity(intent);

			}

			@JavascriptInterface
			public void hideOrshow(final int hide) {
				// Bridge calls do not arrive on the UI thread, so the view change is posted with
				// runOnUiThread. A value of 1 shows myPl, 2 hides it, and any other value leaves
				// it unchanged.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				if (hide == 1) {
					findViewById(R.id.myPl).setVisibility(View.VISIBLE);
				} else if (hide == 2) {
					findViewById(R.id.myPl).setVisibility(View.GONE);
				}
					}
				});
			}

			@JavascriptInterface
			public String HtmlCallJavaFrom() {

				// Returns a fixed platform string to the page script.
				return "Android";

			}

		};
	}

}
