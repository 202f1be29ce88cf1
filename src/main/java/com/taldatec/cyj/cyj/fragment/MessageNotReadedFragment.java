/*
 * Lists the user's unread messages, ten per page, through the shared MyHttpNet. Replies are told
 * apart by index. Index 1 replaces the list (first load and pull-down). Index 2 appends (pull-up).
 * Index 3 is the mark-read reply for a tapped message. After a successful mark-read, the message
 * leaves this list and is passed to MymsgActivity.msgtoREAD. A long press reveals checkboxes and a
 * delete button that deletes the checked items through the adapter.
 */
package com.taldatec.cyj.cyj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.MyRefleshListViewAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyMessageInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyMessage_DetailsActivity;
import com.taldatec.cyj.cyj.MymsgActivity;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.JsonUtil;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.List;

/**
 * 未读。打开一条消息时标为已读并移到已读列表；长按后可勾选删除
 */
public class MessageNotReadedFragment extends Fragment implements MyHttpNet.OnBackDataListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView lv;
	private TextView warning;
	private View deleteButton;
	private MyRefleshListViewAdapter myRefleshListViewAdapter;
	private MyHttpNet myHttpNet;
	private User user;
	/**
	 * One-based page number. A header refresh resets it, and a footer refresh advances it before
	 * the request is sent.
	 */
	private int page = 1;
	/**
	 * The message last tapped. The index 3 reply acts on whatever this holds when it arrives.
	 */
	private MyMessageInfo reading;

	public static MessageNotReadedFragment instance() {
		return new MessageNotReadedFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_readed_msg, container, false);
		user = SharedPreUtil.getInstance().getUser();
		lv = (PullToRefreshView) v.findViewById(R.id.soMuchKindOfActicles);
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);
		warning = (TextView) v.findViewById(R.id.warning);
		MyListView mlistView = (MyListView) v.findViewById(R.id.mListView);
		myRefleshListViewAdapter = new MyRefleshListViewAdapter(getActivity());
		myRefleshListViewAdapter.setType(0);
		mlistView.setAdapter(myRefleshListViewAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen opens at once, without waiting for the mark-read reply.
				reading = myRefleshListViewAdapter.getData().get(position);
				request(3, HttpUrl.rootjavaUrl + "msg/readMsg.do?id=" + reading.getId());
				Intent intent = new Intent(getActivity(), MyMessage_DetailsActivity.class);
				intent.putExtra("myMessage", reading);
				startActivity(intent);
			}
		});
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				myRefleshListViewAdapter.setCheckBoxesVisible(true);
				// deleteButton is assigned further down in onCreateView. A long press can only
				// happen after that, so the field is set by then.
				deleteButton.setVisibility(View.VISIBLE);
				return true;
			}
		});
		deleteButton = v.findViewById(R.id.deleteMsg);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myRefleshListViewAdapter.delete();
				myRefleshListViewAdapter.setCheckBoxesVisible(false);
				deleteButton.setVisibility(View.GONE);
			}
		});
		// The first load uses index 1, so it replaces any data the adapter holds.
		request(1, getUrl());
		return v;
	}

	private String getUrl() {
		// Page 2 gives messageRead + "?page=2&count=10&mid=" + mid + "&hasview=0", where hasview=0
		// selects unread messages.
		return HttpUrl.messageRead + "?page=" + page + "&count=10&mid=" + user.getMid() + "&hasview=0";
	}

	private void request(int index, String url) {
		// The listener is set before each request, and MyHttpNet binds it to that request.
		myHttpNet = MyHttpNet.getInstance();
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(index, null, url, getActivity());
	}

	@Override
	public void setBackData(int index, String data) {
		// Both refresh indicators are stopped whichever kind of request finished, including on
		// failure.
		lv.onHeaderRefreshComplete();
		lv.onFooterRefreshComplete();
		// On a failed request the list is left as it was, and only the offline warning appears.
		if (data == null) {
			warning.setText("未联网，请稍后再试");
			warning.setVisibility(View.VISIBLE);
			return;
		}
		try {
			JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
			if (index == 3) {
				// A non-zero state leaves the message in the unread list.
				if (jsonResult.getState() == 0) {
					myRefleshListViewAdapter.getData().remove(reading);
					myRefleshListViewAdapter.notifyDataSetChanged();
					((MymsgActivity) getActivity()).msgtoREAD(reading);
				}
				// Returns early so the mark-read reply is not parsed as a message list.
				return;
			}
			List<MyMessageInfo> list = (List<MyMessageInfo>) JsonUtil.jsonToList(jsonResult.getResult(),
					new TypeToken<List<MyMessageInfo>>() {
					}.getType());
			if (index == 1) {
				myRefleshListViewAdapter.setData(list);
			} else {
				myRefleshListViewAdapter.addData(list);
			}
			warning.setText("暂无未读消息");
			// The "no unread messages" warning is visible only when the adapter is empty after the
			// update.
			warning.setVisibility(myRefleshListViewAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		request(1, getUrl());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page = page + 1;
		request(2, getUrl());
	}
}
