/*
 * Detects a shake through the accelerometer and fetches a matching video. The sensor listener is
 * registered only between onResume and onPause. When any axis passes the threshold, it vibrates
 * and posts SENSOR_SHAKE to the handler, which runs getShakeVideoThread. That worker calls the
 * server, stores the parsed result in entity and posts a result code back. The handler shows a
 * toast for codes 0 and -40, and for 40 calls afterShake, which opens PlayActivity with the ids
 * held in entity.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

/**
 * 摇一摇
 */
public class ShakeActivity extends Activity {
	
	private SensorManager sensorManager;	// 传感器管理对象
	private Vibrator vibrator; // 震动器
	private static final int SENSOR_SHAKE = 10; // 摇一摇的消息标识
	private View progressView;
	private getShakeVideoThread thread ;
	
	private VideoEntity entity;
	
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			  // Readings are in m/s² and include gravity, so a phone at rest reads about 9.8 on
			  // one axis. A threshold of 19 needs roughly twice that: |x| = 20 triggers, while z =
			  // 9.8 alone does not. Every reading above the threshold vibrates and posts its own
			  // message.
			  int medumValue = 19;// 判定为摇动的加速度阈值
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
				// 摇动手机后，再伴随震动提示~~
				vibrator.vibrate(200);

				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shake);
		
		CommonUI.getCommonUI().backEvent(this, "摇一摇"); // 点击返回键，回到上个页面
		
		progressView = findViewById(R.id.progress);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		thread = new getShakeVideoThread();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregistering here stops shake detection and message posting while the screen is not in
		// front.
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Hides the shake hint, shows progress and runs the search, reused for every
				// shake, on a thread of its own, off the main thread.
				case SENSOR_SHAKE:
					Toast.makeText(ShakeActivity.this, "正在搜索视频！", Toast.LENGTH_SHORT).show();
					findViewById(R.id.shaking).setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
					new Thread(thread).start();
					break;
				// 40 means the server returned a video with a non-zero id; the worker set entity
				// before it sent this message.
				case 40:
					afterShake();
					break;
				// 0 also arrives when the request or the parsing throws, because the worker's
				// empty catch leaves msg.what at its default of 0.
				case 0:
					Toast.makeText(ShakeActivity.this, "暂无相关视频，稍后再试！", Toast.LENGTH_SHORT).show();
					handler.removeCallbacks(thread);
					progressView.setVisibility(View.GONE);
					break;
				case -40:
					Toast.makeText(ShakeActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
					progressView.setVisibility(View.GONE);
					handler.removeCallbacks(thread);
					break;
			}
		}
	};
	public class getShakeVideoThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			try {
				String data = HttpNet.getResult(HttpUrl.getVideoAfterShake()) ;
				if ( data== null) {
					// A null response from HttpNet.getResult is reported as a network failure.
					msg.what = -40;
				} else {
					entity = jsonToEntity.getShakeVideoEntity(data) ;
					if (entity.getVideoId() != 0) {
						msg.what = 40;
					}
					if (entity.getVideoId() == 0) {
						msg.what = 0;
					}
				}
			} catch (Exception e) {
			}
			handler.sendMessage(msg);
			handler.removeCallbacks(thread);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shake, menu);
		return true;
	}
	
	
	
	protected void afterShake() {
		handler.removeCallbacks(thread);
		progressView.setVisibility(View.GONE);
		// The shake hint is shown again so the screen is ready for another shake when the user
		// comes back from playback.
		findViewById(R.id.shaking).setVisibility(View.VISIBLE);
		Intent intent = new Intent(ShakeActivity.this, PlayActivity.class);
		// Both ids are turned into String by concatenation, so PlayActivity receives them as
		// string extras.
		intent.putExtra("typeId", entity.getTypeid()+"");
		intent.putExtra("videoId", entity.getVideoId()+"");
		startActivity(intent);
	}
}
