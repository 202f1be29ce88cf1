/*
 * Shows a share sheet whose icons send the title, description, link and image URL from the
 * launching Intent to WeChat chat, WeChat Moments, Weibo, QQ or Qzone, and closes when anything
 * else is tapped. onCreate must set up the WeChat and Weibo APIs and the Tencent instance before
 * initView wires the click listeners, because every handler in onClick reads those fields. WeChat
 * shares go through ShareTool, and QQ and Qzone shares are built as Bundles for the Tencent SDK. A
 * Weibo result comes back through onNewIntent into onResponse, a Qzone result through
 * qZoneShareListener, and success on either closes the screen.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.welrera.hg.R;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.tools.ShareTool;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class ShareActivity extends Activity implements View.OnClickListener , IWeiboHandler.Response{

	
	/**
	 * The shareType values pick which media object sendMultiMessage attaches and which text
	 * template getSharedText formats.
	 */
	private static final int IS_WEB_SHARE=1;
	
	private static final int IS_VIDEO_SHARE=2;
	
	/**
	 * mShareType is compared only with SHARE_CLIENT here, and only SHARE_CLIENT lets sendMessage
	 * and sendMultiMessage reach the Weibo client.
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	
	/** 微信分享接口实例 */
	private IWXAPI wxApi;
	

	
	private RelativeLayout container;//background
	private ImageView qqButton;
	private ImageView wechatMomentsButton;
	private ImageView qzoneButton;
	private ImageView weixin;
	private ImageView sina;
	
	/**
	 * These start as empty strings, but onCreate replaces them with getStringExtra results, which
	 * are null for any extra the Intent lacks.
	 */
	private String shareUrl="";
	private String title="";
	private String description="";
	private String imgUrl="";
	/**
	 * This holds bit flags that qqShare passes as SHARE_TO_QQ_EXT_INT and tests for its hint
	 * toasts. No code here changes it from 0, so neither hint shows.
	 */
	private int mExtarFlag = 0;
	
	private Tencent mTencent;
	
	/** 微博分享接口实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    
    private int mShareType = SHARE_CLIENT;
    private int shareType=IS_WEB_SHARE;
 
	/** QQ空间分享回调 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(ShareActivity.this, "onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		// The WeChat API object is created and then registered with the same app id, before any
		// share call can use wxApi.
		wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		// 创建微博分享接口实例
       mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

       // 注册第三方应用到微博客户端中
       mWeiboShareAPI.registerApp();
       
       
       // On recreation from saved state, any Weibo response in the launching Intent is handled
       // right away so that onResponse still runs. A fresh start has no saved state and skips this
       // step.
       if (savedInstanceState != null) {
           mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
       }
       
		shareUrl=this.getIntent().getStringExtra("shareUrl");
		description=this.getIntent().getStringExtra("description");
		// The raw description is passed through CommonUtils.getShareDesp once here, so every share
		// path uses the processed text.
		description=CommonUtils.getShareDesp(description);
		title=this.getIntent().getStringExtra("title");
		imgUrl=this.getIntent().getStringExtra("imgUrl");
		// mTencent must exist before qqShare or qqFShare can run.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		initView();
		Log.i("test", "share title:"+title+" des:"+description+" shareUrl:"+shareUrl+" imgUrl:"+imgUrl);
	}
	
	/** 初始化界面 */
	private void initView() {
		
		// The background container has no case of its own in onClick, so a tap on it reaches the
		// default branch and closes the sheet.
		container = (RelativeLayout) findViewById(R.id.container);
		container.setOnClickListener(this);
		qqButton = (ImageView) findViewById(R.id.qQ);
		qqButton.setOnClickListener(this);
		qzoneButton = (ImageView) findViewById(R.id.qQFF);
		qzoneButton.setOnClickListener(this);
		weixin = (ImageView) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		wechatMomentsButton = (ImageView) findViewById(R.id.wF);
		wechatMomentsButton.setOnClickListener(this);
		sina = (ImageView) findViewById(R.id.sina);
		sina.setOnClickListener(this);
	}
	
	/** 通过微信分享网页
	 * @param shareflag 0:微信 其他:微信朋友圈
	 */
	private void wechatShare(int shareflag){
		// The thumbnail is the launcher icon, not imgUrl. shareflag 0 targets a chat session and
		// any other value, for example 1, targets Moments.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumBitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareflag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.weixin:
			// Unlike the Weibo and QQ paths, both WeChat cases also hand imgUrl to ShareTool.
			ShareTool.shareToWeixin(this, title, description, shareUrl, imgUrl);
			break;
			
		case R.id.wF:
			ShareTool.shareToWeixinPYQ(this, title, description, shareUrl, imgUrl);
			break;

		case R.id.sina:
			TextObject textObject=new TextObject();
			textObject.text =title+" "+description+shareUrl;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = textObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(ShareActivity.this, request);
			
			break;
		case R.id.qQ:
			qqShare();
			break;
			
		case R.id.qQFF:
			qqFShare();
			break;
		default:
			finish();
			break;
		}
	
		
	}
	
	/**
	 * Builds an image-and-text Qzone share. Its image list holds one fixed URL, not imgUrl.
	 */
	public void qqFShare() {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QQ_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);//标题
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);//摘要
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);//内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = "https://mmbiz.qlogo.cn/mmbiz/PugCX4u3UtK2bcXBRcorcywx1XzfKRSk7C4oPSUbicbNfTlZW6uwib4lmHvz1HHZPwI2Q1QxGJpvh7URZn0I16icg/0";
        imageUrls.add(imageUrl);
        
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        doShareToQzone(params);
    }
	
	/**
	 * Builds a default QQ share with title, link, summary and the app name from string resources.
	 */
	public void qqShare(){
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
		
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);// 内容地址

		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);// 摘要

		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));// 应用名称

		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		// The auto-open flag is checked first, so if both flags are set only the first hint shows.
		if ((mExtarFlag & QQShare.SHARE_TO_QZONE_FLAG_QZONE_AUTO_OPEN) != 0) {
			Toast.makeText(this, "在好友选择列表会自动打开分享到qzone的弹窗~~~", Toast.LENGTH_SHORT)
					.show();
		} else if ((mExtarFlag & QQShare.SHARE_TO_QZONE_FLAG_QZONE_ITEM_HIDE) != 0) {
			Toast.makeText(this, "在好友选择列表隐藏了qzone分享选项~~~", Toast.LENGTH_SHORT)
					.show();
		}

		doShareToQQ(params);
		
	}
	
	private void doShareToQQ(Bundle params) {
		// No listener is passed here, so no QQ share result reaches this activity.
		mTencent.shareToQQ(this, params, null);
	}
	
    private void doShareToQzone(final Bundle params) {
    	// The Runnable's own this is the Runnable, so the activity is captured first and then
    	// passed to shareToQzone from the new thread.
    	final Activity activity=this;
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    			mTencent.shareToQzone(activity, params, qZoneShareListener);
    		}
    	}).start();
    }
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从微博分享返回到当前应用时，在此接收微博客户端返回的数据，
        // 并触发 {@link IWeiboHandler.Response#onResponse}
       mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
     * 接收微博客户端返回的分享结果。
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success closes the screen. A cancel keeps the screen open. A failure shows errMsg. Any
        // other code is ignored.
        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            finish();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this, 
            		getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
            		Toast.LENGTH_LONG).show();
            break;
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @see {@link #sendMultiMessage}
     */
    private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
            boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        // Nothing is sent unless mShareType is SHARE_CLIENT. An unsupported client gets a toast,
        // while a supported client reporting a version below 10351, for example 10350, gets
        // neither a request nor a message.
        if (mShareType == SHARE_CLIENT) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                if (supportApi >= 10351) {
                    sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
                } 
            } else {
                Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
            }
        } 
    }
    
    /**
     * 第三方应用发送多条消息到微博，唤起微博分享界面。
     * 媒体对象（网页或视频）由 shareType 决定。
     *
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
            boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text and image are optional, each added only when its flag is true.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        
        // IS_WEB_SHARE attaches a webpage object and IS_VIDEO_SHARE a video object. Any other
        // shareType leaves mediaObject unset, and the hasWebpage and hasVideo flags play no part
        // here.
        if (shareType==IS_WEB_SHARE) {
            weiboMessage.mediaObject = getWebpageObj();
		}
        
        if (shareType==IS_VIDEO_SHARE) {
			weiboMessage.mediaObject = getVideoObj();
		}
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        // This repeats the SHARE_CLIENT test, so the method sends nothing for any other
        // mShareType.
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(this, request);
        }
    }
    
    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }
    private String getSharedText() {
        // With no matching shareType, the plain text template is returned without formatting. The
        // web and video templates are formatted with title and shareUrl in that order.
        String format = getString(R.string.weibosdk_demo_share_text_template);
        String text = format;
        if (shareType ==  IS_WEB_SHARE) {
            format = getString(R.string.weibosdk_demo_share_webpage_template);
            text = String.format(format, title,shareUrl);
        }
        if (shareType ==  IS_VIDEO_SHARE) {
            format = getString(R.string.weibosdk_demo_share_video_template);
            text = String.format(format, title,shareUrl);
        }
       
        return text;
    }
  /**
  * 创建图片消息对象。
  *
  * @return 图片消息对象。
  */
 private ImageObject getImageObj() {
     ImageObject imageObject = new ImageObject();
     // The image is always the launcher icon, whatever imgUrl holds.
     Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
     imageObject.setImageObject(bitmap);
     return imageObject;
 }
 
  /**
  * 创建多媒体（网页）消息对象。
  *
  * @return 多媒体（网页）消息对象。
  */
  private WebpageObject getWebpageObj() {
      WebpageObject mediaObject = new WebpageObject();
      // Each call makes a new GUID, so two calls never produce objects with the same identify
      // value.
      mediaObject.identify = Utility.generateGUID();
      mediaObject.title = title;
      mediaObject.description = description;
      
      // 设置缩略图
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
      mediaObject.setThumbImage(bitmap);
      mediaObject.actionUrl = shareUrl;
      mediaObject.defaultText = "Webpage 默认文案";
      return mediaObject;
  }
  
  /** 视频分享
	 * @return 多媒体（视频）消息对象。
	 */
	private VideoObject getVideoObj() {
		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = title;
		videoObject.description = description;
		
		// 设置缩略图
		 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		 videoObject.setThumbImage(bitmap);
		
		System.out.println("shareurl:"+shareUrl);
		// Only title, description and actionUrl come from the Intent. The data URLs, duration and
		// default text are fixed.
		videoObject.actionUrl = shareUrl;
		videoObject.dataUrl = "www.weibo.com";
		videoObject.dataHdUrl = "www.weibo.com";
		videoObject.duration = 10;
		videoObject.defaultText = "Vedio 默认文案";
		return videoObject;
	}

}
