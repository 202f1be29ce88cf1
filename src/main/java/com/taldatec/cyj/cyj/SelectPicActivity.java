/*
 * Lets the user pick an image from the gallery or take a photo. The result is copied into a new
 * JPEG in the app's cache directory, and its path is returned as "picUrl" with RESULT_OK. The
 * cancel button, or any other clicked view, just finishes. A cancelled or empty picker result
 * returns early and keeps this screen open.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.welrera.hg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选一张图片或拍一张照片，把本地文件路径放在 picUrl 里返回
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	/**
	 * The request codes tell onActivityResult whether to read a camera bitmap or copy a gallery
	 * stream.
	 */
	private static final int FROM_ALBUM = 1;
	private static final int FROM_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.album).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FROM_ALBUM);
			break;
		case R.id.camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FROM_CAMERA);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No finish on this path, so the chooser stays visible after a cancelled pick.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The millisecond timestamp gives each pick its own file name in the cache directory.
		File file = new File(getCacheDir(), "pic" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			// With no output file requested, the camera returns only a small bitmap under the
			// extra "data", which is written as JPEG at quality 90.
			if (requestCode == FROM_CAMERA) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which stops the copy; each chunk is at
				// most 4096 bytes.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("picUrl", file.getPath()));
		} catch (Exception e) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
