package com.taldatec.cyj.cyj.net;

import android.app.Activity;

import java.util.Map;

/**
 * HttpNet 的异步请求，结果交给 OnBackDataListener
 */
public class MyHttpNet extends HttpNet implements HttpNet.OnBackResultDataListener {
	private static MyHttpNet myHttpNet;
	private OnBackDataListener onBackDataListener;

	public static MyHttpNet getInstance() {
		if (myHttpNet == null) {
			myHttpNet = new MyHttpNet();
		}
		return myHttpNet;
	}

	public interface OnBackDataListener {
		void setBackData(int index, String data);
	}

	public void setOnBackDataListener(OnBackDataListener onBackDataListener) {
		this.onBackDataListener = onBackDataListener;
	}

	public void getAsyBackData(int index, Map<String, Object> params, String url, Activity act) {
		setOnBackResultDataListener(this);
		getAsyBackResult(index, params, url, act);
	}

	public void getAsyBackData(int index, Map<String, Object> params, String url, Activity act, boolean isLoading) {
		setOnBackResultDataListener(this);
		getAsyBackResult(index, params, url, act, isLoading);
	}

	@Override
	public void setBackResult(int index, String data) {
		if (onBackDataListener != null) {
			onBackDataListener.setBackData(index, data);
		}
	}
}
