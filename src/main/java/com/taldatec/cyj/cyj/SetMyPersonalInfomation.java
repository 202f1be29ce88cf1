/*
 * Edits one field of a User passed in by the caller and returns the changed User as the activity
 * result. onCreate reads the "user" and "personalInfoType" extras. initData then picks the title
 * and fills the edit box from the field that type selects, and onClick writes the edited text back
 * into that same field. backResult returns the object and finishes. For types 1, 2 and 4 to 8 the
 * caller must pass a non-null user, since those branches call its getters.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;

public class SetMyPersonalInfomation extends Activity implements View.OnClickListener {

	private User user = null;
	
	private TextView  titleTextView;
	private EditText despEditView;
	/**
	 * Only 1, 2 and 4 to 8 have branches. A value of 0 (the default when the extra is missing), 3
	 * or any other number leaves the title as the layout sets it and the box empty, and saving
	 * returns the user unchanged.
	 */
	private int personalInfoType ; // 1: 修改昵称 2：修改性别 4：修改职业 5：修改爱好 6：修改所在地区 7：修改所在行业 8：修改签名

	
	private TextView savemypersonalButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_mypersonal_infomation);

		initView();

		initData();

		savemypersonalButton.setOnClickListener(this);

	}

	
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		CommonUI.getCommonUI().backEvent(this, getString(R.string.title_activity_setmypersonal)); // 点击返回键，回到上个页面

		titleTextView = (TextView) this.findViewById(R.id.mypersonalTitleTextView);
		
		despEditView = (EditText) this.findViewById(R.id.mypersonalDespEditText);

		savemypersonalButton = (TextView) this.findViewById(R.id.savemypersonalButton);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		user = (User) getIntent().getSerializableExtra("user");
		personalInfoType = getIntent().getIntExtra("personalInfoType", 0);
		
		System.out.println("user:" + user + "," + personalInfoType);
		
		if (personalInfoType == 1) {
			titleTextView.setText("修改昵称");
			// When CommonUtils.isNull reports the field as null, the box is cleared instead of
			// being given that value; the same pattern repeats for each type below.
			despEditView.setText(CommonUtils.isNull(user.getUname()) ? "" : user.getUname());
		} 
		
		if (personalInfoType == 2) {
			titleTextView.setText("修改性别");
			despEditView.setText(CommonUtils.isNull(user.getSex()) ? "" : user.getSex());
		} 
		
		if (personalInfoType == 8) {
			titleTextView.setText("修改签名");
			despEditView.setText(CommonUtils.isNull(user.getSignature()) ? "" : user.getSignature());
		} 
		
		if (personalInfoType == 4) {
			titleTextView.setText("修改职业");
			despEditView.setText(CommonUtils.isNull(user.getJob()) ? "" : user.getJob());
		} 
		
		if (personalInfoType == 5) {
			titleTextView.setText("修改爱好");
			despEditView.setText(CommonUtils.isNull(user.getHobby()) ? "" : user.getHobby());
		} 
		
		if (personalInfoType == 6) {
			titleTextView.setText("修改所在地区");
			despEditView.setText(CommonUtils.isNull(user.getArea()) ? "" : user.getArea());
		} 
		
		if (personalInfoType == 7) {
			titleTextView.setText("修改所在行业");
			despEditView.setText(CommonUtils.isNull(user.getIndustry()) ? "" : user.getIndustry());
		} 
		
		
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.savemypersonalButton) {   // 进行个人修改信息
			 // Each branch mirrors the matching one in initData, so a type added there needs its
			 // setter here too. The text is stored as typed, including an empty string.
			 if (personalInfoType == 1) {
				 user.setUname(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 2) {
				 user.setSex(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 8) {
					user.setSignature(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 4) {
				 user.setJob(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 5) {
				 user.setHobby(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 6) {
				 user.setArea(despEditView.getText().toString());
			 } 
			 
			 if (personalInfoType == 7) {
				 user.setIndustry(despEditView.getText().toString());
			 } 
			 
			 backResult(user);
		}

		
	}
	
	/**
	 * The user goes under "activity_b_bundle" and personalInfoType is echoed so the caller can
	 * tell which field changed. setResult runs before finish so the result reaches the caller.
	 */
	public void backResult(User u) { 
		Intent in = new Intent(); 
		Bundle bundle=new Bundle();
		bundle.putSerializable("activity_b_bundle",u);
		in.putExtras(bundle);
		in.putExtra("personalInfoType", personalInfoType);
		setResult(RESULT_OK,in); 
		finish();
	}
	

}
