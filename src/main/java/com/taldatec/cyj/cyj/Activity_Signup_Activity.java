/*
 * Lets a signed-in user sign up for an activity whose id arrives in the launching intent's "aid"
 * extra. onCreate builds the view and pre-fills the phone field from the stored user's id. A tap
 * on the signup button checks the form, then sends an async join request through HttpNet. HttpNet
 * calls setBackResult with the reply, which turns the reply state into a toast and closes the
 * screen on success.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpNet.OnBackResultDataListener;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 报名参加活动的报名界面
 *
 */
public class Activity_Signup_Activity extends Activity implements OnClickListener,OnBackResultDataListener {
	/**
	 * Passed to getAsyBackResult and echoed back as setBackResult's index; setBackResult ignores
	 * it because this screen sends only one kind of request.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private Button realRegActivityBtn;
	private Intent lastIntent;
	private User user;
	private String aid;		//记录活动ID
	private String endTime;	//记录活动结束时间
	private EditText activityTelEditText, activityNameEditText, activityCompEditText, activityJobEditText;  //手机号，姓名，公司，职位
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_layout);
		initView();
	}

	private void initView() {
		// The stored user is dereferenced here and in activitySignup without a null check, so
		// SharedPreUtil must return an object even when nobody is logged in.
		user = SharedPreUtil.getInstance().getUser();//得到用户信息
		lastIntent = getIntent();                    //得到上一个页面传来的数据
		aid = lastIntent.getStringExtra("aid");
		endTime = lastIntent.getStringExtra("endTime");
		activityTelEditText = (EditText) findViewById(R.id.activityTelEditText);
		activityNameEditText = (EditText) findViewById(R.id.activityNameEditText);
		activityCompEditText = (EditText) findViewById(R.id.activityCompEditText);
		activityJobEditText = (EditText) findViewById(R.id.activityJobEditText);
		realRegActivityBtn = (Button) findViewById(R.id.realRegActivityButton);
		realRegActivityBtn.setOnClickListener(this);
		// The phone field is seeded with the stored user id, so the id doubles as the phone
		// number; the user may still edit it before sending.
		activityTelEditText.setText(user.getUserId());//得到用户ID
		System.out.println("aid:" + aid);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realRegActivityButton:
			activitySignup();//报名活动
			break;
		default:
			break;
		}
	}


	/**
	 * 报名参加活动按钮逻辑实现
	 */
	private void activitySignup() {
		String phoneNum = activityTelEditText.getText().toString();
		String name = activityNameEditText.getText().toString();

		// Only phone and name are required; company and job may be empty. The fields are checked
		// before login, so a logged-out user with an empty field sees the empty-field toast, not
		// the login prompt.
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(name)) {
			// A null user id means not logged in. LoginActivity is started without finish(), so
			// back navigation returns to this form.
			if (user.getUserId() == null) {
				Toast.makeText(this, "登陆之后才可以报名参加活动", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				String url = HttpUrl.joinActivity();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("aid", aid);
				// Every value is sent as a string. "userid" takes the edited phone field, not the
				// stored id.
				params.put("mid", user.getMid() + "");
				params.put("userid", phoneNum);
				params.put("uname", name);
				params.put("company", activityCompEditText.getText().toString());
				params.put("job", activityJobEditText.getText().toString());
				HttpNet httpNet = new HttpNet();
				httpNet.setOnBackResultDataListener(this);
				// The reply comes back asynchronously in setBackResult because this activity
				// registered itself as the listener.
				httpNet.getAsyBackResult(ASY_INDEX_ONE, params, url, this);
			}
		} else {              //判断手机号码和姓名是否为空
			Toast.makeText(this, "手机号码和姓名不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void setBackResult(int index, String data) {
		System.out.println("data:" + data);
		// A null reply is dropped silently, with no toast.
		if (data != null) {
			try {
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				// States are tested separately: 0 toasts and finishes, 1 to 3 toast only, and any
				// other value shows nothing. A JSONException is only printed.
				if (jsonResult.getState()==0) {
					Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				if (jsonResult.getState()==1) {
					Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState()==2) {
					Toast.makeText(this, "您已经报名参加此活动", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState()==3) {
					Toast.makeText(this, "活动已经结束", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
