/*
 * Second step of password reset. It takes the phone number passed as "phonenum" by
 * ForgotPassword_Activity, checks that both password fields match, and sends the number and new
 * password to HttpUrl.retrieve(). The server's state code in setBackResult chooses the message,
 * and only success (0) closes the screen.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ForgotPassword1_Activity extends Activity implements
		View.OnClickListener, HttpNet.OnBackResultDataListener {
	/**
	 * The only request this screen sends, so setBackResult does not check the index.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private EditText userPsEditText;
	private EditText userPsAgainEditText;
	private TextView passwordReTextView;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword_two);
		initView();
	}

	/**
	 * Activity赋值初始化
	 */
	private void initView() {
		// 设置窗体其他显示
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_activity_forgotpassword));
		// 赋值处理
		userPsEditText = (EditText) findViewById(R.id.userPsw);
		userPsAgainEditText = (EditText) findViewById(R.id.useragainPsw);
		passwordReTextView = (TextView) findViewById(R.id.passwordRetrieve);
		passwordReTextView.setOnClickListener(this);
		Intent intent = getIntent();
		// Null if the screen is started without the extra; it is sent unchanged.
		phoneNum=intent.getStringExtra("phonenum");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passwordRetrieve:
			updateRetrieve();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public void updateRetrieve() {
		// 获取编辑框数据
		String passWord = userPsEditText.getText().toString();
		String passWordAgain = userPsAgainEditText.getText().toString();
		// 本地数据验证
		boolean validateResult = validateLocalInfo(passWord, passWordAgain);
		// 数据上传到网络服务器进行查询,利用异步方式
		if (validateResult) {
			// 获取参数
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phonenum", phoneNum);
			// The new password is sent in plain form under the key "pasw".
			params.put("pasw", passWord);
			// 添加数据
			HttpNet httpNet = new HttpNet();
			httpNet.setOnBackResultDataListener(this);
			httpNet.getAsyBackResult(ASY_INDEX_ONE, params, HttpUrl.retrieve(),
					this);
		}
	}

	/**
	 * @param passWord
	 * @param passWordAgain
	 * @return 本地验证
	 */
	private boolean validateLocalInfo(String passWord, String passWordAgain) {
		// 密码一致
		boolean result = false;
		if (!passWord.equals(passWordAgain)) {
			Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void setBackResult(int atsIndex, String data) {
		if (data != null) {
			try {
				// State 0 means success and closes the screen, 1 empty password, 2 password not
				// 6–16 letters/digits, 3 unknown account; other codes show nothing. Null data or
				// bad JSON leaves the screen with no message.
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				if (jsonResult.getState() == 0) {
					Toast.makeText(this, "恭喜您，密码重置成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				if (jsonResult.getState() == 1) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
				if (jsonResult.getState() == 2) {
					Toast.makeText(this, "密码必须由6-16为数字字母组成",
							Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState() == 3) {
					Toast.makeText(this, "账号不存在", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test, menu);
		return true;
	}
}
