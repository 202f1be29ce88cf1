/*
 * Wraps HttpNet's asynchronous requests behind one shared instance with a settable listener. Each
 * request gets its own HttpNet, whose callback captures the listener current at send time. Setting
 * a new listener afterwards therefore does not redirect replies that are already on their way.
 */
package com.taldatec.cyj.cyj.net;

import android.app.Activity;

import java.util.Map;

/**
 * HttpNet 的异步请求，结果交给发出请求时设置的 OnBackDataListener。
 * 共用的 getInstance() 上先后发出的请求各自回到自己的监听者
 */
public class MyHttpNet extends HttpNet {
	private static MyHttpNet myHttpNet;
	private OnBackDataListener onBackDataListener;

	/**
	 * Created lazily on first use and shared by every caller.
	 */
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

	/**
	 * The overloads differ only in passing isLoading through to HttpNet.
	 */
	public void getAsyBackData(int index, Map<String, Object> params, String url, Activity act) {
		request(act).getAsyBackResult(index, params, url, act);
	}

	public void getAsyBackData(int index, Map<String, Object> params, String url, Activity act, boolean isLoading) {
		request(act).getAsyBackResult(index, params, url, act, isLoading);
	}

	/** 一次请求：回复交给此刻的监听者，没有监听者时不交给谁 */
	private HttpNet request(Activity act) {
		// Captured now, not read at reply time. If fragment A sends, then B sets itself and sends,
		// A's reply still reaches A.
		final OnBackDataListener listener = onBackDataListener;
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(new OnBackResultDataListener() {
			@Override
			public void setBackResult(int index, String data) {
				if (listener != null) {
					listener.setBackData(index, data);
				}
			}
		});
		return httpNet;
	}
}
