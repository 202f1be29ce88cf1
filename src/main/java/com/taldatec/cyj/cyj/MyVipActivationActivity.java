/*
 * Activates VIP membership from a card number. The number is typed in, or prefilled from a
 * "result" extra when the activity is started with one. The scan button instead opens
 * CaptureActivity and closes this screen. Activation posts the user's mid and the number to the
 * activation address. setBackResult maps the reply state: 0 upgrades the stored user and closes
 * the screen, 1 to 3 each show a toast, and any other state is ignored.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * VIP激活页面
 *
 */
public class MyVipActivationActivity extends Activity implements View.OnClickListener,HttpNet.OnBackResultDataListener{

	private User user;
	private EditText invitationCodeTextView;
	/**
	 * Request index passed to HttpNet for the activation call; setBackResult does not check it.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private View erweimaBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvipactivation);
		Bundle bunde=getIntent().getExtras();
		user= SharedPreUtil.getInstance().getUser();
		
		// initView must run first so the code field exists before the extra is written into it.
		initView();
		if(bunde!=null){
			String  scanResult =bunde.getString("result");
			System.out.println("result2: "+scanResult);
			invitationCodeTextView.setText(scanResult);
		}
	}

	public void initView(){
		CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_myvipactivition));
	
		invitationCodeTextView=(EditText)findViewById(R.id.invitationCodeEditText);
		
		TextView activationTextView=(TextView)findViewById(R.id.activationTextView);
		activationTextView.setOnClickListener(this);
		erweimaBtn = findViewById(R.id.erweimaBtn);
		erweimaBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent openCameraIntent;
		switch (v.getId()) {
		case R.id.erweimaBtn:
			openCameraIntent = new Intent(this,
				CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
			// This class does not override onActivityResult, and it finishes right after launching
			// the scanner.
			finish();
			break;

		case R.id.activationTextView:
			activationEvent();
			break;

		default:
			break;
		}
	}
	

	public void activationEvent(){
		// isEmpty only rejects zero-length text, so input made only of spaces is still sent.
		if (TextUtils.isEmpty(invitationCodeTextView.getText())) {
			Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			getAsyData();
		}
		
	}
	
	/**
	 * 点击激活弹出的dialog
	 */
	public void showMessageDialog() {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("你已是VIP用户，是否继续激活");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming repeats the same activation request; cancelling only closes
						// the dialog.
						getAsyData();
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	
	public void getAsyData(){
		String invitation=invitationCodeTextView.getText().toString();
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("mid", user.getMid()+"");
		// The server field is named cordNum and carries the raw text from the code field.
		params.put("cordNum", invitation);
		HttpNet httpNet=new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(ASY_INDEX_ONE, params, HttpUrl.activatecard(), this);
	}


	@Override
	public void setBackResult(int index, String data) {
		if (data != null) {
			JsonResult result;
			try {
				result = jsonToEntity.parseJsonResult(data);
				if (result != null) {
					if (result.getState() == 0) {
						// The user is read fresh from storage rather than from the field, then
						// written back with putUser so later reads see the new rank and expiry.
						User user=SharedPreUtil.getInstance().getUser();
						user.setRank(11);
						// 有效期为当前时间加一年（秒）
						user.setExptime(jsonToEntity.TimeStamp2Date((new Date()
								.getTime() / 1000 + 31536000L) + "",
								"yyyy-MM-dd"));
						SharedPreUtil.getInstance().putUser(user);
						Toast.makeText(this, "激活成功，您已经成为vip会员", Toast.LENGTH_SHORT).show();
						finish();
					}
					if (result.getState() == 1) {
						Toast.makeText(this, "卡号已经使用", Toast.LENGTH_SHORT).show();
					}
					if (result.getState() == 2) {
						Toast.makeText(this, "请输入正确的卡号",
								Toast.LENGTH_SHORT).show();
					}
					if (result.getState() == 3) {
						Toast.makeText(this, "卡号输入错误", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
