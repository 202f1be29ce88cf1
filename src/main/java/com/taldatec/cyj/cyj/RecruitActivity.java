/*
 * Shows one job posting in a WebView. On create it reads the "arid" extra and the stored user,
 * then asks the server for that article's details. The activity is its own HttpNet callback. When
 * setBackResult gets a reply whose state is 0, it loads the returned textPath into the WebView and
 * sets up link handling and the progress bar. A null reply, a non-zero state or unparsable JSON
 * leaves the page empty.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpNet.OnBackResultDataListener;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitActivity extends Activity implements OnClickListener, OnBackResultDataListener {
	private WebView web;
	private User user;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recruit);
		initTitle();
	}

	private void initTitle() {
		CommonUI.getCommonUI().backEvent(this, "招聘详情");
		user = SharedPreUtil.getInstance().getUser();
		// Long.parseLong throws NumberFormatException when the extra is absent or not numeric (for
		// example "12" gives 12, while null throws), so callers must pass arid as a digit string.
		long arid = Long.parseLong(getIntent().getStringExtra("arid"));
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		// The aid and mid parameters are appended straight onto HttpUrl.webArticelDetail. Request
		// index 1 comes back in setBackResult, which ignores it.
		httpNet.getAsyBackResult(1, null, HttpUrl.webArticelDetail + "aid=" + arid + "&mid=" + user.getMid(), this);
		// setBackResult uses web, so web must be assigned before the reply is delivered.
		web = (WebView) findViewById(R.id.myWebView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.recruit, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setBackResult(int index, String data) {
		// A null reply means no response arrived. It gets the same toast as a non-zero state.
		if (data == null) {
			Toast.makeText(this, "网络较慢,请稍候加载", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject json = new JSONObject(data);
				if (json.getInt("state") != 0) {
					Toast.makeText(this, "网络较慢,请稍候加载", Toast.LENGTH_LONG).show();
				} else {
					// "&ptag=store" is appended with '&', so the page's textPath is expected to already
					// have a query string.
					web.loadUrl(json.getJSONObject("result").getString("textPath") + "&ptag=store");
					web.getSettings().setJavaScriptEnabled(true);
					web.setBackgroundColor(Color.TRANSPARENT);
					final SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar1);
					web.setBackgroundResource(R.color.whitesmoke);
					web.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Links are loaded in this same WebView, and returning true keeps them
							// out of an external browser.
							view.loadUrl(url);
							return true;
						}
					});

					web.setWebChromeClient(new WebChromeClient() {
						public void onProgressChanged(WebView view, int newProgress) {
							// 最简单的一种处理，更新进度条
							super.onProgressChanged(view, newProgress);
							// Progress from WebChromeClient is scaled by 10, so 45 becomes 450.
							seekbar.setProgress(newProgress * 10);
						}
					});

				}

			} catch (JSONException e) {
				// A parse failure is only printed, with no toast, so the page stays blank.
				e.printStackTrace();
			}

		}

	}

}
