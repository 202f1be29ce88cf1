/*
 * Hosts two fragment tabs, a video list and an "other" list, chosen through a radio group. It sets
 * its title and extra controls from the typename extra, either "myfoot" or "myfavorites". In
 * favorites mode it shows a link that reopens this activity in myfoot mode, and a cancel button
 * that calls cancle on the current tab's fragment. Each fragment is added once under a fixed tag
 * and afterwards only shown or hidden, with currentF naming the one on screen. The public getters
 * hand out the delete bar, image and checkbox.
 */
package com.taldatec.cyj.cyj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.fragment.MyFootArcticalFrg;
import com.taldatec.cyj.cyj.fragment.MyFootVideoFrg;
import com.taldatec.cyj.cyj.net.CommonUI;

public class MyFootActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Fragment now on screen; onCheckedChanged hides it before showing the newly chosen tab.
	 */
	private Fragment currentF;
	private MyFootVideoFrg myFootVideoFrg;
	private MyFootArcticalFrg myFootArcticalFrg;
	private String typename;
	private RelativeLayout delteRel;
	/**
	 * Tab on screen: 0 for video, 1 for other. The default 0 matches the video tab shown first,
	 * and the cancel button uses this value to pick the fragment.
	 */
	private int type;

	private ImageView imaageView;
	private CheckBox checkBox1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_foot);
		typename = getIntent().getStringExtra("typename");
		fm = getSupportFragmentManager();
		// On a restore the fragment manager already holds the fragments, so they are found by tag
		// instead of being added a second time.
		if (savedInstanceState != null) {
			myFootVideoFrg = (MyFootVideoFrg) fm.findFragmentByTag("myFootVideoFrg");
			myFootArcticalFrg = (MyFootArcticalFrg) fm.findFragmentByTag("myFootArcticalFrg");
		}
		initView();	
	}


	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		RadioButton radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        delteRel = (RelativeLayout)findViewById(R.id.delteRel);
		if (typename.equals("myfoot")) {
			CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_my_foot));
			radioButton1.setText("视频");
			radioButton2.setText("其他");
		}

		if (typename.equals("myfavorites")) {
			CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_myfavorites));
			// 浏览记录从收藏页打开
			View history = findViewById(R.id.footHistory);
			history.setVisibility(View.VISIBLE);
			history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MyFootActivity.this, MyFootActivity.class).putExtra("typename", "myfoot"));
				}
			});
			radioButton1.setText("视频");
			radioButton2.setText("其他");
			checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
			imaageView = (ImageView)findViewById(R.id.imageView1);
			TextView button1 = (TextView)findViewById(R.id.button1);
			button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancels in the fragment of the current tab, then hides the delete bar.
					if(type == 0) {
						myFootVideoFrg.cancle();
					}
					if(type == 1) {
						myFootArcticalFrg.cancle();
					}
					delteRel.setVisibility(View.GONE);
				}
			});
			
		}
		
		// The video tab is added only when no restored instance exists, and it always becomes
		// currentF, so it is the tab shown first.
		ft = fm.beginTransaction();
		if(myFootVideoFrg == null)
		{
			myFootVideoFrg = MyFootVideoFrg.instance();
			ft.add(R.id.footVA, myFootVideoFrg , "myFootVideoFrg");
		}
		currentF = myFootVideoFrg;
		ft.commit();
		
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ft = fm.beginTransaction();
		ft.hide(currentF);
		switch (checkedId) {
		case R.id.radioButton1:
			if(myFootVideoFrg == null)
			{
				myFootVideoFrg = MyFootVideoFrg.instance();
				ft.add(R.id.footVA, myFootVideoFrg, "myFootVideoFrg");
			} else {
				ft.show(myFootVideoFrg);
			}
			currentF = myFootVideoFrg;
			type = 0;
			delteRel.setVisibility(View.GONE);
			// The other tab is created only on its first selection, so its checkboxes are hidden
			// only after it has been added.
			if(myFootArcticalFrg!= null && myFootArcticalFrg.isAdded())
			{
				myFootArcticalFrg.setCheckBoxInVisiable();
			}
			break;
		case R.id.radioButton2:
			if(myFootArcticalFrg == null)
			{
				myFootArcticalFrg = MyFootArcticalFrg.instance();
				ft.add(R.id.footVA, myFootArcticalFrg , "myFootArcticalFrg");
			} else {
				ft.show(myFootArcticalFrg);
			}
			currentF = myFootArcticalFrg;
			type = 1;
			delteRel.setVisibility(View.GONE);
			// myFootVideoFrg is never null here because initView always creates or restores it.
			myFootVideoFrg.setCheckBoxInVisiable();
			break;
		}
		
		ft.commit();
	}
	
	public String getTypeName() {
		return typename;
	}
	

	/**
	 * imaageView and checkBox1 are assigned only in favorites mode, so in myfoot mode deleIma and
	 * delcheckBox return null.
	 */
	public RelativeLayout deleRel() {
		return delteRel;
	}
	public ImageView deleIma() {
		return imaageView;
	}


	public CheckBox delcheckBox() {
		return checkBox1;
	}


}
