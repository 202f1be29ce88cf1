/*
 * Logs the user out automatically after a fixed delay once the service is started. onStartCommand
 * reads the stored user and creates a handler on the thread that calls it. It then posts a delayed
 * task that starts an ExitThread. The thread sends the user's mid to the exit URL and turns the
 * response state into a Message code. It posts that Message back to the handler, which shows a
 * toast and, on code 0, clears the stored user, opens LoginActivity and stops the service.
 */
package com.taldatec.cyj.cyj.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.LoginActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出应用 后台service
 * @ClassName: MySerVice 
 * @Description:服务 后台定时任务
 */
public class MySerVice extends Service {
	public static final String TAG = "MyService";// 服务标签
	private ExitThread exitThread;// 将线程定义成员变量，
	private User user;// 用户
	private HandlerExtension handler;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() executed");
		// Read on every start; ExitThread dereferences this field when the delay ends, so a stored
		// user must exist by then.
		user = SharedPreUtil.getInstance().getUser();
		// Each start replaces this field and posts its own delayed task, so every worker thread
		// sends its result to whichever handler was created last.
		handler = new HandlerExtension();
		// 发送空闲，另其登出，服务结束，跳到登录界面
		handler.postDelayed(new Runnable() {// 创建一个Runnable， 即实时子线程
			public void run() {
				exitThread = new ExitThread();
				exitThread.start();// 运行该方法得到jsonresult
			}

		}, 288000000L);// 延时 288000000ms（80小时）
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class ExitThread extends Thread {
		public void run() {

			Looper.prepare();// 初始化looper

			Map<String, Object> map = new HashMap<String, Object>();// 系统与服务器交互的数据存储在map中
			map.put("mid", user.getMid() + "");
			String jsonResults = null;
			// A new Message has what 0, so if the request throws, or the state is neither 0 nor 1,
			// the handler still takes the normal-exit branch.
			Message msg = new Message();// 用于发送消息
			try {
				jsonResults = HttpNet.getParamstResult(map, HttpUrl.exitApp());
				if (null == jsonResults) {
					msg.what = -1;// 服务器错误
				} else {
					JsonResult jsonResult = jsonToEntity
							.parseJsonResult(jsonResults);
					int state = jsonResult.getState();
					System.out.println("jsonresult:" + jsonResult);
					if (0 == state) {
						msg.what = 0;// 正常退出
						handler.removeCallbacks(exitThread);
					}
					if (1 == state) {
						msg.what = 1;// 服务器错误
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sending through the handler moves the result onto the handler's thread, where the
			// toast and startActivity calls run.
			handler.sendMessage(msg);// 发送信息 全局变量
		}
	}

	@SuppressLint("HandlerLeak")
	private class HandlerExtension extends Handler {
		public void handleMessage(Message msg) {// 处理线程消息
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), "正常退出",
						Toast.LENGTH_SHORT).show();
				SharedPreUtil.getInstance().DeleteUser();
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// The activity is started from the application context rather than an activity, so
				// it needs its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				// The service only stops on code 0; after codes -1 or 1 it stays alive with no
				// further exit scheduled.
				stopSelf();
			}
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "服务器错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
