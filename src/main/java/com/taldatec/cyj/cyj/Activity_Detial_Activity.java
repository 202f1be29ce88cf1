/*
 * Shows one activity article in a WebView, with like, collect, comment, share and sign-up
 * controls. initView reads the intent extras and sends a detail request through HttpNet.
 * setBackResult handles the reply: it loads the page and draws the like and collect icons from the
 * server's isFeek and isStow flags. Later likes (index 44), collects (42) and comments (43) go
 * through the shared MyHttpNet instance, and setBackData handles their replies. zanOrNot and
 * favouriteOrNot stay 0 while the first icons are drawn, so that pass sends no request. The page
 * can call back through the "jsObj" interface.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Detial_Activity extends Activity implements HttpNet.OnBackResultDataListener, MyHttpNet.OnBackDataListener,View.OnClickListener{
	private TextView wantRegisterButton;
	private String arid;
	private User user;
	private WebView web;
	/**
	 * Set from the server's isStow; 0 means already collected. Default 2 until the detail reply
	 * arrives.
	 */
	private int isStow=2;
	/**
	 * Set from the server's isFeek; 0 means already liked. Default 2 until the detail reply
	 * arrives.
	 */
	private int isFeek=2;
	/**
	 * Stays empty until the detail reply sets textPath. While empty, share() opens nothing and
	 * isArticleHost finds no host to match.
	 */
	private String shareUrl="";
	private Button buttonP;
	private EditText editP;
	private String description="";
	private MyHttpNet myhttpNet;
	private String title="";
	private LinearLayout zplsf,pl;
	private ImageView down;
	private TextView share;
	private Drawable zanIcon;
	private Drawable notZanIcon;
	private Drawable favouriteIcon;
	private Drawable notFavouriteIcon;
	/**
	 * 0 while setBackResult draws the first like icon. This keeps changeEnable from sending a
	 * request or showing the cancel toast, and it becomes 1 right after.
	 */
	private int zanOrNot;
	private TextView textZ;
	private TextView textF;
	private TextView textPL;
	private String isSingle;
	/**
	 * True once the server reports a like, either through isFeek 0 or a state-0 reply to index 44.
	 * While true, selecting the like again sends no further request.
	 */
	private boolean zaned=false;
	private boolean sCed;
	private String imageUrl;
	private int favouriteOrNot;
	private String endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__detial_);
		initView();
	}

	private void initView() {
		//公共布局
		CommonUI.getCommonUI().backEvent(this, "活动");
		//获得用户
		user=SharedPreUtil.getInstance().getUser();
		//获取活动id
		arid=getIntent().getStringExtra("arid");
		//获取图片路径
		imageUrl=getIntent().getStringExtra("imageUrl");
		//获取描述
		description=this.getIntent().getStringExtra("description");
		//获取文章标题
		title=this.getIntent().getStringExtra("title");
		//获取活动结束时间
		endTime=this.getIntent().getStringExtra("endTime");
		//为"yes"时隐藏报名按钮
		isSingle=this.getIntent().getStringExtra("isSingle");
		//webview初始化
		web = (WebView)findViewById(R.id.myWebView);
		//webview 的设置：
		WebSettings webSettings = web.getSettings();
		//webview 开启js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		//使js与java互相通信
		web.addJavascriptInterface(getHtmlObject(), "jsObj");
		//我要参加活动
		wantRegisterButton=(TextView) findViewById(R.id.wantRegisterActivityBtn);
		wantRegisterButton.setOnClickListener(this);
		if(isSingle!=null&&isSingle.equals("yes")){
			wantRegisterButton.setVisibility(View.GONE);
		}
		//请求一下文章详情
		HttpNet netPost = new HttpNet();
		netPost.setOnBackResultDataListener(this);
		myhttpNet=MyHttpNet.getInstance();
		myhttpNet.setOnBackDataListener(this);
		// zhaopin switches to the newer detail endpoint. A logged-out user sends an empty mid and
		// no page parameter.
		boolean zhaopin=getIntent().getBooleanExtra("zhaopin", false);
		String url2;
		if(zhaopin){
			if(user.getUserId()==null){
				url2=HttpUrl.webArticelDetailNew+"aid="+arid+"&mid=";
			}
			else{
				url2=HttpUrl.webArticelDetailNew+"aid="+arid+"&mid="+user.getMid()+"&page=1";
			}
			// setBackResult ignores the index, so 1 here only labels the call.
			netPost.getAsyBackResult(1,null,url2,this);
		}else{
			if(user.getUserId()==null){
				url2=HttpUrl.webArticelDetail+"aid="+arid+"&mid=";
			}
			else{
				url2=HttpUrl.webArticelDetail+"aid="+arid+"&mid="+user.getMid()+"&page=1";
			}
			netPost.getAsyBackResult(1,null,url2,this);
		}
		//点赞
		textZ=(TextView) findViewById(R.id.textViewZ);
		textZ.setOnClickListener(this);
		//评论输入框
		editP=(EditText) findViewById(R.id.editTextP);
		//button
		buttonP=(Button) findViewById(R.id.buttonP);
		//按钮点击事件
		buttonP.setOnClickListener(this);
		//收藏
		textF=(TextView) findViewById(R.id.textViewSC);
		textF.setOnClickListener(this);
		//评论
		textPL=(TextView) findViewById(R.id.textViewPL);
		textPL.setOnClickListener(this);
		zplsf=(LinearLayout) findViewById(R.id.zplsf);
		pl=(LinearLayout) findViewById(R.id.pl);
		down=(ImageView) findViewById(R.id.down);
		down.setOnClickListener(this);
		share=(TextView) findViewById(R.id.textViewFX);
		share.setOnClickListener(this);
		//设置点赞---图标
		zanIcon= getResources().getDrawable(R.drawable.zan_selected);
		//这一步必须要做,否则不会显示.
		zanIcon.setBounds(0, 0, zanIcon.getMinimumWidth(), zanIcon.getMinimumHeight());
		notZanIcon= getResources().getDrawable(R.drawable.zan_not_selected);
		//这一步必须要做,否则不会显示.
		notZanIcon.setBounds(0, 0, notZanIcon.getMinimumWidth(), notZanIcon.getMinimumHeight());
		//设置收藏－－－－图标
		favouriteIcon=getResources().getDrawable(R.drawable.favoutite_not_selected);
		//这一步必须要做,否则不会显示.
		favouriteIcon.setBounds(0, 0, favouriteIcon.getMinimumWidth(), favouriteIcon.getMinimumHeight());
		//设置取消收藏图标
		notFavouriteIcon=getResources().getDrawable(R.drawable.favoutite);
		//这一步必须要做,否则不会显示.
		notFavouriteIcon.setBounds(0, 0, notFavouriteIcon.getMinimumWidth(), notFavouriteIcon.getMinimumHeight());
		System.out.println("endtime:"+endTime);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Both the icon and home items close the screen. Every other item goes to the default
		 // handling.
		 boolean returnVal = true;  
	        switch (item.getItemId()) {  
	        case android.R.id.icon: {  
	            finish();  
	            break;  
	        }  
	        case android.R.id.home:{
	        	finish();
	        	break;
	        }
	        default:  
	            returnVal = super.onOptionsItemSelected(item);  
	        }  

	        return returnVal; 
	}
	/**
	 * Uses reflection to call setOptionalIconsVisible on the action-bar MenuBuilder so overflow
	 * items show their icons. Any failure is swallowed so the menu still opens.
	 */
	public boolean onMenuOpened(int featureId, Menu menu) {  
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
	
	@Override
	public void setBackResult(int index, String data) {
		//处理数据
				//无法链接
				if(data==null){
					// A null reply means the server could not be reached, so nothing is loaded.
					Toast.makeText(this, "无法连接服务器", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject json = new JSONObject(data);
						//判断是否请求成功
						// Any state other than 0 leaves the page unloaded and the like and collect
						// icons untouched.
						if(json.getInt("state")!=0){
							Toast.makeText(this, "网络较慢,请稍候加载", Toast.LENGTH_LONG).show();
						}else{
							//请求成功取出String标示的object(result成员)
							JSONObject result=json.getJSONObject("result");
							// textPath is both the page URL and the base host that isArticleHost
							// compares links against.
							shareUrl=result.getString("textPath");
							isFeek=result.getInt("isFeek");
							isStow=result.getInt("isStow");
							description=result.getString("description");
							if(user.getUserId()==null){
								// Logged-out users load the page without mid or type.
								web.loadUrl(shareUrl+"&ptag=store");
							}
							else{
								web.loadUrl(shareUrl+"&ptag=store&mid="+user.getMid()+"&type=1");
							}
							// With isFeek 0, zanOnTap becomes true, so changeEnable draws the red
							// icon and flips zanOnTap to false. No request goes out because
							// zanOrNot is still 0.
							zanOrNot=0;
							if(isFeek==0){
								zaned=true;
								zanOnTap=true;
							}else{
								zaned=false;
								zanOnTap=false;
							}
							changeEnable(textZ,zanOnTap);
							zanOrNot=1;
							favouriteOrNot=0;
							// Same pattern for collect. isStow 0 draws the red icon through
							// changeEnableSc, and favouriteOrNot is still 0, so no collect request
							// is sent.
							if(isStow==0){
								sCed=true;
								favouriteOnTap=true;
							}else{
								sCed=false;
								favouriteOnTap=false;
							}
							changeEnableSc(textF,favouriteOnTap);
							favouriteOrNot=1;
							web.setBackgroundColor(Color.TRANSPARENT);
						    //进度条
				        	final SeekBar seekbar=(SeekBar)findViewById(R.id.seekBar1);
				            web.setBackgroundResource(R.color.whitesmoke);
				            // Links on the article's host stay in this WebView. Others are handed
				            // to an outside app through ACTION_VIEW, and are ignored if no app
				            // handles them. Returning true stops the WebView from loading them a
				            // second time.
				            web.setWebViewClient(new WebViewClient() {
				             @Override
				             public boolean shouldOverrideUrlLoading(WebView view, String url) {
				              if(isArticleHost(url)){
				               view.loadUrl(url);
				              }else{
				               try{
				                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				               }catch(ActivityNotFoundException e){
				               }
				              }
				              return true;
				             }
				            });
				            
				            //设置进度条
				            web.setWebChromeClient(new WebChromeClient() {   
				             @Override    
				             public void onProgressChanged(WebView view, int progress) { 
				              super.onProgressChanged(view, progress);
				              seekbar.setProgress(progress);
				              // The bar is hidden once loading reaches 100 and is never shown
				              // again.
				              if(progress==100){
				               
				               seekbar.setVisibility(View.GONE);
				              }
				             }
				            });
							}
						} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	}
	/**
	 * True only for an http or https URL whose host equals shareUrl's host, ignoring case. The
	 * scheme of shareUrl is not compared. Any other scheme, or a URL with no host, returns false.
	 */
	private boolean isArticleHost(String url){
		if(url==null||shareUrl==null){
			return false;
		}
		Uri target=Uri.parse(url);
		Uri base=Uri.parse(shareUrl);
		String scheme=target.getScheme();
		if(scheme==null||!(scheme.equalsIgnoreCase("http")||scheme.equalsIgnoreCase("https"))){
			return false;
		}
		String host=target.getHost();
		return host!=null&&host.equalsIgnoreCase(base.getHost());
	}
	//设置点赞状态
	boolean zanOnTap;
	boolean favouriteOnTap;
	@Override
	public void setBackData(int index, String data) {
		// Dispatches on the index each request was sent with: 42 for collect, 43 for comment, 44
		// for like.
		switch (index) {
		case 42:
			if(data!=null){
				try {
					JsonResult jr=jsonToEntity.parseJsonResult(data);
					if(jr.getState()==0){
						Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
						sCed=true;
					}if(jr.getState()==1){
						Toast.makeText(this, "收藏失败", Toast.LENGTH_LONG).show();
					}if(jr.getState()==2){
						Toast.makeText(this, "系统异常", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
			return;
		case 43:
			if(data==null){
				Toast.makeText(this, "未联网，请稍候评论", Toast.LENGTH_LONG).show();
			}else{
				try {
					JSONObject jo=new JSONObject(data);
					if(jo.getInt("state")==1){
						Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
					}
					else if(jo.getInt("state")==0){
						Toast.makeText(this, "评论成功，等待审核", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return;
		case 44:
			if(data!=null){
				try {
					JSONObject jo = new JSONObject(data);
					if(jo.getInt("state")==1){
						// State 1 leaves zaned false, so a later selecting tap sends the like
						// again.
						Toast.makeText(this, "赞成功,待服务器返回", Toast.LENGTH_LONG).show();
					}
					else if(jo.getInt("state")==0){
						Toast.makeText(this, "赞成功", Toast.LENGTH_LONG).show();
						zaned=true;
					}
					else if(jo.getInt("state")==2){
						Toast.makeText(this, "系统异常", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return;
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewZ:
			// Logged-out taps only get a login toast and the icon stays unchanged.
			if(user.getUserId()==null){
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
			}
			if(user.getUserId()!=null){
			changeEnable(textZ,zanOnTap);
			}
			break;
		case R.id.wantRegisterActivityBtn:
			//我要参加活动按钮
		Intent next=new Intent(this,Activity_Signup_Activity.class);
		next.putExtra("aid", this.arid);
		next.putExtra("endTime", this.endTime);
		this.startActivity(next);
		break;
		// Sending a comment has no break, so it falls into the down case and closes the comment
		// bar. This happens even when the user is not logged in.
		case R.id.buttonP:
			if(user.getUserId()==null){
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
				}else{
			String urlpl=HttpUrl.UrlPL;
			myhttpNet.setOnBackDataListener(this);
			Map<String,Object> params=new HashMap<String, Object>();
			params.put("aid", arid+"");
			params.put("mid", user.getMid()+"");
			// The text is sent as typed, even when empty.
			params.put("msg", editP.getText().toString());
			myhttpNet.getAsyBackData(43, params, urlpl, this, true);
			}
			//发送后继续收起评论栏
		case R.id.down:
			zplsf.setVisibility(View.VISIBLE);
			pl.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editP.getWindowToken(), 0);
			break;
		case R.id.textViewPL:
			zplsf.setVisibility(View.GONE);
			pl.setVisibility(View.VISIBLE);
			// Only makes the field focusable. It does not request focus or open the keyboard.
			editP.setFocusable(true);
			break;
			
		case R.id.textViewSC:
			if(user.getUserId()==null){
				Toast.makeText(this, "请登陆", Toast.LENGTH_LONG).show();
				}if(user.getUserId()!=null){
			// Passes favouriteOnTap, which changeEnableSc flips each time, so taps alternate
			// between collect and un-collect.
			changeEnableSc(textF, favouriteOnTap);
				}
			break;
		case R.id.textViewFX:
			share();
			break;
		}
	}

	/**
	 * selected true draws zanIcon in red, sets zanOnTap to false, and sends a like request
	 * (index 44) only when zanOrNot is 1 and zaned is false. selected false draws notZanIcon in
	 * grey and sets zanOnTap to true; its toast is local and no request is sent.
	 */
	private void changeEnable(TextView button,boolean selected){
		/**
		若已点过赞，不能再点
		*/
		if (!selected) {
			zanOnTap=true;
			button.setCompoundDrawables(notZanIcon,null,null,null);
			button.setTextColor(getResources().getColor(R.color.grey));
			//判断
			if(!(zaned&&isFeek==0)&&zanOrNot==1){
				Toast.makeText(this, "取消赞", Toast.LENGTH_LONG).show();
			}
			
		} else if (selected){
			zanOnTap=false;
			button.setCompoundDrawables(zanIcon,null,null,null);
			button.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			if(zanOrNot==1){
				myhttpNet.setOnBackDataListener(this);
				if(!zaned){
					Map<String, Object> param=new HashMap<String, Object>();
					param.put("mid", user.getMid()+"");
					param.put("userid", user.getUserId()+"");
					param.put("username", user.getUname());
					param.put("aid", arid+"");
					param.put("title", title);
					String url=HttpUrl.Urlzan;
					myhttpNet.getAsyBackData(44, param, url, this, true);
				
				}
	}
		}
	}
	/**
	 * selected true draws favouriteIcon in red. After the first load it sends the collect request
	 * (index 42), but only when the server reported isStow as 1. selected false draws
	 * notFavouriteIcon in grey with only a local toast. Either way favouriteOnTap flips.
	 */
	private void changeEnableSc(TextView button,boolean selected){
		if(selected){
			button.setCompoundDrawables(favouriteIcon,null,null,null);
			button.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			// No request is sent on the first pass from setBackResult. A collect request is sent
			// only when the server said the item was not yet collected (isStow 1), so an
			// already-collected item is never sent again.
			if(favouriteOrNot==1){
				if(isStow==1){
					myhttpNet.setOnBackDataListener(this);
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("mid", user.getMid()+"");
				param.put("imageurl", imageUrl);
				param.put("aid", arid+"");
				param.put("type", "text");
				param.put("title", title);
				String url=HttpUrl.videoCollect;
				myhttpNet.getAsyBackData(42, param, url, this, true);
					}
			}
			favouriteOnTap=false;
		}else if(!selected){
			if(favouriteOrNot==1){
			Toast.makeText(this, "取消收藏", Toast.LENGTH_LONG).show();
			}
			button.setCompoundDrawables(notFavouriteIcon,null,null,null);
			button.setTextColor(getResources().getColor(R.color.grey));
			favouriteOnTap=true;
		}
	}
	private void share() {
		// shareUrl starts as an empty string, so a tap before the detail reply arrives passes this
		// check but starts nothing.
		if(shareUrl==null){
			Toast.makeText(this,"未获得该文章id",Toast.LENGTH_LONG).show();
		}else{
		Intent in=new Intent(this,ShareActivity.class);
		if(shareUrl!=null&&!shareUrl.isEmpty()){
			in.putExtra("shareUrl", shareUrl);
			//文章标题
			in.putExtra("title", title);
			//简单介绍
			in.putExtra("description", description);
			//图片url
			in.putExtra("imgUrl", imageUrl);
			this.startActivity(in);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}	
		}
	}
	//JavaScript接口类
	private Object getHtmlObject(){
		// WebView runs these methods on its own background thread, which is why hideOrshow
		// switches to the UI thread before touching views.
		return new Object() {
			//js调用java
			@JavascriptInterface
			public void HtmlcallJava2(String param) {
				// The page supplies the friend id, which is passed on unchanged as friendId.
				Intent intent=new Intent(Activity_Detial_Activity.this,AddNewFriendActivity.class);
				intent.putExtra("friendId", param);
				Activity_Detial_Activity.this.startActivity(intent);
			}

			@JavascriptInterface
			public String HtmlCallJavaFrom() {
				// Returns a fixed string so the page can tell it is running inside the Android
				// app.
				return "Android";
			}

			//显示隐藏评论
			@JavascriptInterface
			public void hideOrshow(final int param) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// 1 shows the comment bar and 2 hides it. Any other value leaves it as it is.
				if(param==1){
				    findViewById(R.id.myPl).setVisibility(View.VISIBLE);
				}
				else if(param==2){
					findViewById(R.id.myPl).setVisibility(View.GONE);	
				}
					}
				});
			}
		};
	}
	
}
