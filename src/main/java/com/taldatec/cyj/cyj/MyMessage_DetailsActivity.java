/*
 * Displays one received message, passed in as the serialized "myMessage" extra, and lets the user
 * reply to its sender. onCreate runs initView to bind the views and then initData to fill them,
 * and initData also wires the reply button. The reply button opens a dialog whose send button
 * calls sendFriendMsg. That method posts through a fresh MyHttpNet with its own listener, so
 * replies never pass through a shared callback.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyMessageInfo;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DateUtill;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MyMessage_DetailsActivity extends Activity {
	//全局variable
	private TextView myTitleTextView;//标题
	private TextView myTimeTextView;//时间
	private TextView myDespTextView;//内容描述
	
	private SeekBar seekbar;//进度条
	private LayoutInflater infalter;
	
	private MyMessageInfo myMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage_detail);
		//加载组件
		initView();
		//初始化数据对象
		initData();
	}
	/**
	 * 加载组件 
	 * @Title: initView 
	 */
	private void initView(){
		//加载Title组件
		CommonUI.getCommonUI().backEvent(this,getResources().getString(R.string.title_activity_mymessage));
		myTitleTextView = (TextView) findViewById(R.id.myMessageTitleTextView);
		myTimeTextView = (TextView) findViewById(R.id.myMessageTimeTextView);
		myDespTextView = (TextView) findViewById(R.id.myMessageDespTextView);
		
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		infalter = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	/**
	 * 初始化数据对象 
	 * @Title: initData 
	 */
	private void initData() {
		// 接收传递过来的myMessage对象，并对组件赋值
		myMessage = (MyMessageInfo) getIntent().getSerializableExtra("myMessage");
		// This requires the "myMessage" extra, and the title reads as the sender name, a colon and
		// the subject.
		myTitleTextView.setText(myMessage.getUname()+":"+myMessage.getSubject());
		
		//转化发送时间
		myTimeTextView.setText(DateUtill.TimeStamp2Date(myMessage.getSendtime()+"", "yyyy-MM-dd HH:mm"));
		// Html.fromHtml followed by toString keeps only the plain text, so markup in the message
		// is not rendered.
		myDespTextView.setText(Html.fromHtml(myMessage.getMessage()).toString());
		
		findViewById(R.id.huifu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = infalter.inflate(R.layout.send_message_alert, null);
				final EditText messageEdit = (EditText)view.findViewById(R.id.email);
				
				final AlertDialog dialog = new AlertDialog.Builder(MyMessage_DetailsActivity.this)
				.setView(view).show();
				
				Button button1 = (Button)view.findViewById(R.id.button1);
				button1.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View view) {
						// Input shorter than two characters is refused, the same rule the friend
						// detail screen applies.
						if(messageEdit.getText().toString().length() < 2){
							Toast.makeText(getApplicationContext(),
									"输入的内容过短",Toast.LENGTH_LONG).show();
						}else{
							String titlie = "";
							sendFriendMsg(titlie,messageEdit.getText().toString());
							dialog.dismiss();
						}
					}
				});
			}
		});
	}
	/**
	 * 点击回复时发送消息给指定用户
	 * @param titlie
	 * @param body
	 */
	protected void sendFriendMsg(String titlie, String body) {
		//调用发送中间层
		MyHttpNet  myHttpNet = new MyHttpNet();
		// The reply swaps the original ids, so it goes from the recipient back to the sender.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fromid", myMessage.getToid() + ""); //回复方为原消息的接收者
		map.put("toid", myMessage.getFromid() + ""); //发给原消息的发送者
		map.put("title","");
		map.put("strBody", body);
		myHttpNet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {	
			// Only one request is sent through this instance, so the index is not checked.
			@Override
			public void setBackData(int index, String data) {
				try {
						JsonResult jr = jsonToEntity.parseJsonResult(data);
						if(jr.getState()  == 0){
							Toast.makeText(MyMessage_DetailsActivity.this,"发送成功",Toast.LENGTH_LONG).show();
						}
						if(jr.getState() == 1){
							Toast.makeText(MyMessage_DetailsActivity.this,"发送失败",Toast.LENGTH_LONG).show();
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Code 3 is the same send-message code used by MyFriendInfo_DetailsActivity.
		myHttpNet.getAsyBackData(3,map,HttpUrl.sendMsgToFriend,this);
	}
}
