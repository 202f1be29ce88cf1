/*
 * Hub screen with three image buttons that open the activation, purchase or video-list screens,
 * above a WebView showing a fixed page with a SeekBar as its progress bar. It also requests
 * HttpUrl.vipContent through the shared MyHttpNet instance with itself as listener, but
 * setBackData does nothing with the reply.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;

public class VipActivity extends Activity implements View.OnClickListener,
		MyHttpNet.OnBackDataListener {
	private WebView web;
	private MyHttpNet myHttpNet;
	private SeekBar seekbar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vip);
		initView();
	}

	private void initView() {
		CommonUI.getCommonUI().backEvent(this, "VIP课堂");
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		ImageView liveVip = (ImageView) findViewById(R.id.liveVip);
		ImageView buyVip = (ImageView) findViewById(R.id.buyVip);
		ImageView videoVip = (ImageView) findViewById(R.id.videoVip);

		videoVip.setOnClickListener(this);
		liveVip.setOnClickListener(this);
		buyVip.setOnClickListener(this);
		initViewWeb();
	}

	private void initViewWeb() {
		myHttpNet = MyHttpNet.getInstance();
		myHttpNet.setOnBackDataListener(this);
		// Sent with no parameters and index 1.
		myHttpNet.getAsyBackData(1, null, HttpUrl.vipContent, this);
		web = (WebView) findViewById(R.id.myWebView);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The page shown is a fixed address, not the content returned by the request above.
		web.loadUrl("http://m.site.example/a/vip.html");
		// Links open inside this WebView instead of an external browser.
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				seekbar.setProgress(progress);
				System.out.println("prg:" + progress);
				if (progress == 100) {
					// INVISIBLE keeps the bar's space in the layout, unlike GONE.
					seekbar.setVisibility(View.INVISIBLE);
				}
				super.onProgressChanged(view, progress);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vip, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * The reply to the vipContent request is ignored.
	 */
	@Override
	public void setBackData(int index, String data) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.liveVip:
			intent = new Intent(this, MyVipActivationActivity.class);
			break;
		case R.id.buyVip:
			intent = new Intent(this, PayActivity.class);
			// The purchase screen gets a name and a type code as intent extras.
			intent.putExtra("name", "购买课程年卡");
			intent.putExtra("type", "Type001");
			break;
		case R.id.videoVip:
			// The video list gets its title through the name extra.
			intent = new Intent(this, ClassifyVideoActivity.class);
			intent.putExtra("name", "VIP课程");
			break;
		default:
			break;
		}
		startActivity(intent);

	}
}
