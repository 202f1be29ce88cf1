/*
 * Runs once per process before any activity starts, setting up SharedPreUtil and a default
 * ImageLoader. Every SharedPreUtil.getInstance() call in the activities depends on this running
 * first.
 */
package com.taldatec.cyj.cyj;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

/**
 * 初始化图片加载和本地保存
 */
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreUtil.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
