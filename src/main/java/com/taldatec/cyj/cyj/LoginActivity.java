/*
 * Signs a user in either with a phone number and password posted to the login URL on a worker
 * thread, or through QQ or Weibo authorization that looks up or creates a matching account; WeChat
 * only sends its auth request from here. The password, QQ and Weibo paths end by posting a Message
 * to the static handler: what 0 carries a User that is saved through SharedPreUtil before
 * MainTabActivity opens, 1 shows an error toast, and -1 shows a network error. onCreate skips the
 * screen when a stored user already has an id, and registers the three SDK clients after initView.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.welrera.hg.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.LoginExUtil;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DateUtill;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText userPhone;
	private EditText psw;
	private TextView forgotPwTextView;
	private ImageView login,reg;
	private LoginThread loginThread;
	/**
	 * Static so that worker threads started from listeners can post results back to the UI. It is
	 * reassigned on each onCreate, so messages reach the most recently created instance.
	 */
	public static Handler handler;
	/**
	 * Static so the phone number from the last successful login survives this activity being
	 * finished and recreated in the same process.
	 */
	private static String LoginName = "";
	private RelativeLayout bottomBox;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	private Intent intent;
	private User user;
	private ProgressDialog dialog;
	private ImageView weixin_btn, qq_btn, weibo_btn;
	private IWXAPI wxApi;
	private Tencent mTencent;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// 获取当前登录的用户的相关信息
		user = SharedPreUtil.getInstance().getUser();
		// 当userId不为空，则直接进入主页面
		if (user != null && user.getUserId() != null) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			// finish() only schedules teardown, so onCreate continues and still builds the views
			// and registers the SDK clients for this instance.
			finish();
		}
		// Must exist before any login path can post a result; created here on the main thread, so
		// handleMessage runs on the UI thread.
		handler = new HandlerExtension();

		initView();
		reg_wx();
		reg_qq();
		reg_weibo();
	}
	
	private void reg_wx(){
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
	    wxApi.registerApp("YOUR_WX_APP_ID");
	}

	private void reg_qq(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
	}
	
	private void reg_weibo(){
		mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
	}
	
	private void weixinLogin(){
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "请先安装微信!", Toast.LENGTH_SHORT).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
	    req.scope = "snsapi_userinfo";
	    // The random suffix gives each request a different state value.
	    req.state = "xxx"+new SecureRandom().nextDouble();
	    wxApi.sendReq(req);
	}
	
	private void weiboLogin(){
	
		// Single sign-on through the Weibo client. The result reaches AuthListener only after
		// onActivityResult forwards it to authorizeCallBack.
		mSsoHandler.authorizeClientSso(new AuthListener());
		
	}
	
	class AuthListener implements WeiboAuthListener{
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// When the session is not valid, nothing is posted to handler.
			if (mAccessToken.isSessionValid()) {
				// The Weibo uid is the key for the account lookup and, prefixed with "wb", becomes
				// the new account's name.
				final String openId = mAccessToken.getUid();
				AccessTokenKeeper.writeAccessToken(LoginActivity.this,mAccessToken);
				// Network calls run off the main thread, and their results come back only through
				// handler.
				new Thread(){
					public void run(){
						User user = LoginExUtil.getUser(openId, "weibo");
						// A null from getUser is treated as no account yet, so one is created. A
						// null from createUser falls through to what 1.
						if(user == null){
							user = LoginExUtil.createUser("wb"+openId, openId, "weibo");
						}
						if(user != null){
							Message msg = new Message();
							msg.what = 0;
							msg.obj = user;
							handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "授权失败";
							handler.sendMessage(msg);
						}
						
					}
				}.start();
			}

		}
		public void onCancel() {

		}
		public void onWeiboException(WeiboException e) {
			
		}
		
	}
	
	private void qqLogin(){
		IUiListener listener = new IUiListener() {  
			    @Override  
			    public void onError(UiError e) {  
			          
			    }  
			    @Override  
			    public void onComplete(Object response) {  
			    	
			        JSONObject jsonobj = (JSONObject)response;  
			        try {  
			            // getString throws when a key is absent, which sends control to the catch
			            // below.
			            final String openid = jsonobj.getString("openid");  
			            final String access_token = jsonobj.getString("access_token");
			            
			            Thread t = new Thread(){
			            	public void run(){
			            		User user = LoginExUtil.getUser(openid, "qq");
			            		if(user != null){
			            			Message msg = new Message();
									msg.what = 0;
									msg.obj = user;
									handler.sendMessage(msg);
									finish();
			            		}else{
			            			// New QQ accounts get a fixed name, with the QQ openid as
			            			// their key.
			            			user = LoginExUtil.createUser("未命名", openid, "qq");
			            			Message msg = new Message();
									// Sends what 0 with the created user, or 1 with a null obj
									// when creation fails.
									msg.what = user != null ? 0 : 1;
									msg.obj = user;
									handler.sendMessage(msg);
			            		}
			            	}
			            };
			            t.start();
			        } catch (JSONException e) {  
			            // Only logged: no message is posted, so the handler never runs for this
			            // attempt.
			            e.printStackTrace();  
			        }  
			
			    }  
			      
			    @Override  
			    public void onCancel() {  
			    }  
			      
			};  
		
		// "get_user_info" is the permission scope requested; listener receives the outcome.
		mTencent.login(this,"get_user_info", listener);
	}
	
	private void initView() {
		userPhone = (EditText) findViewById(R.id.userPhone);
		psw = (EditText) findViewById(R.id.userPsw);
		login = (ImageView) findViewById(R.id.login);
		reg=(ImageView) findViewById(R.id.reg);
		// Restores the number from the last successful login.
		userPhone.setText(LoginName);
		forgotPwTextView = (TextView) findViewById(R.id.forgotPasswdTextView);
		bottomBox = (RelativeLayout) findViewById(R.id.bottombox);
		weixin_btn = (ImageView)findViewById(R.id.weixin_btn);
		qq_btn = (ImageView)findViewById(R.id.qq_btn);
		weibo_btn = (ImageView)findViewById(R.id.weibo_btn);
		
		weixin_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		weibo_btn.setOnClickListener(this);
		
		// Kept so onKeyDown can hand it back through setResult when the user exits.
		intent = getIntent();
		
		login.setOnClickListener(this);
		reg.setOnClickListener(this);
		forgotPwTextView.setOnClickListener(this);
		findViewById(R.id.top_left_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for BACK consumes the key, so the default back handling does not finish
		// the activity.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 5000 ms after one at 4000 ms is 1000 ms apart and finishes the
			// activity. A press at 7000 ms is 3000 ms apart, so it only shows the hint again and
			// restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.reg:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forgotPasswdTextView:
			intent = new Intent(this, ForgotPassword_Activity.class);
			startActivity(intent);
			break;
		case R.id.login:
			login();
			// Stays disabled until HandlerExtension receives the reply, so repeated taps cannot
			// start another LoginThread meanwhile.
			v.setClickable(false);
			break;
		
		case R.id.weixin_btn:
			weixinLogin();
			break;
		case R.id.qq_btn:
			qqLogin();
			break;
		case R.id.weibo_btn:
			weiboLogin();
			break;
		default:
			break;
		}
	}

	public void login() {
		hideoftInput();
		// Stored so the handler can dismiss it when the result arrives.
		dialog = CommonUI.getCommonUI().loadingDialog("正在加载中",
				LoginActivity.this);
		loginThread = new LoginThread();
		loginThread.start();
	}
	
	private void hideoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userPhone.getWindowToken(), 0); // 隐藏键盘
		imm.hideSoftInputFromWindow(psw.getWindowToken(), 0); // 隐藏键盘
	}
	private String buildTransaction(final String type) {
		// Example: type "img" at 1000 ms gives "img1000"; a null type gives just "1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	private class HandlerExtension extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Needed because the QQ and Weibo paths post messages without ever showing a dialog.
			if (dialog != null) {
				dialog.dismiss();
			}

			// Re-enabled on every reply, whatever its code.
			login.setClickable(true);
			if (msg.what == -1) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查",
						Toast.LENGTH_SHORT).show();

			}
			if (msg.what == 0) {
				// Reads the phone field even when the login came through QQ or Weibo.
				LoginName = userPhone.getText().toString();
				handler.removeCallbacks(loginThread);
				// Saving the user is what lets onCreate skip this screen on the next launch.
				SharedPreUtil.getInstance().putUser((User) msg.obj);
				Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
				startActivity(intent);
				finish();
			}

			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "用户名或密码错误！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(mSsoHandler != null){
			
			// The Weibo client's SSO result arrives here, and authorizeCallBack passes it on to
			// AuthListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		}

	public class LoginThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			Map<String, Object> para = new HashMap<String, Object>();
			// Field values are read at the moment this thread runs.
			para.put("phonenum", userPhone.getText().toString());
			para.put("psw", psw.getText().toString());
			String time = DateUtill.getCurrentLinuxTime();
			para.put("loginTime", time);
			Message msg = new Message();
			try {
				String data = HttpNet.getParamstResult(para,HttpUrl.LoginUrl());
				// A null response counts as a network failure (-1), as does any exception thrown
				// while fetching or parsing.
				if (data == null) {
					msg.what = -1;
				} else {
					JsonResult result = jsonToEntity
							.parseJsonResult(data);
					int state = result.getState();
					System.out.println("jsonresult:" + result);
					// State 0 is success, and the result payload is converted to a User. Any other
					// state maps to 1.
					if (state == 0) {
						msg.what = 0;
						msg.obj = jsonToEntity.jsonToUser(result.getResult());
					} else {
						msg.what = 1;
					}
				}

			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			}
			// Exactly one message is sent per attempt, so the dialog and login button are always
			// reset.
			handler.sendMessage(msg);
		}
	}

}
