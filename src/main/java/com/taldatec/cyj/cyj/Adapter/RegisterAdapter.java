/*
 * Runs a two-page registration flow in a ViewPager, using page views built by the caller.
 * instantiateItem adds the requested page and wires its buttons according to position. Page 0
 * sends the phone number to ask for a verification code. After CommonUI validates its fields, page
 * 0 sends phone, code and both passwords through HttpNet, along with the pager and the current
 * index. Page 1 submits the final registration with or without an invite code, reading the phone
 * and password fields captured when page 0 was instantiated, so page 0 must be instantiated first.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterAdapter extends PagerAdapter {

	/**
	 * Each page is its own key object, so the views in this list are what the pager adds and
	 * removes.
	 */
	private ArrayList<View> list;
	private ViewPager viewPager;
	private Activity act;
	private Button mButton; // 获取验证码按钮
	private EditText userPhoneEdit; // 用户输入手机号
	private EditText verifyCodeEdit; // 验证码输入编辑框
	private EditText userPswEdit; // 用户设置密码输入框
	private EditText useragainPswEdit; // 重复输入密码
	/**
	 * Position of the most recently instantiated page. It is read when page 0's next step sends
	 * its request.
	 */
	private int currentItem;
	/**
	 * Static, so one value is shared by every instance. It is written only through
	 * setCurrentTypeId.
	 */
	private static Integer currentTypeId;
	private EditText inviteCodeEdit;
	
	public RegisterAdapter(ArrayList<View> list, ViewPager viewPager, Activity act){
		this.list = list;
		this.viewPager = viewPager;
		this.act=act;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		return list != null&&list.size()>0 ? list.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check, since instantiateItem returns the page view itself as the key.
		return view == object ;
	}
	
	@Override  
	public void destroyItem(ViewGroup container, int position, Object object) {  
		container.removeView((View) object);  
	}  
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is added here and returned below, which is what destroyItem later removes.
		container.addView(list.get(position));
		View v = list.get(position);
		currentItem = position;
		// Both pages hold a view with this id. The handler attached to it depends on which page is
		// being set up.
		TextView nextButton = (TextView) v.findViewById(R.id.nextStep);
		if(position == 0){
			mButton = (Button) v.findViewById(R.id.button1);
			userPhoneEdit = (EditText) v.findViewById(R.id.userPhone);
			verifyCodeEdit = (EditText) v.findViewById(R.id.userVerifyCode);
			userPswEdit = (EditText) v.findViewById(R.id.userPsw);
			useragainPswEdit = (EditText) v.findViewById(R.id.useragainPsw);
			// 获取验证码点击事件
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("获取验证码");
					Map<String, Object> params = new HashMap<String, Object>();
					// Sends whatever is typed, without validation. mButton is passed along with
					// the activity to the request helper.
					params.put("phonenum", userPhoneEdit.getText().toString());
					HttpNet.getRequestSendMsg(params,HttpUrl.sendVerifyCodeUrl(),act,mButton,1);
				}
			});
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//验证用户输入的信息的合法性
					if(CommonUI.getCommonUI().validateUserInfo(act, userPhoneEdit
							, verifyCodeEdit, userPswEdit, useragainPswEdit)){
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("phone", userPhoneEdit.getText().toString());
						params.put("verifyCode", verifyCodeEdit.getText().toString());
						params.put("pasw1", userPswEdit.getText().toString());
						params.put("pasw2", useragainPswEdit.getText().toString());
						HttpNet.getRequestNextRegistParams(params,HttpUrl.nextRegisterUser(),act,viewPager,currentItem);
					}
				}
			});
		}
		if(position == 1){
			inviteCodeEdit = (EditText) v.findViewById(R.id.inviteCode);
			View.OnClickListener register = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phonenum", userPhoneEdit.getText().toString());
					params.put("pasw", userPswEdit.getText().toString());
					params.put("inviteCode", inviteCodeEdit.getText().toString());
					// Account type is sent as the fixed value "1" by both register handlers.
					params.put("mtypeId", "1");
					HttpNet.getRequestResultParams(params,HttpUrl.registerUser(),act);
				}
			};
			
			View.OnClickListener registerWithoutCode = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phonenum", userPhoneEdit.getText().toString());
					params.put("pasw", userPswEdit.getText().toString());
					// The second register path sends an empty invite code instead of the field's
					// contents.
					params.put("inviteCode", "");
					params.put("mtypeId", "1");
					HttpNet.getRequestResultParams(params,HttpUrl.registerUser(),act);
				}
			};
			nextButton.setOnClickListener(register);
			// nextStep registers with the typed code, and nextStep2 registers without one.
			v.findViewById(R.id.nextStep2).setOnClickListener(registerWithoutCode);
		}
		
		return list.get(position);
	}
	
	// 始终重建页面
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, which also rewires the buttons.
		return POSITION_NONE;
	}

	public static void setCurrentTypeId(Integer id) {
		currentTypeId = id;
	}
	
}
