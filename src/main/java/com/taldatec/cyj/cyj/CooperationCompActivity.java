/*
 * Shows one of four HTML pages under HttpUrl.rootjava in a WebView, chosen by the "typeid" extra,
 * and sets the matching title through CommonUI. JavaScript is enabled, and page scripts get an
 * object named jsObj that reports the platform and can open the dialer. Link clicks stay inside
 * the WebView, and the seek bar follows load progress and hides at 100.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;

public class CooperationCompActivity extends Activity {

	private WebView myWebView;
	String url;
	SeekBar seekBar;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation);

		// 创建seekBar
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		// 创建myWebView
		myWebView = (WebView) findViewById(R.id.myWebView);
		// WebSettings 类用来设置webview的标准设置和渲染优先级
		WebSettings webSettings = myWebView.getSettings();
		// 设置支持javaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置文本编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// Registered before any loadUrl, so the first page already sees jsObj.
		myWebView.addJavascriptInterface(getHtmlObject(), "jsObj");
		// 设置背景色
		myWebView.setBackgroundResource(R.color.whitesmoke);

		myWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing it to a browser.
				view.loadUrl(url); // 使用当前WebView处理跳转
				return true;// true表示此事件在此处被处理，不需要再广播
			}
		});// 保护WebView不跳转浏览器

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				seekBar.setProgress(progress);
				if (progress == 100) {
					seekBar.setVisibility(View.GONE);
				}
			}
		});
		// Defaults to 0 when absent. Any value other than 1–4 sets no title and loads nothing.
		int typeid = getIntent().getIntExtra("typeid", 0);

		if (typeid == 1) {
			CommonUI.getCommonUI().backEvent(this, "功能介绍");
			url = HttpUrl.rootjava + "a/gongneng.html";
			myWebView.loadUrl(url);
		}
		if (typeid == 2) {
			CommonUI.getCommonUI().backEvent(this, "合作单位");
			url = HttpUrl.rootjava + "a/hezuo.html";
			myWebView.loadUrl(url);
		}
		if (typeid == 3) {
			CommonUI.getCommonUI().backEvent(this, "公司简介");
			url = HttpUrl.rootjava + "a/about.html";
			myWebView.loadUrl(url);
		}
		if (typeid == 4) {
			CommonUI.getCommonUI().backEvent(this, "联系我们");
			url = HttpUrl.rootjava + "a/dianhua.html";
			myWebView.loadUrl(url);
		}

	}

	// 供页面调用的对象，可拨打电话
	private Object getHtmlObject() {
		return new Object() {

			@JavascriptInterface
			public String HtmlCallJavaFrom() {
				return "Android";
			}

			@JavascriptInterface
			public void HtmlcallJava2(String phonenumber) {
				System.out.println(phonenumber);
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phonenumber));
				startActivity(intent);
			}

		};
	}
}
