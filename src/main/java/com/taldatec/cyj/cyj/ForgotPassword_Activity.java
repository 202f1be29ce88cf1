/*
 * First step of password reset. It asks the server to send a code to the typed phone number, then
 * submits the entered code for verification. On state 0 it opens ForgotPassword1_Activity with the
 * phone number and finishes; states 1 and 2 show a toast.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class ForgotPassword_Activity extends Activity implements
		View.OnClickListener, HttpNet.OnBackResultDataListener {
	private static final int ASY_INDEX_ONE = 1;
	private EditText userPhoneEdit;
	private EditText userVerifyCodeEdit;
	private Button verificationCodeBtn;
	private TextView nextStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_one);
		// 模块初始化
		initView();
	}

	/**
	 * View中赋值初始化
	 */
	public void initView() {
		// 设置窗体其他控件
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_activity_forgotpassword));
		// 处理编辑框
		userPhoneEdit = (EditText) findViewById(R.id.userPhone);
		userVerifyCodeEdit = (EditText) findViewById(R.id.userVerifyCode);
		// 处理按钮
		verificationCodeBtn = (Button) findViewById(R.id.getVerificationCodeBtn);
		nextStep = (TextView) findViewById(R.id.nextStep);

		verificationCodeBtn.setOnClickListener(this);
		nextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerificationCodeBtn:
			getVerificationCodeEvent();
			break;
		case R.id.nextStep:
			nextStepEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void getVerificationCodeEvent() {
		System.out.println("获取验证码");
		Map<String, Object> params = new HashMap<String, Object>();
		// The phone number is sent as typed, with no local check.
		params.put("phonenum", userPhoneEdit.getText().toString());
		HttpNet.getRequestSendMsg(params, HttpUrl.sendRetrieveCode(), this,
				verificationCodeBtn, 2);
	}

	public void nextStepEvent() {
		// 获取验证码
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the code is sent here, without the phone number.
		params.put("code", userVerifyCodeEdit.getText().toString());
		// 进行服务器验证
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(ASY_INDEX_ONE, params,
				HttpUrl.verifRetrieveCode(), this);
	}

	@Override
	public void setBackResult(int atsIndex, String data) {
		if (data != null) {
			try {
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				// The phone number is read from the field again when the reply arrives and passed
				// on as "phonenum". finish removes this screen, so Back from the next step does
				// not return here.
				if (jsonResult.getState() == 0) {
					Intent intent = new Intent(this, ForgotPassword1_Activity.class);
					intent.putExtra("phonenum", userPhoneEdit.getText()
							.toString());
					startActivity(intent);
					this.finish();
				}
				if (jsonResult.getState() == 1) {
					Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT)
							.show();
				}
				// A state outside 0–2, null data or bad JSON leaves the screen with no message.
				if (jsonResult.getState() == 2) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
