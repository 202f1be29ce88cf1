/*
 * Shows a web page in a WebView, with a SeekBar used as a load progress bar. The page can call
 * back into Java through an object registered as jsObj. The webtype intent extra picks the page;
 * only the value 2 sets the URL and title bar text.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;

/**
 * 用户反馈
 */
public class UserFeedBackActivity extends Activity {
	private String webUrl;
	private int webType;
	private String titleBarName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userfeedback);
		// Defaults to 1 when the extra is absent.
		webType = getIntent().getIntExtra("webtype", 1);
		initView();
	}

	private void initView() {
		if (webType == 2) {
			webUrl = HttpUrl.rootPhpUrl + "plus/guestbookmob.php";
			titleBarName = "用户反馈";

		}
		CommonUI.getCommonUI().backEvent(this, titleBarName);
		final SeekBar seekbar = (SeekBar) findViewById(R.id.seekBar1);
		WebView webView = (WebView) findViewById(R.id.userFeedBackWebView);
		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode makes the page fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The page must use the name jsObj to reach these methods.
		webView.addJavascriptInterface(getHtmlObject(), "jsObj");
		webView.setWebViewClient(new WebViewClient() {
			// Links open inside this WebView instead of handing off to an external browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				seekbar.setProgress(progress);
				// The bar is removed from the layout once loading reaches 100.
				if (progress == 100) {
					seekbar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(webUrl);
	}

	private Object getHtmlObject() {
		// From API 17 on, only methods annotated with @JavascriptInterface can be called by the
		// page. HtmlcallJava2 shows the page's message and closes the screen; HtmlCallJavaFrom
		// returns "Android" so the page can tell where it runs.
		return new Object() {
			@JavascriptInterface
			public void HtmlcallJava2(String toastStr) {
				Toast.makeText(UserFeedBackActivity.this, toastStr,
						Toast.LENGTH_LONG).show();
				UserFeedBackActivity.this.finish();
			}

			@JavascriptInterface
			public String HtmlCallJavaFrom() {
				return "Android";
			}

		};
	}
}
