/*
 * Shares a web page link through the WeChat SDK, either to a chat or to the timeline. Both public
 * methods pass the same arguments to share and differ only in the scene. share registers the app
 * id, wraps the url in a webpage message with title, description and a 100×100 thumbnail, and
 * sends it. When the send fails, a toast says WeChat is not installed. The thumbnail is the image
 * loader's disk-cached copy of imgUrl, or the launcher icon when there is none.
 */
package com.taldatec.cyj.cyj.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrera.hg.R;

import java.io.File;

/**
 * 分享网页到微信好友和朋友圈
 */
public class ShareTool {
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	public static void shareToWeixin(Activity ctx, String title, String description, String url, String imgUrl) {
		share(ctx, title, description, url, imgUrl, SendMessageToWX.Req.WXSceneSession);
	}

	public static void shareToWeixinPYQ(Activity ctx, String title, String description, String url, String imgUrl) {
		share(ctx, title, description, url, imgUrl, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void share(Activity ctx, String title, String description, String url, String imgUrl, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, WECHAT_APP_ID);
		api.registerApp(WECHAT_APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb(ctx, imgUrl));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags each request with the current time in milliseconds.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		// Any false result from sendReq is reported with the not-installed toast, whatever the
		// cause.
		if (!api.sendReq(req)) {
			Toast.makeText(ctx, "您还没有安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/** 已缓存的分享图片，没有时用应用图标 */
	private static Bitmap thumb(Activity ctx, String imgUrl) {
		// Only an already cached file is used and nothing is downloaded here, so an image the
		// image loader has not yet fetched falls back to the icon. A null imgUrl goes straight to
		// the icon.
		File file = imgUrl == null ? null : DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
		Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
		}
		// Scaled to exactly 100×100 with filtering, whatever the source's aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, 100, 100, true);
	}
}
