/*
 * Loads every first-level search category off the UI thread and shows it in a list. initView
 * creates the Handler, puts up a loading dialog and starts getAllThread. The thread stores the
 * parsed list in searchList and then sends a message whose what is 18 for data, -18 for no reply,
 * or 0 after an exception. On the UI thread the handler closes the dialog and then fills the
 * adapter or shows a toast.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.SearchF1SecondGridViewAdapter;
import com.taldatec.cyj.cyj.Adapter.SearchFrg1ListViewAdapter;
import com.taldatec.cyj.cyj.Entity.SearchFrg1Entity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

/**
 * 搜索第一个页面碎片
 *
 */
public class Search_Fragment_one extends Fragment {
	private ListView lvFirst;
	private SearchF1SecondGridViewAdapter adapter2;
	private SearchFrg1ListViewAdapter adapter;
	private Handler handler;
	private getAllThread thread;
	private ProgressDialog dialog;
	private ArrayList<SearchFrg1Entity> searchList;

	public static Search_Fragment_one instance() {
		return new Search_Fragment_one();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frame_for_search_activity_one,
				container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		// The Handler must exist before the thread starts, since the thread posts to it as soon as
		// the request ends.
		initNet();
		dialog = CommonUI.getCommonUI().loadingDialog("正在获取所有分类",
				getActivity());
		lvFirst = (ListView) v.findViewById(R.id.firstStep);
		adapter = new SearchFrg1ListViewAdapter(getActivity()); // 填充第一步的数据
		lvFirst.setAdapter(adapter);
		thread = new getAllThread();
		thread.start();
	}

	private void initNet() {
		// Built on the thread running onCreateView, so handleMessage runs on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A reply after the screen has gone is dropped with the screen.
				if (getActivity() == null) {
					return;
				}
				// The dialog is closed for every reply, including the exception case where what is
				// still 0.
				dialog.dismiss();
				if (msg.what == -18) {
					Toast.makeText(getActivity(), "无法连接服务器请强稍候再试", Toast.LENGTH_LONG)
							.show();
				}
				if (msg.what == 18) {
					adapter.setData(searchList);
				}
			}
		};
	}

	public class getAllThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// what stays 0 if the request or the parsing throws, and the handler treats 0 as
			// neither success nor failure.
			Message msg = new Message();
			try {
				String url = HttpUrl.searchF1getAllArctypeName(); // 获取一级下所有
				String data = HttpNet.getResult(url);
				if (data == null) {
					msg.what = -18;
				} else {
					// searchList is written before sendMessage, so the handler reads the finished
					// list.
					searchList = jsonToEntity.searchF1List(data);
					  System.out.println("searchList:"  +  searchList);
					msg.what = 18;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
