/*
 * Settings screen whose rows each start one action. Password change, cache clearing and the logout
 * text go through the activity's own onClick switch, while the about row has its own listener that
 * opens AboutUsActivity. Logout asks for confirmation first, and only on confirm does it remove
 * the stored user through SharedPreUtil and close the screen.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener{
	
	
	private User user;
	private TextView exitApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes before the
		// layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		initView();	
			
	}
	
	private void initView() {
		
		CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_setting)); // 点击返回键，回到上个页面
		
		user = SharedPreUtil.getInstance().getUser();
		
		RelativeLayout clearCache = (RelativeLayout)findViewById(R.id.clearCacheRel);
		RelativeLayout updatePassWordRel = (RelativeLayout)findViewById(R.id.updatePassWordRel);
		exitApp = (TextView) findViewById(R.id.exitApp);
		clearCache.setOnClickListener(this);
		updatePassWordRel.setOnClickListener(this);
		exitApp.setOnClickListener(this);
		
		findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the three views registered with this listener reach here; any other id matches no
		// case and does nothing.
		switch (v.getId()) {
		case R.id.updatePassWordRel:
			Intent intent=new Intent(this,UpdatePassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.clearCacheRel:
			clearCache();
			break;
		case R.id.exitApp:
			exitLogin();
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCache(){
		// Clears both the disk cache and the memory cache of the shared ImageLoader instance, then
		// shows the toast once both calls return.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		Toast.makeText(this, "恭喜您，缓存成功清理", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 注销登录
	 */
	public void exitLogin(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("注销登录");
		builder.setMessage("您确定要注销登录吗?");
		// Cancel has an empty handler, so the dialog just closes and the stored user is kept.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the stored user and then finishes this screen, which returns to
				// whichever activity is below it.
				SharedPreUtil.getInstance().DeleteUser();
				finish();
			}
		});
		builder.show();
	}
	
	
}
