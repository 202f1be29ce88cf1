/*
 * Shows the names from the areas string array as a dialog list and passes the chosen one to
 * It_is_me_Activity.setArea.
 */
package com.taldatec.cyj.cyj.MyView;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taldatec.cyj.cyj.It_is_me_Activity;
import com.welrera.hg.R;

/**
 * 地区选择：选中的地区交给个人信息界面的 setArea
 */
public class MyAlertDialog {
	private It_is_me_Activity activity;

	public MyAlertDialog(It_is_me_Activity activity) {
		this.activity = activity;
	}

	/** 显示地区列表 */
	public void init() {
		final String[] areas = activity.getResources().getStringArray(R.array.areas);
		new AlertDialog.Builder(activity).setTitle("选择地区").setItems(areas, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index into the same array that was shown, so it is
				// always in range; closing the dialog without choosing calls nothing.
				activity.setArea(areas[which]);
			}
		}).show();
	}
}
