/*
 * Lets the signed-in user change the password. updatePW reads the old, new and repeated password,
 * checks locally that the two new entries match, then sends mid, old and new password to the
 * server. The activity is both the click listener and the HttpNet result listener, so the reply
 * comes back to setBackResult, which acts on the JSON state code.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UpdatePassWordActivity extends Activity implements
		HttpNet.OnBackResultDataListener, View.OnClickListener {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText againNewPasswordEdit;
	private TextView updatePWTextView;
	/**
	 * Loaded from SharedPreUtil in onCreate; its mid identifies the account in the request.
	 */
	private User user;
	/**
	 * Request index passed to HttpNet; setBackResult does not check it because only one kind of
	 * request is sent.
	 */
	private static final int ASY_INDEX_ONE = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		user = SharedPreUtil.getInstance().getUser();
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_updatePassword_activity));
		oldPasswordEdit = (EditText) findViewById(R.id.oldPasswordEditText);
		newPasswordEdit = (EditText) findViewById(R.id.newPasswordEditText);
		againNewPasswordEdit = (EditText) findViewById(R.id.yesNewPasswordEditText);
		updatePWTextView = (TextView) findViewById(R.id.updatePWTextView);
		updatePWTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatePWTextView:
			updatePW();
			break;

		default:
			break;
		}

	}

	/**
	 * 修改密码
	 */
	private void updatePW() {
		String oldpassWord = oldPasswordEdit.getText().toString();
		String newpassWord = newPasswordEdit.getText().toString();
		String againNewpassWordAgain = againNewPasswordEdit.getText()
				.toString();
		// Only equality is checked here, so two empty entries pass; length and format rules are
		// left to the server, which answers with state 2.
		if (validateLocalInfo(oldpassWord, newpassWord, againNewpassWordAgain)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", user.getMid() + "");
			params.put("newPasswd", newpassWord);
			params.put("oldPasswd", oldpassWord);
			// A fresh HttpNet is created for each submit, with this activity as its listener.
			HttpNet httpNet = new HttpNet();
			httpNet.setOnBackResultDataListener(this);
			httpNet.getAsyBackResult(ASY_INDEX_ONE, params,
					HttpUrl.updateUserPassWord(), this);
		}

	}

	@Override
	public void setBackResult(int index, String data) {
		if (data != null) {
			try {
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				// State 0 means success, so the screen closes; 1 means the old password is wrong;
				// 2 means the new password breaks the format rule. Any other state, or null data,
				// shows nothing.
				if (jsonResult.getState() == 0) {
					Toast.makeText(this, "恭喜您，密码更改成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				if (jsonResult.getState() == 1) {
					Toast.makeText(this, "原始密码错误", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState() == 2) {
					Toast.makeText(this, "新密码必须是 6-16为数字字母组合",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 本地验证：两次输入的新密码必须一致
	 * 
	 * @param oldpassword
	 * @param password
	 * @param againpassword
	 * @return
	 */
	private boolean validateLocalInfo(String oldpassword, String password,
			String againpassword) {
		boolean result = false;
		// The comparison is exact and case- and space-sensitive: "abc " and "abc" do not match.
		if (!password.equals(againpassword)) {
			Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	}

}
