/*
 * Shows another member's profile and lets the signed-in user follow or unfollow, send a message,
 * or blacklist them. onCreate reads the member id from the "friendId" extra. If logged in, it
 * makes one index-1 request whose reply carries both the profile and the follow state. Every
 * request goes through the shared myHttpNet with this activity as listener, and setBackResult
 * dispatches on the index it echoes back (1 to 6). The follow state lives only in followTextView's
 * text and the blacklist state only in the black flag. Taps do nothing until a profile has loaded.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.CircleBitmapDisplayer;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpNet.OnBackResultDataListener;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DateUtill;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class AddNewFriendActivity extends Activity implements OnBackResultDataListener, OnClickListener {
	/**
	 * me is the stored signed-in user; user is the viewed member, and it stays null until an
	 * index-1 reply parses.
	 */
	private User me = null, user = null;
	private ImageView face;
	private TextView useridTextView;
	private TextView unameTextView;
	private TextView sexTextView;
	private TextView ageTextView;
	private TextView jobTextView;
	private TextView hobbyTextView;
	private TextView areaTextView;
	private TextView industryTextView;
	private TextView signatureTextView;
	private TextView followTextView;
	private TextView messageTextView;
	private TextView blackTextView;
	/**
	 * True means the next tap on blackTextView adds to the blacklist. It starts true whatever the
	 * server holds, and only a state-0 reply to index 4 or 5 flips it.
	 */
	private boolean black = true;
	private HttpNet myHttpNet;
	private DisplayImageOptions options;
	private LayoutInflater infalter;
	/**
	 * Parsed from the "friendId" intent extra and sent as "friendId" in the index-1 request.
	 */
	private int userMid ; //朋友Id
	/**
	 * Set only when the profile's birthdate passes CommonUtils.isNull; otherwise it keeps its
	 * earlier value.
	 */
	private String  birthDay ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_add_new_friend);
		CommonUI.getCommonUI().backEvent(this, "用户详情");
		
		me = SharedPreUtil.getInstance().getUser();
		
		// Integer.parseInt throws on a null or non-numeric extra, so the caller must pass a
		// numeric string.
		userMid = Integer.parseInt(getIntent().getStringExtra("friendId"));
		// When not logged in, no request is made. myHttpNet stays null and user stays null, so
		// onClick's guard keeps every tap away from myHttpNet.
		if(me.getUserId() != null){
			myHttpNet = new HttpNet();
			myHttpNet.setOnBackResultDataListener(this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", me.getMid() + "");
			params.put("friendId", userMid + "");
			myHttpNet.getAsyBackResult(1, params, HttpUrl.isFriend(), this);
		}

		initView();
	}
	private void initView() {
		// Circular avatar with user_img as the fallback for an empty URI or a failed load, cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_img) // 设置图片Uri为空或是错误的时候显示的图片

				.showImageOnFail(R.drawable.user_img) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(false) // default
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888) // default
				.displayer(new CircleBitmapDisplayer()).build();

		face = (ImageView) this.findViewById(R.id.face);
		 useridTextView = (TextView)findViewById(R.id.useridTextView);
		unameTextView = (TextView)findViewById(R.id.unameTextView);
		sexTextView = (TextView)findViewById(R.id.sexTextView);
		ageTextView = (TextView)findViewById(R.id.ageTextView);
		jobTextView = (TextView)findViewById(R.id.jobTextView);
		hobbyTextView = (TextView)findViewById(R.id.hobbyTextView);
		areaTextView = (TextView)findViewById(R.id.areaTextView);
		industryTextView = (TextView)findViewById(R.id.industryTextView);
		signatureTextView = (TextView)findViewById(R.id.signatureTextView);
		// textView1, textView2 and textView3 are the follow, message and blacklist actions handled
		// in onClick.
		followTextView = (TextView) this.findViewById(R.id.textView1);
		messageTextView = (TextView) this.findViewById(R.id.textView2);
		blackTextView = (TextView) this.findViewById(R.id.textView3);
		
		followTextView.setOnClickListener(this);
		messageTextView.setOnClickListener(this);
		blackTextView.setOnClickListener(this);
	}
	/**
	 * 异步添加关注
	 * @param u
	 */
	public void addAsyData(User u) {	
		// Sends the follow request as index 2. It is reached only through onClick, whose guard
		// ensures myHttpNet exists.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mid", me.getMid() + "");
		map.put("fid", u.getMid() + "");
		myHttpNet.setOnBackResultDataListener(this);
		myHttpNet.getAsyBackResult(2, map, HttpUrl.favoriteFriend, this);
	}
	/**
	 * 异步取消关注
	 * @param u
	 */
	public void deleteAysData(User u) {
		// Sends the unfollow request as index 6. The label flips back to "关注" only when that reply
		// has state 0.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("mid", me.getMid()+"");
		map.put("fid", u.getMid()+"");
		myHttpNet.setOnBackResultDataListener(this);
		myHttpNet.getAsyBackResult(6, map, HttpUrl.deleteFriend, this);
	}
	@Override
	public void setBackResult(int index, String data) {
		// A null reply is treated as no network: the toast shows and no index branch runs.
		if(data == null){
			Toast.makeText(this, "未联网，请稍后再试", Toast.LENGTH_LONG).show();
		}
		if (data != null) {
			System.out.println("data:" + data);

			// 获取用户信息并判断是否已关注
			if (index == 1) {
				try {
					JsonResult json = jsonToEntity.parseJsonResult(data);				
					// State 0 means already following, so the label becomes "取消" and the next tap
					// unfollows; state 1 means not following. For any other state the label keeps
					// its layout text, and if that matches neither word, follow taps do nothing.
					int isFriend = json.getState();
					// The user is parsed before the label is set. If parsing throws, user stays
					// null and every button stays inert.
					user = jsonToEntity.jsonToUser(json.getResult());
					initUser();
					if (isFriend == 0) {
						followTextView.setText("取消");
					}
					if (isFriend == 1) {
						followTextView.setText("关注");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// 加关注
			if (index == 2) {
				try {
					JsonResult jr = jsonToEntity.parseJsonResult(data);

					// Only state 0 changes the label; any other state is ignored without a
					// message.
					if (jr.getState() == 0) {
						followTextView.setText("取消");
						Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 发送消息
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
			// 加入黑名单
			if (index == 4) {
				try {
					JsonResult jr = jsonToEntity.parseJsonResult(data);
					if (jr.getState() == 0) {
						Toast.makeText(this, "加入黑名单成功", Toast.LENGTH_LONG).show();
						// After a state-0 add, the next tap on blackTextView sends the removal
						// request (index 5).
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
			// 解除黑名单
			if (index == 5) {
				try {
					JsonResult jr = jsonToEntity.parseJsonResult(data);
					if (jr.getState() == 0) {
						Toast.makeText(this, "解除黑名单成功", Toast.LENGTH_LONG).show();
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
			// Debug output only; it runs for every non-null reply.
			System.out.println("index"+index);
			// Unfollow reply.
			if (index == 6) {
				try {
					JsonResult jr = jsonToEntity.parseJsonResult(data);
					if (jr.getState() == 0) {
						followTextView.setText("关注");
						Toast.makeText(this, "取消关注成功", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void initUser(){
			// The image URL is rootjavaUrl concatenated with the profile's face path.
			ImageLoader.getInstance().displayImage(HttpUrl.rootjavaUrl+user.getFace(), face, options);
			// The inflater is only set once a profile has loaded; the messageTextView branch relies on
			// onClick's user != null check to avoid using it unset.
			infalter = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			useridTextView.setText(user.getUserId());
			unameTextView.setText(user.getUname()==null?"暂无":user.getUname());
			sexTextView.setText(user.getSex()==null?"暂无":user.getSex());
			// 判断生日是否为空并将时间戳转换为日期
			if(!CommonUtils.isNull(user.getBirthdate())){
				 birthDay = DateUtill.TimeStamp2Date(user.getBirthdate(), "yyyy-MM-dd");
			}
			ageTextView.setText(user.getBirthdate() == null ? "暂无" : birthDay);
			jobTextView.setText(user.getJob()==null?"暂无":user.getJob());
			hobbyTextView.setText(user.getHobby()==null?"暂无":user.getHobby());
			areaTextView.setText(user.getArea()==null?"暂无":user.getArea());
			industryTextView.setText(user.getIndustry()==null?"暂无":user.getIndustry());
			signatureTextView.setText(user.getSignature()==null?"暂无":user.getSignature());
	}
	@Override
	public void onClick(View v) {
		// All three checks must pass before any action. user != null also ensures infalter was set
		// in initUser, and me's id ensures myHttpNet was created in onCreate.
		if(me.getUserId()!=null&&user!=null&&user.getUserId()!=null){
		switch (v.getId()) {
		case R.id.textView1://添加或取消关注
			// The follow action is chosen by comparing the label text, so the strings here must
			// match those written in setBackResult.
			if(followTextView.getText().toString().equals("关注")){
				addAsyData(user);
			}
			if(followTextView.getText().toString().equals("取消")){
				deleteAysData(user);
			}
			break;
		case R.id.textView2://点击发消息
			// A fresh dialog is inflated on each tap; it is dismissed only after a successful send
			// call.
			final View view = infalter.inflate(R.layout.send_message_alert, null);
			final EditText messageEdit = (EditText) view.findViewById(R.id.email);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
			Button button1 = (Button) view.findViewById(R.id.button1);
			button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Text shorter than 2 characters is rejected and the dialog stays open for
					// editing.
					if (messageEdit.getText().toString().length() < 2) {
						Toast.makeText(getApplicationContext(), "输入的内容过短", Toast.LENGTH_LONG).show();
						return;
					} else {
						// The title is a single space; only the body comes from the user.
						String titlie = " ";
						sendFriendMsg(titlie,messageEdit.getText().toString());
						dialog.dismiss();
					}
				}
			});
			break;
		case R.id.textView3:
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("mid", me.getMid()+"");
			map.put("fid", user.getMid()+"");
			myHttpNet.setOnBackResultDataListener(this);
			// black is read twice, but nothing changes it until a reply arrives, so one tap sends
			// exactly one request. Taps made before the reply repeat the same request.
			if(black){
				//加入黑名单
				myHttpNet.getAsyBackResult(4, map, HttpUrl.addFriendToBlack, this,false);
			}
			if(!black){
				//解除黑名单
				myHttpNet.getAsyBackResult(5, map, HttpUrl.removeFriendFromBlack, this,false);
			}
			
			break;
		default:
			break;
		}
		}
	}
	/**
	 * Sends the message request as index 3 and is called only from the dialog after the length
	 * check. user must be non-null, which the onClick guard ensures.
	 */
	protected void sendFriendMsg(String titlie,String body) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("fromid", me.getMid()+"");
		map.put("toid", user.getMid()+"");
		map.put("title", titlie);	//标题
		map.put("strBody", body);	 //内容
		myHttpNet.setOnBackResultDataListener(this);
		//发送消息
		myHttpNet.getAsyBackResult(3, map, HttpUrl.sendMsgToFriend, this,false);
	}

}
