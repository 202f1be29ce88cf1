/*
 * Reads QR codes from the camera preview. The camera opens in onResume, after asking for camera
 * permission on Android 6 and later, and is released in onPause; the preview surface arrives
 * separately through the SurfaceHolder callbacks. Preview starts from whichever of openCamera or
 * surfaceCreated runs second, since it needs both the camera and the holder. Every frame goes to
 * onPreviewFrame. The first decoded text opens MyVipActivationActivity with it under "result" and
 * ends this screen.
 */
package com.taldatec.cyj.cyj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrera.hg.R;

import java.io.IOException;

/**
 * 扫描 VIP 卡的二维码：读出卡号后带着 "result" 重新打开激活页
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * One reader is reused for every frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;
	private SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Below Android 6 the permission is granted at install time, so the camera opens straight
		// away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array means the request was cancelled, which is handled like a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void openCamera() {
		try {
			// Camera.open throws a RuntimeException when the camera is busy or missing, which is
			// caught below.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// If the surface does not exist yet, surfaceCreated starts the preview later.
			if (holder != null) {
				startPreview();
			}
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so that no frame reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Null marks the camera as closed, so surfaceCreated and a second onPause skip it.
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// With no holder, a camera opened later waits for the next surfaceCreated.
		holder = null;
	}

	/** 每一帧预览（NV21）都试着找二维码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The frame size comes from the current preview size. The luminance source reads the whole
		// frame from offset 0,0 with no mirroring, using the Y plane at the start of NV21 data.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// Throws ReaderException when no readable code is found, so this frame is dropped and
			// the next frame is tried.
			String code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			Intent intent = new Intent(this, MyVipActivationActivity.class);
			intent.putExtra("result", code);
			startActivity(intent);
			// finish removes the scanner, so going back from the activation screen does not return
			// here.
			finish();
		} catch (ReaderException e) {
			// 这一帧里没有可读的二维码
		}
	}
}
