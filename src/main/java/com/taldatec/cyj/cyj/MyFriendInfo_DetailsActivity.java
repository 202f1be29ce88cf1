/*
 * Shows one friend's profile and lets the user delete the friend, send a message, or add or remove
 * the friend from the blacklist. initView looks up the profile through HttpNet.getParamstResult
 * and fills the text views from the result as soon as that call returns. Actions go through the
 * shared MyHttpNet instance with integer codes: 2 is delete, 3 is message, 4 is add to blacklist
 * and 5 is remove from blacklist. setBackData branches on that code and shows a toast for state 0
 * or 1. The fInfo field, filled during lookup, is what onClick and sendFriendMsg read to build
 * their requests.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyFriendInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.CircleBitmapDisplayer;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DateUtill;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class MyFriendInfo_DetailsActivity extends Activity implements
		View.OnClickListener, MyHttpNet.OnBackDataListener {
	private User me;
	/**
	 * This is written only by getFriendInfoDetail. A later lookup that throws leaves the earlier
	 * result in place.
	 */
	private User fInfo = null;
	// 好友信息组件
	private TextView useridTextView;
	private TextView unameTextView;
	private TextView sexTextView;
	private TextView ageTextView;
	private TextView jobTextView;
	private TextView hobbyTextView;
	private TextView areaTextView;
	private TextView industryTextView;
	private TextView signatureTextView;
	private ImageView face;
	// 操作按钮：删除好友、发消息、黑名单
	private TextView deleteTextView;
	private TextView messageTextView;
	private TextView blackTextView;

	// 异步对象
	private MyHttpNet myHttpNet;
	/**
	 * Used to inflate the send-message dialog layout.
	 */
	private LayoutInflater infalter;
	/**
	 * When true, the next blackTextView tap adds the friend to the blacklist (request 4); when false,
	 * it removes them (request 5). It starts true without asking the server and flips only on a
	 * state 0 reply.
	 */
	private boolean black = true;
	// 好友头像下载配置
	private DisplayImageOptions options;
	/**
	 * This is set only when CommonUtils.isNull rejects the birthdate. Otherwise a non-null
	 * birthdate is shown as empty text.
	 */
	private String birthDay = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
		setContentView(R.layout.myfriend_detail);
		initView();
	}

	/**
	 * 初始化组件数据
	 * 
	 * @Title: initView
	 * 
	 */
	private void initView() {
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_activity_myfriend));

		// 获取我的信息
		me = SharedPreUtil.getInstance().getUser();

		face = (ImageView) findViewById(R.id.face);
		useridTextView = (TextView) findViewById(R.id.useridTextView);
		unameTextView = (TextView) findViewById(R.id.unameTextView);
		sexTextView = (TextView) findViewById(R.id.sexTextView);
		ageTextView = (TextView) findViewById(R.id.ageTextView);
		jobTextView = (TextView) findViewById(R.id.jobTextView);
		hobbyTextView = (TextView) findViewById(R.id.hobbyTextView);
		areaTextView = (TextView) findViewById(R.id.areaTextView);
		industryTextView = (TextView) findViewById(R.id.industryTextView);
		signatureTextView = (TextView) findViewById(R.id.signatureTextView);
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取fid,查询server获取好友信息
		int fid = (int) getIntent().getLongExtra("fid", 0);
		User friendInfo = getFriendInfoDetail(fid);
		if (friendInfo == null) {
			// This is reached only when the first lookup yields null, and the code then relies on
			// the "myFriendInfo" extra being present.
			MyFriendInfo myFriend = (MyFriendInfo) getIntent()
					.getSerializableExtra("myFriendInfo");
			friendInfo = getFriendInfoDetail(myFriend.getFid());
		}
		// With no profile the views keep their layout text, and onClick returns early because
		// fInfo is null.
		if (friendInfo != null) {
			// 加载图片的属性
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.user_img) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.user_img) // 设置图片加载或解码过程中发生错误显示的图片
					.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
					.displayer(new CircleBitmapDisplayer()).build(); // 构建完成
			// 网络异步下载图片
			ImageLoader.getInstance().displayImage(
					HttpUrl.rootjavaUrl + friendInfo.getFace(), face, options);// 使用ImageLoader对图片进行加装！
			// Unlike the other fields, userId gets no "暂无" fallback.
			useridTextView.setText(friendInfo.getUserId());
			unameTextView.setText(friendInfo.getUname() == null ? "暂无"
					: friendInfo.getUname());
			sexTextView.setText(friendInfo.getSex() == null ? "暂无" : friendInfo
					.getSex());
			// 时间戳转化为日期
			if (!CommonUtils.isNull(friendInfo.getBirthdate())) {
				birthDay = DateUtill.TimeStamp2Date(friendInfo.getBirthdate(),
						"yyyy-MM-dd");
			}
			ageTextView.setText(friendInfo.getBirthdate() == null ? "暂无"
					: birthDay);// 生日
			jobTextView.setText(friendInfo.getJob() == null ? "暂无" : friendInfo
					.getJob());
			hobbyTextView.setText(friendInfo.getHobby() == null ? "暂无"
					: friendInfo.getHobby());
			areaTextView.setText(friendInfo.getArea() == null ? "暂无"
					: friendInfo.getArea());
			industryTextView.setText(friendInfo.getIndustry() == null ? "暂无"
					: friendInfo.getIndustry());
			signatureTextView.setText(friendInfo.getSignature() == null ? "暂无"
					: friendInfo.getSignature());
		}

		deleteTextView = (TextView) findViewById(R.id.textView1);
		messageTextView = (TextView) findViewById(R.id.textView2);
		blackTextView = (TextView) findViewById(R.id.textView3);
		deleteTextView.setOnClickListener(this);
		messageTextView.setOnClickListener(this);
		blackTextView.setOnClickListener(this);

		// Each request path sets the listener again, so replies reach this activity even if
		// another listener has been installed on the shared instance since.
		myHttpNet = MyHttpNet.getInstance();
		myHttpNet.setOnBackDataListener(this);
	}

	/**
	 * 根据好友id获取好友的信息
	 * 
	 * @Title: getFriendInfoDetail
	 */
	private User getFriendInfoDetail(int fid) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The server receives the friend id under the key "id", as a string.
		params.put("id", fid + "");
		try {
			String jsonStr = HttpNet.getParamstResult(params,
					HttpUrl.getFriendInfoDetailsByFid());
			JsonResult jsonResult = jsonToEntity.parseJsonResult(jsonStr);
			fInfo = jsonToEntity.jsonToUser(jsonResult.getResult());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The field is returned rather than a local, so a failed call returns whatever an earlier
		// call stored.
		return fInfo;
	}

	@Override
	public void onClick(View v) {
		// No action runs unless both the current user and the loaded friend have a userId.
		if (me.getUserId() == null
				|| (fInfo == null || fInfo.getUserId() == null)) {
			return;
		}
		switch (v.getId()) {
		case R.id.textView1:// 删除好友
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mid", me.getMid() + "");
			// Requests identify the friend by mid, not by the userId checked above.
			map.put("fid", fInfo.getMid() + "");
			myHttpNet.setOnBackDataListener(this);
			// Code 2 sends the reply to the delete branch of setBackData.
			myHttpNet.getAsyBackData(2, map, HttpUrl.deleteFriend, this);
			break;
		case R.id.textView2:
			View view = infalter.inflate(R.layout.send_message_alert, null);
			final EditText messageEdit = (EditText) view.findViewById(R.id.email);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
					.show();
			Button button1 = (Button) view.findViewById(R.id.button1);
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Messages shorter than two characters are refused: "a" shows a toast, while
					// "hi" is sent and closes the dialog.
					if (messageEdit.getText().toString().length() < 2) {
						Toast.makeText(getApplicationContext(), "输入的内容过短",
								Toast.LENGTH_LONG).show();
					} else {
						String titlie = "";
						sendFriendMsg(titlie, messageEdit.getText().toString());
						dialog.dismiss();
					}
				}
			});
			break;// 发消息
		case R.id.textView3:// 加入或解除黑名单
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("mid", me.getMid() + "");
			map1.put("fid", fInfo.getMid() + "");
			myHttpNet.setOnBackDataListener(this);
			// black changes only in setBackData, so exactly one of the two requests is sent on
			// each tap.
			if (black) {
				myHttpNet.getAsyBackData(4, map1, HttpUrl.addFriendToBlack,
						this);
			}
			if (!black) {
				myHttpNet.getAsyBackData(5, map1, HttpUrl.removeFriendFromBlack, this);
			}
			break;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param titlie
	 * @param body
	 */
	protected void sendFriendMsg(String titlie, String body) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fromid", me.getMid() + ""); // 发送方
		map.put("toid", fInfo.getMid() + ""); // 接收方
		// The titlie argument is ignored, and the title is always sent as an empty string.
		map.put("title", "");
		map.put("strBody", body);
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(3, map, HttpUrl.sendMsgToFriend, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.it_is_me_, menu);
		return true;
	}

	@Override
	public void setBackData(int index, String data) {
		// States other than 0 and 1 produce no feedback. A successful delete closes this screen,
		// and the list's onRestart then reloads page 1 without that friend.
		if (index == 2) {
			try {
				JsonResult jr = jsonToEntity.parseJsonResult(data);
				if (jr.getState() == 0) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
					finish();
				}
				if (jr.getState() == 1) {
					Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (index == 3) {
			try {
				JsonResult jr = jsonToEntity.parseJsonResult(data);
				if (jr.getState() == 0) {
					Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
				}
				if (jr.getState() == 1) {
					Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (index == 4) {
			try {
				JsonResult jr = jsonToEntity.parseJsonResult(data);
				if (jr.getState() == 0) {
					Toast.makeText(this, "加入黑名单成功", Toast.LENGTH_LONG).show();
					// After a state 0 reply the next tap removes the friend from the blacklist,
					// and the label changes to match.
					black = false;
					blackTextView.setText("解除黑名单");
				}
				if (jr.getState() == 1) {
					Toast.makeText(this, "加入黑名单失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (index == 5) {
			try {
				JsonResult jr = jsonToEntity.parseJsonResult(data);
				if (jr.getState() == 0) {
					Toast.makeText(this, "解除黑名单成功", Toast.LENGTH_LONG).show();
					// After a state 0 reply the next tap adds the friend to the blacklist again.
					black = true;
					blackTextView.setText("加入黑名单");
				}
				if (jr.getState() == 1) {
					Toast.makeText(this, "解除黑名单失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
