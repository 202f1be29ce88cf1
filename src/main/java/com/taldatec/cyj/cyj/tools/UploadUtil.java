/*
 * Uploads one file as multipart form data on a new thread through SocketHttpRequester.post and
 * reports to a listener. The listener hears initUpload with the file size, then onUploadProcess
 * with the full size only after a successful post, and last onUploadDone with 1 or 3. A lazily
 * created shared instance holds the listener, so setOnUploadProcessListener has to come before
 * uploadFile. All callbacks run on the upload thread.
 */
package com.taldatec.cyj.cyj.tools;

import com.taldatec.cyj.cyj.Entity.FormFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import AsyncNetWork.SocketHttpRequester;

/**
 * 上传一个文件：在自己的线程里以 multipart/form-data 发出，文件放在 fileKey 名下，
 * 经监听器报告文件大小、已上传大小和结果
 */
public class UploadUtil {
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public interface OnUploadProcessListener {
		/** responseCode：1 成功，3 上传失败 */
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(String filePath, final String fileKey, final String requestUrl, final Map<String, String> param) {
		// Read once here, so a listener set after this call does not change where this upload
		// reports.
		final OnUploadProcessListener listener = onUploadProcessListener;
		final File file = new File(filePath);
		new Thread() {
			@Override
			public void run() {
				// file.length() is 0 for a missing file, and the cast to int limits sizes to about
				// 2 GB.
				listener.initUpload((int) file.length());
				boolean ok = false;
				try {
					// param is copied into a fresh map of the type post takes, and null becomes an
					// empty map. The file goes under fileKey with its own name and type
					// image/pjpeg.
					ok = SocketHttpRequester.post(requestUrl, param == null ? new HashMap<String, Object>() : new HashMap<String, Object>(param),
							new FormFile[] { new FormFile(file.getName(), file, fileKey, "image/pjpeg") });
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An exception from post leaves ok false, so it ends with code 3 just like a
				// refused upload.
				if (ok) {
					listener.onUploadProcess((int) file.length());
				}
				listener.onUploadDone(ok ? 1 : 3, ok ? "上传成功" : "上传失败");
			}
		}.start();
	}
}
