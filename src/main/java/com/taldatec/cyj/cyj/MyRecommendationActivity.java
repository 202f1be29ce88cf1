/*
 * Lets the signed-in user share an invitation carrying their recommend code to Weixin chat and
 * Moments through ShareTool, to Weibo through the Sina share API, and to QQ and Qzone through the
 * Tencent SDK. It also opens the referral statistics screen. onCreate registers the Weibo API and
 * builds the title, description, share URL and share text from the stored user. initView then
 * colors the code inside the invitation text and routes the five share icons and the statistics
 * button to onClick. Weibo replies come back through onNewIntent into onResponse, and QQ and Qzone
 * replies come through the two IUiListener fields; a successful share closes the activity.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.ShareTool;
import com.taldatec.cyj.cyj.wxapi.AndroidShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Description: 我的推荐
 */
public class MyRecommendationActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private ImageView weixinImageView, xinlangImageView, tengxunImageView,tengxunSpaceImageView,
            weixinFriendImageView;
    private TextView invitationCodeTextView;

    /**
     * title is the app name, description a fixed invitation line and shareUrl the landing page
     * from getShareUrl; all three are set once in onCreate before initView reads them.
     */
    private String title, description, shareUrl;
    private int mExtarFlag = 0;
    /**
     * Static, so it is shared by every instance and rewritten with the current user's code on each
     * onCreate.
     */
    private static String shareText = "";

    private User user;
    private IWeiboShareAPI mWeiboShareAPI =  null;
    /**
     * sendMessage and sendMultiMessage act only in SHARE_CLIENT mode; any other value makes both
     * do nothing.
     */
    private int mShareType = SHARE_CLIENT;
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    /**
     * Assigned only here, so the Weibo helpers pick the webpage media object and the webpage text
     * template.
     */
    private int shareType = IS_WEB_SHARE;
    private AndroidShare as;

    private Tencent mTencent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myrecommendation);

        // Registration happens before any request or response handling below uses this API.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // When the activity is recreated with saved state, a pending Weibo reply in the launching
        // intent reaches onResponse here; later replies arrive through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
        // The stored user must be non-null, because its name and code feed shareUrl, shareText and
        // the invitation text.
        user = SharedPreUtil.getInstance().getUser();
        title = getResources().getString(R.string.app_name);
        description = "亲，餐饮人都在这里，你也一起来吧！";
        // getShareUrl also assigns the field itself; the returned string is the same value.
        shareUrl = getShareUrl();
        shareText = "免费看视频了，立即打开你的餐饮界APP。注册时输入我的邀请码"+user.getRecommendCode()+"，并绑定手机号，就可以免费学习啦！";

        initView();

    }

    /**
     * 获取分享url
     *
     * @return
     */
    private String getShareUrl() {
        try {
            // The name is percent-encoded as UTF-8 so non-ASCII characters survive in the query
            // string; for example "a b" becomes "a+b".
            String name = URLEncoder.encode(user.getUname(), "utf-8");
            shareUrl = HttpUrl.webroot + "a/share.html?name=" + name + "&code=" + user.getRecommendCode();

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, the previous shareUrl (null on the first call) would be returned.
            e.printStackTrace();
        }
        return shareUrl;
    }


    /**
     * 初始化控件
     */
    public void initView() {
        CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_myrecommendation));

        invitationCodeTextView = (TextView) findViewById(R.id.invitationCodeTextView);
        String preDesp = getResources().getString(R.string.myrecommend_desp_pre);
        String desp = preDesp + user.getRecommendCode() + getResources().getString(R.string.myrecommend_desp_after);
        // Worked example: with a 6-character prefix and code "AB12", the suffix starting with
        // ",并绑" puts end at 10, so indexes 6 to 10 (exactly the code) turn red. If the suffix
        // lacked ",并绑", indexOf would return -1 and setSpan would throw.
        int end = desp.indexOf(",并绑");
        SpannableStringBuilder style = new SpannableStringBuilder(desp);
        style.setSpan(new ForegroundColorSpan(Color.RED), preDesp.length(), end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        invitationCodeTextView.setText(style);

        weixinImageView = (ImageView) findViewById(R.id.weixinImageView);//微信
        xinlangImageView = (ImageView) findViewById(R.id.xinlangImageView);//微博
        tengxunImageView = (ImageView) findViewById(R.id.tengxunImageView);//QQ
        weixinFriendImageView = (ImageView) findViewById(R.id.weixinFriendImageView);//微信朋友圈
        tengxunSpaceImageView = (ImageView) findViewById(R.id.tengxunSpaceImageView);//QQ Space

        weixinImageView.setOnClickListener(this);
        xinlangImageView.setOnClickListener(this);
        tengxunImageView.setOnClickListener(this);
        weixinFriendImageView.setOnClickListener(this);
        tengxunSpaceImageView.setOnClickListener(this);
        findViewById(R.id.recommendSelect).setOnClickListener(this);

        as = new AndroidShare(this, title + ":" + shareUrl, "");
        // The AndroidShare helper receives "title:shareUrl" as its text and an empty image path.
        as.init(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinImageView://微信
                // Weixin chat and Moments both get the fixed "餐饮界" title, shareText and shareUrl,
                // with no image.
                ShareTool.shareToWeixin(this, "餐饮界", shareText, shareUrl, null);
                break;
            case R.id.weixinFriendImageView://微信朋友圈
                ShareTool.shareToWeixinPYQ(this, "餐饮界", shareText, shareUrl,null);
                break;
            case R.id.xinlangImageView://微博
                // Weibo here sends a text-only message (shareText followed by shareUrl) straight
                // to the client rather than through sendMessage; the reply arrives later in
                // onResponse.
                TextObject textObject = new TextObject();
                textObject.text = shareText + shareUrl;
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = textObject;
                SendMultiMessageToWeiboRequest smr = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds serves as this request's transaction id.
                smr.transaction = String.valueOf(System.currentTimeMillis());
                smr.multiMessage = weiboMessage;
                mWeiboShareAPI.sendRequest(this, smr);
                break;
            case R.id.tengxunImageView://QQ
                qqShare();
                break;
            case R.id.tengxunSpaceImageView://QQ_SPACE
                qqFShare();
                break;
            case R.id.recommendSelect://我的邀请
                // Opens the referral statistics screen, which loads its own figures.
                startActivity(new Intent(this, MyRecommendation_Select_Activity.class));
                break;
        }
    }

    private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
            boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        // Sends only when the installed Weibo client reports API support; a reported level below
        // 10351 sends nothing and shows nothing, while no support at all shows a toast.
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


    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
            boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // Each flag adds one part; with shareType fixed at IS_WEB_SHARE, the media part is the
        // webpage object.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }

        if (shareType == IS_WEB_SHARE) {
            weiboMessage.mediaObject = getWebpageObj();
        }

        if (shareType == IS_VIDEO_SHARE) {
            weiboMessage.mediaObject = getVideoObj();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(this, request);
        }
    }


    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    /**
     * Starts from the plain text template; for the web or video share type, the matching template
     * is filled with two arguments, title first and shareUrl second.
     */
    private String getSharedText() {
        String format = getString(R.string.weibosdk_demo_share_text_template);

        String text = format;

        if (shareType == IS_WEB_SHARE) {
            format = getString(R.string.weibosdk_demo_share_webpage_template);
            text = String.format(format, title, shareUrl);
        }

        if (shareType == IS_VIDEO_SHARE) {
            format = getString(R.string.weibosdk_demo_share_video_template);
            text = String.format(format, title, shareUrl);
        }

        return text;
    }


    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // The launcher icon is decoded anew on each call and attached as the image.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Compared against shareType to choose the Weibo media object and the text template.
     */
    private static final int IS_WEB_SHARE = 1;
    private static final int IS_VIDEO_SHARE = 2;

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID on each call gives every shared object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher);
        mediaObject.setThumbImage(bitmap);
        // Tapping the shared card opens the invitation page.
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = title;
        videoObject.description = description;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher);
        videoObject.setThumbImage(bitmap);

        System.out.println("shareurl:" + shareUrl);

        videoObject.actionUrl = shareUrl;
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }

    /**
     * Handles the QQ chat reply: cancel and error only show a toast, while completion shows the
     * response text and closes this screen.
     */
    IUiListener qqShareListener = new IUiListener()

    {
        @Override
        public void onCancel()

        {
            Toast.makeText(MyRecommendationActivity.this,"取消qq分享",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyRecommendationActivity.this,"分享成功"+response.toString(),Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(MyRecommendationActivity.this,"onError: " + e.errorMessage,Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Same pattern for Qzone: only onComplete finishes the activity.
     */
    IUiListener qZoneShareListener = new IUiListener() {

        @Override
        public void onCancel() {
            Toast.makeText(MyRecommendationActivity.this, "取消分享到朋友圈", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(final UiError e) {
            Toast.makeText(MyRecommendationActivity.this, "onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyRecommendationActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * QQ分享
     */
    public void qqShare() {
        // The QQ card shows title and description, links to shareUrl, uses a fixed remote image
        // and names the app as its source.
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  description);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
                "https://mmbiz.qlogo.cn/mmbiz/PugCX4u3UtK2bcXBRcorcywx1XzfKRSk7C4oPSUbicbNfTlZW6uwib4lmHvz1HHZPwI2Q1QxGJpvh7URZn0I16icg/0");
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // mExtarFlag is passed on as the extra flag and is also tested bit by bit below to pick a
        // hint toast; when both bits are set, the auto-open bit wins over the hide bit.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);

        if ((mExtarFlag & QQShare.SHARE_TO_QZONE_FLAG_QZONE_AUTO_OPEN) != 0) {
            Toast.makeText(this, "在好友选择列表会自动打开分享到qzone的弹窗~~~", Toast.LENGTH_SHORT).show();

        } else if ((mExtarFlag & QQShare.SHARE_TO_QZONE_FLAG_QZONE_ITEM_HIDE) != 0) {
            Toast.makeText(this, "在好友选择列表隐藏了qzone分享选项~~~", Toast.LENGTH_SHORT).show();
        }

        doShareToQQ(params);
    }

    private void doShareToQQ(Bundle params) {
        // The outcome comes back through qqShareListener.
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * QQ空间分享
     */
    public void qqFShare() {
        final Bundle params = new Bundle();
        // The image-text type takes a list of image URLs rather than a single string, so the one
        // fixed image is wrapped in an ArrayList.
        params.putInt(QzoneShare.SHARE_TO_QQ_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE,  title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY,  description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL,  shareUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = "https://mmbiz.qlogo.cn/mmbiz/PugCX4u3UtK2bcXBRcorcywx1XzfKRSk7C4oPSUbicbNfTlZW6uwib4lmHvz1HHZPwI2Q1QxGJpvh7URZn0I16icg/0";
        imageUrls.add(imageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);

        doShareToQzone(params);
    }

    /**
     * The share call runs on a new background thread; params and the activity are final so the
     * Runnable can capture them, and the result reaches qZoneShareListener.
     */
    private void doShareToQzone(final Bundle params) {
        final Activity activity = this;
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
        // A Weibo client reply can relaunch this activity with a new intent; handing that intent
        // on here routes the result to onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success shows a toast and finishes, cancel shows a toast and stays, and failure shows
        // the SDK's error message; any other code is ignored.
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

}
