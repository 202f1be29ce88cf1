/*
 * Shows a web page for the current video inside a WebView and keeps navigation to the same site
 * inside it. The constructor inflates the layout and calls initView right away, so the first page
 * load uses aid=0 unless a VideoEntity was already set. startNow runs initView again on the same
 * view, which reloads the page with the VideoEntity given through setVideoEntity. Links that match
 * the base URL's scheme, host and port load in place, and all other links go to an ACTION_VIEW
 * intent. Pages can call back through the "jsObj" bridge to open AddNewFriendActivity.
 */
package com.taldatec.cyj.cyj.fragment;

import android.annotation.SuppressLint;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.AddNewFriendActivity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;

/**
 * PlayActiviyt中用于显示网页内容的页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class PlayAtyFourFrg extends BasePageView implements HttpNet.OnBackResultDataListener{
	private HttpNet httpNet;
	private boolean started;
	private VideoEntity videoEntity;
	private WebSettings webSettings;
	private User user;
	private ProgressDialog dialog;

	@Override
	public void setBackResult(int index, String data) {
	}

	/**
	 * Tells the owner whether startNow has already run; setStarted lets the owner clear or set
	 * this flag.
	 */
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started=started;
	}
	/**
	 * Reuses the view inflated in the constructor, so the WebView, the bridge and both clients are
	 * set up again before the page reloads with the current videoEntity.
	 */
	public void startNow() {
		initView(v);
		started=true;
	}
	public void setVideoEntity(VideoEntity videoEntity){
		this.videoEntity=videoEntity;
	}
	private EditText edit;
	private Button button;
	private Context context;
	private LayoutInflater inflater;
	private View v;
	private TextView zan;
	private Drawable zanIcon,notZanIcon;
	private void initView(View v) {
		edit=(EditText) v.findViewById(R.id.editText1);
		button=(Button) v.findViewById(R.id.button1);
		edit.setVisibility(View.INVISIBLE);
		button.setVisibility(View.INVISIBLE);
		WebView web=(WebView) v.findViewById(R.id.myWebView);
		WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置Javascript可用
        webSettings.setDefaultTextEncodingName("utf-8");
        web.addJavascriptInterface(getHtmlObject(), "jsObj");
        // The aid comes from videoEntity, or 0 when it is null. For example, video id 42 gives
        // webvideoP3 + "aid=42&ptag=store&type=1".
        web.loadUrl(HttpUrl.webvideoP3+"aid="+(videoEntity==null?0:videoEntity.getVideoId())+"&ptag=store&type=1");   
        web.setBackgroundColor(Color.TRANSPARENT); //设置背景色  
        
        final SeekBar seekbar=(SeekBar) v.findViewById(R.id.seekBar1);
        web.setBackgroundResource(R.color.whitesmoke);
        
	   // 同站点网页内的链接继续在本WebView中加载，其他链接交由系统浏览器打开
        web.setWebViewClient(new WebViewClient() {  
 	       @Override  
 	       public boolean shouldOverrideUrlLoading(WebView view, String url) {  
 	           if (isSameSite(url)) {
 	               view.loadUrl(url); 
 	           } else {
 	               try {
 	                   context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
 	               } catch (ActivityNotFoundException e) {
 	                   e.printStackTrace();
 	               }
 	           }
 	           // Returning true tells the WebView the app has handled the navigation, which is why
 	           // same-site URLs must be loaded explicitly above.
 	           return true;  
 	       }
 	   });
	        
	   //复写WebChromeClient的onProgressChanged方法，
	   //并在其中刷新进度条
		web.setWebChromeClient(new WebChromeClient() {
 	       @Override  
 	       public void onProgressChanged(WebView view, int progress) {  
 	           super.onProgressChanged(view, progress);  
 	           // WebView reports progress from 0 to 100, and this scales it by ten, so 50 becomes
 	           // 500. The bar's maximum comes from the layout.
 	           seekbar.setProgress(progress*10);//设置进度值  
 	           if(progress==100)  
 	           {  
 	               // Once hidden here, the bar is never made visible again in this class, so a
 	               // reload started by startNow shows no progress.
 	               seekbar.setVisibility(View.GONE);//加载完网页进度条消失  
 	           }  
 	       }  
 	   });  
	}
	private boolean isSameSite(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(HttpUrl.webvideoP3);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}
	private Object getHtmlObject() {
		return new Object() {
		@JavascriptInterface
		public void  HtmlcallJava2(String friendId) {
		System.out.println(friendId);
		//执行跳转  
		Intent intent=new Intent(context, AddNewFriendActivity.class);
		intent.putExtra("friendId", friendId);
		context.startActivity(intent);
		} 
		@JavascriptInterface
		public String HtmlCallJavaFrom() {
		return "Android";
		}  
		};
	}
	/**
	 * setCompoundDrawables draws nothing unless the drawable already has bounds set. Enabled shows
	 * zanIcon in red, and disabled shows notZanIcon in grey.
	 */
	private void changeEnable(TextView textView, boolean enabled) {
		if(enabled){
			textView.setCompoundDrawables(zanIcon, null, null, null);
			textView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
		}else{
			textView.setCompoundDrawables(notZanIcon, null, null, null);
			textView.setTextColor(getResources().getColor(R.color.grey));
		}
	}
	public PlayAtyFourFrg(Context context) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v=inflater.inflate(R.layout.play_aty_four_frg, null);
		addView(v);
		//初始化工作
		initView(v);
	}
	
	@Override
	public void onDestroy() {
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
