/*
 * A dialog with a single button that sends text, plus the file at imgPath when one is given,
 * through the system share chooser, then closes. init builds that button and sets it as the
 * content, so it must run before the dialog is shown. The activity passed to init starts the
 * chooser.
 */
package com.taldatec.cyj.cyj.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * 通过系统的分享（短信等）发送文字和图片
 */
public class AndroidShare extends Dialog {
	private final String text;
	private final String imgPath;

	public AndroidShare(Context context, String text, String imgPath) {
		super(context);
		this.text = text;
		this.imgPath = imgPath;
	}

	public void init(final Activity activity) {
		Button button = new Button(activity);
		button.setText("短信及其他");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				if (imgPath != null && imgPath.length() > 0) {
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
				}
				activity.startActivity(Intent.createChooser(intent, "分享"));
				// Dismisses right after starting the chooser so the dialog is not left behind it.
				dismiss();
			}
		});
		setContentView(button);
	}
}
