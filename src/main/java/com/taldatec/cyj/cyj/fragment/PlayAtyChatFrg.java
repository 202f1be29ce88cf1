/*
 * Comment panel for one video. A WebView loads the comment page for the video's id, and a send
 * button posts the typed text. On a success reply the page reloads so the new comment shows. The
 * page can call into the app through the "jsObj" bridge to open the add-friend screen. The
 * constructor runs initView while videoEntity is still null, so the page loads with id 0. startNow
 * runs initView again, which reloads the page with whichever entity was set by then.
 */
package com.taldatec.cyj.cyj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.AddNewFriendActivity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class PlayAtyChatFrg extends BasePageView implements
		HttpNet.OnBackResultDataListener {

	private User user;
	private VideoEntity videoEntity;
	private HttpNet httpNet;
	private ProgressDialog dialog;

	private TextView zan;
	private Button button;

	private Drawable zanIcon;
	private Drawable notZanIcon;
	/**
	 * Set by startNow for the owner to check.
	 */
	private boolean started;

	private EditText edit;
	WebView web;
	private WebSettings webSettings;
	private Context context;
	private LayoutInflater inflater;
	private View v;

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Reloads the page with the current videoEntity and replaces the send button's listener.
	 */
	public void startNow() {
		initView(v);
		started = true;
	}

	@Override
	public void onDestroy() {

	}

	/**
	 * Must be set before startNow and before sending, because both read the video id from it.
	 */
	public void setVideoEntity(VideoEntity videoEntity) {
		this.videoEntity = videoEntity;
	}

	public PlayAtyChatFrg(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.play_aty_chat_frg, null);
		addView(v);
		initView(v);

	}

	private void initView(View v) {

		edit = (EditText) v.findViewById(R.id.editText1);
		button = (Button) v.findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = edit.getText().toString();
				// Only an empty field is rejected; text made only of spaces is still sent.
				if ("".equals(msg)) {
					Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_LONG)
							.show();
				} else {
					// A separate instance, created for each send, carries this reply listener.
					MyHttpNet myhttpNet = new MyHttpNet();
					myhttpNet
							.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
								@Override
								public void setBackData(int index, String data) {
									// 无网络时没有返回数据
									if (data == null) {
										return;
									}
									try {
										JSONObject jo = new JSONObject(data);
										// The reply's state field decides: 1 shows failure, and 0
										// shows success and reloads the page. Any other value does
										// nothing.
										if (jo.getInt("state") == 1) {
											Toast.makeText(context, "评论失败",
													Toast.LENGTH_LONG).show();
										} else if (jo.getInt("state") == 0) {
											Toast.makeText(context, "评论成功",
													Toast.LENGTH_LONG).show();
											web.reload();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("aid", videoEntity.getVideoId() + "");// 视频ID
					map.put("mid", SharedPreUtil.getInstance().getUser().getMid()
							+ "");// 个人用户ID
					map.put("msg", msg);// 评论内容
					// Index 0 is not checked by the listener above.
					myhttpNet.getAsyBackData(0, map, HttpUrl.UrlPL,
							(Activity) context);
					// The keyboard is hidden and the field cleared right after sending, without
					// waiting for the reply.
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					edit.setText("");
				}
			}

		});

		web = (WebView) v.findViewById(R.id.myWebView);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// Exposes getHtmlObject's two methods to page scripts under the name "jsObj".
		web.addJavascriptInterface(getHtmlObject(), "jsObj");

		// Loads with id 0 when no entity is set, as on the first initView call from the
		// constructor.
		web.loadUrl(HttpUrl.webvideoP3 + "aid="
				+ (videoEntity == null ? 0L : videoEntity.getVideoId())
				+ "&ptag=store&type=1");
		web.setBackgroundColor(Color.TRANSPARENT);
		final SeekBar seekbar = (SeekBar) v.findViewById(R.id.seekBar1);
		web.setBackgroundResource(R.color.whitesmoke);

		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the same host as the comment page load inside this WebView; others go
				// to a system viewer. A link no app can open is dropped. Returning true means the
				// WebView does not load the URL by itself.
				if (isPageHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});

		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 更新进度条的方法
				super.onProgressChanged(view, progress);
				// Scales the 0–100 progress by ten, e.g. 45 becomes 450; the bar is hidden once
				// the page reaches 100.
				seekbar.setProgress(progress * 10);

				if (progress == 100) {
					seekbar.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * False for null or host-less URLs; otherwise the hosts are compared without regard to case.
	 */
	private boolean isPageHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String pageHost = Uri.parse(HttpUrl.webvideoP3).getHost();
		return host != null && host.equalsIgnoreCase(pageHost);
	}

	private Object getHtmlObject() {
		return new Object() {
			@JavascriptInterface
			public void HtmlcallJava2(String param) {
				System.out.println(param);
				Intent intent = new Intent(context, AddNewFriendActivity.class);
				intent.putExtra("friendId", param);
				context.startActivity(intent);
			}

			@JavascriptInterface
			public String HtmlCallJavaFrom() {
				return "Android";
			}
		};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	private void changeEnable(TextView textView, boolean enabled) {
		if (enabled) {
			textView.setCompoundDrawables(zanIcon, null, null, null);
			textView.setTextColor(this.getResources().getColor(
					android.R.color.holo_red_dark));
		} else {
			textView.setCompoundDrawables(notZanIcon, null, null, null);
			textView.setTextColor(this.getResources().getColor(R.color.grey));
		}

	}


	@Override
	public void setBackResult(int index, String data) {

	}

}
