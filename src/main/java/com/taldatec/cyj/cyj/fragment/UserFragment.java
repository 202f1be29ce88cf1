/*
 * Shows the signed-in user's profile page: avatar, name, VIP status and an unread-message badge,
 * plus rows that each open another screen. onCreateView inflates the layout and makes this
 * fragment the click listener for the rows. onResume then re-reads the user from SharedPreUtil,
 * fills the header, syncs the badge with the host MainTabActivity and requests fresh user details.
 * setBackData saves the parsed reply back into SharedPreUtil without touching the views, so the
 * new data appears on the next onResume. The host activity must be a MainTabActivity, because
 * onResume casts to it.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.hg.BuyCardActivity;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.It_is_me_Activity;
import com.taldatec.cyj.cyj.MainTabActivity;
import com.taldatec.cyj.cyj.MyFootActivity;
import com.taldatec.cyj.cyj.MyFriendInfoActivity;
import com.taldatec.cyj.cyj.MyPubActivity;
import com.taldatec.cyj.cyj.MyRecommendationActivity;
import com.taldatec.cyj.cyj.MyShopcarActivity;
import com.taldatec.cyj.cyj.MyShufangActivity;
import com.taldatec.cyj.cyj.SearchCategoryResultActivity;
import com.taldatec.cyj.cyj.MyView.CircleBitmapDisplayer;
import com.taldatec.cyj.cyj.MyVipActivationActivity;
import com.taldatec.cyj.cyj.MyWalletActivity;
import com.taldatec.cyj.cyj.MymsgActivity;
import com.taldatec.cyj.cyj.NearbyUserActivity;
import com.taldatec.cyj.cyj.SettingActivity;
import com.taldatec.cyj.cyj.ShakeActivity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * 我的界面
 *
 */
public class UserFragment extends Fragment implements View.OnClickListener,
        MyHttpNet.OnBackDataListener {

    /**
     * Read from SharedPreUtil in onCreateView and again on each onResume, and replaced by
     * setBackData with the server's copy.
     */
    private User user;
    private ImageView headPorImageView;
    private TextView maker;
    /**
     * Assigned in onResume; setMakerUserMessage calls into it when the count is zero, so that
     * method needs onResume to have run first.
     */
    private MainTabActivity acty;

    /**
     * Built in onCreateView with a circular displayer, and with user_img as the fallback for an
     * empty or failed URI.
     */
    private DisplayImageOptions options;

    /**
     * Root of the inflated layout, kept so onResume can look up the badge view after onCreateView
     * has returned.
     */
    private View v;
    private ViewGroup xiugaiLayoutBtn;

    private TextView userNameTxt, userTypeTxt, userDaoqiTxt;
    private ImageView touxiangImg, gerenVip, gerenVip2, qiyeVip,qiyeVip2;

    /**
     * Factory with no arguments; the fragment takes all its data from SharedPreUtil rather than
     * from a Bundle.
     */
    public static UserFragment instance() {
        return new UserFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.user_fragment, container, false);

        user = SharedPreUtil.getInstance().getUser();

        initView(v);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_img)
                .showImageOnFail(R.drawable.user_img).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer()).build();
        return v;
    }

    /**
     * Looks up the header views and wires the edit-profile area and the settings icon to onClick,
     * then passes on to initAfterLogin for the feature rows.
     */
    private void initView(View v) {
        touxiangImg = (ImageView) v.findViewById(R.id.touxiang);
        userNameTxt = (TextView) v.findViewById(R.id.name);
        userTypeTxt = (TextView) v.findViewById(R.id.userType);
        userDaoqiTxt = (TextView) v.findViewById(R.id.time);

        gerenVip = (ImageView) v.findViewById(R.id.gerenVip);
        gerenVip2 = (ImageView) v.findViewById(R.id.gerenVip2);
        qiyeVip = (ImageView) v.findViewById(R.id.qiyeVip);
        qiyeVip2 = (ImageView) v.findViewById(R.id.qiyeVip2);

        xiugaiLayoutBtn = (ViewGroup) v.findViewById(R.id.xgzlLayout);
        xiugaiLayoutBtn.setOnClickListener(this);

        ImageView settingImg =  (ImageView) v.findViewById(R.id.settingImg);
        settingImg.setOnClickListener(this);

        initAfterLogin(v);
    }

    /**
     * Finds the twelve feature rows and sets this fragment as the listener on each; onClick tells
     * them apart by view id.
     */
    private void initAfterLogin(View v) {
        RelativeLayout xiaoxiRel = (RelativeLayout) v.findViewById(R.id.xiaoxi);
        RelativeLayout gouwucheRel = (RelativeLayout) v.findViewById(R.id.gouwuche);
        RelativeLayout qianbaoRel = (RelativeLayout) v.findViewById(R.id.qianbao);
        RelativeLayout fabuRel = (RelativeLayout) v.findViewById(R.id.fabu);
        RelativeLayout shoucangRel = (RelativeLayout) v.findViewById(R.id.shoucang);
        RelativeLayout shufangRel = (RelativeLayout) v.findViewById(R.id.shufang);
        RelativeLayout fujinRel = (RelativeLayout) v.findViewById(R.id.fujin);
        RelativeLayout haoyouRel = (RelativeLayout) v.findViewById(R.id.haoyou);
        RelativeLayout tuijianRel = (RelativeLayout) v.findViewById(R.id.tuijian);
        RelativeLayout erweimaRel = (RelativeLayout) v.findViewById(R.id.erweima);
        RelativeLayout yaoyiyaoRel = (RelativeLayout) v.findViewById(R.id.yaoyiyao);
        RelativeLayout choujiangRel = (RelativeLayout) v.findViewById(R.id.choujiang);

        xiaoxiRel.setOnClickListener(this);
        gouwucheRel.setOnClickListener(this);
        qianbaoRel.setOnClickListener(this);
        fabuRel.setOnClickListener(this);
        shoucangRel.setOnClickListener(this);
        shufangRel.setOnClickListener(this);
        fujinRel.setOnClickListener(this);
        haoyouRel.setOnClickListener(this);
        tuijianRel.setOnClickListener(this);
        erweimaRel.setOnClickListener(this);
        yaoyiyaoRel.setOnClickListener(this);
        choujiangRel.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes saved by other screens, or by setBackData during the
        // previous visit, show up here.
        user = SharedPreUtil.getInstance().getUser();
        //设置头像
        //本地头像
        if(user.getFace() != null && user.getFace().indexOf("local:") != -1){
           // Reached when the face value contains "local:"; substring(6) drops the six characters
           // of that prefix, so "local:/sdcard/a.jpg" becomes the file path "/sdcard/a.jpg" for
           // getBitmap.
           String faceImage =  user.getFace().substring(6);
            Bitmap bm = getBitmap(faceImage);
            touxiangImg.setImageBitmap(bm);
        }else {//网络获取
            // Any other face value is treated as a path under HttpUrl.rootjavaUrl and fetched by
            // ImageLoader with the options from CommonUI.
            ImageLoader.getInstance().displayImage(HttpUrl.rootjavaUrl + user.getFace(), touxiangImg, CommonUI.getCommonUI().getOptions(R.drawable.user_img));
        }
        //设置用户名
        userNameTxt.setText(user.getUname());
        //设置用户会员等级显示
        if(user.getRank() == 12){
            // Rank 12 gets the VIP label and badge, and the expiry line is made visible without
            // new text being written to it.
            userTypeTxt.setText("VIP会员");
            gerenVip.setVisibility(View.VISIBLE);
            gerenVip2.setVisibility(View.GONE);
            // Listeners are replaced on each resume, so this empty one removes the purchase link
            // that an earlier non-VIP resume may have attached.
            userTypeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            userDaoqiTxt.setVisibility(View.VISIBLE);
        }else if(user.getRank() == 11 || user.getRank() == 100){
            // Ranks 11 and 100 also show the expiry date in parentheses after the label.
            userDaoqiTxt.setText("（到期时间："+ user.getExptime()+"）");
            userTypeTxt.setText("VIP会员");
            // setFlags replaces the whole flag set, so 0 clears the underline set for non-VIP
            // users along with any other paint flags.
            userTypeTxt.getPaint().setFlags(0);
            gerenVip.setVisibility(View.VISIBLE);
            gerenVip2.setVisibility(View.GONE);
            userTypeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            userDaoqiTxt.setVisibility(View.VISIBLE);
        }else{
            // Every other rank value gets the purchase link in place of the VIP label.
            userTypeTxt.setText("开通VIP");
            userTypeTxt.getPaint().setFlags(0);
            // The flags are cleared first and then set, which leaves underline as the only paint
            // flag.
            userTypeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            gerenVip.setVisibility(View.GONE);
            gerenVip2.setVisibility(View.VISIBLE);
            userTypeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BuyCardActivity.class);
                    startActivity(intent);
                }
            });
            // INVISIBLE rather than GONE keeps the row's space, so the header does not shift
            // between VIP and non-VIP users.
            userDaoqiTxt.setVisibility(View.INVISIBLE);
        }

        // Looked up here rather than in initView; v is the root view saved in onCreateView.
        maker = (TextView) v.findViewById(R.id.maker);
        acty = (MainTabActivity) getActivity();
        // The badge count comes from the host activity; this call must come after maker and acty
        // are assigned above.
        setMakerUserMessage(acty.getmsgNotRedCount());
        MyHttpNet httpNet = new MyHttpNet();
        httpNet.setOnBackDataListener(this);
        Map<String, Object> params = new HashMap<String, Object>();
        // The member id is sent as a string, so mid 57 becomes "57".
        params.put("id", user.getMid() + "");
        // setBackData ignores its index, so the code 1 here has no effect on how this fragment
        // handles the reply.
        httpNet.getAsyBackData(1, params, HttpUrl.userDetailInfo(),
                getActivity());
    }

    /**
     * Routes each clicked view to its screen by view id; any other id falls through to default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.settingImg://设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.xgzlLayout://修改资料
                intent = new Intent(getActivity(), It_is_me_Activity.class);
                startActivity(intent);
                break;
            case R.id.xiaoxi://消息
                intent = new Intent(getActivity(), MymsgActivity.class);
                startActivity(intent);
                break;
            case R.id.gouwuche://购物车
                intent = new Intent(getActivity(), MyShopcarActivity.class);
                startActivity(intent);
                break;
            case R.id.qianbao://钱包
                intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.fabu://发布
                intent = new Intent(getActivity(), MyPubActivity.class);
                startActivity(intent);
                break;
            case R.id.shoucang://收藏
                intent = new Intent(getActivity(), MyFootActivity.class);
                intent.putExtra("typename", "myfavorites");
                startActivity(intent);
                break;
            case R.id.shufang://书房
                intent = new Intent(getActivity(), SearchCategoryResultActivity.class);
                intent.putExtra("type", "buyarchivesvideo");
                intent.putExtra("id", "0");
                intent.putExtra("titile", "已买课程");
                startActivity(intent);
                break;
            case R.id.erweima://激活vip码
                intent = new Intent(getActivity(), MyVipActivationActivity.class);
                startActivity(intent);
                break;
            case R.id.haoyou://好友
                intent = new Intent(getActivity(), MyFriendInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tuijian://推荐
                intent = new Intent(getActivity(), MyRecommendationActivity.class);
                startActivity(intent);
                break;
            case R.id.fujin://附近
                intent = new Intent(getActivity(), NearbyUserActivity.class);
                startActivity(intent);
                break;
            case R.id.yaoyiyao://摇一摇
                intent = new Intent(getActivity(), ShakeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A null reply is ignored and the stored user stays as it was. Otherwise the reply is
     * unwrapped into a JsonResult, its result is turned into a User, and that User is saved
     * through SharedPreUtil. The views are not redrawn here, so the saved user is shown on the
     * next onResume. Any of the three caught exceptions is printed, and if parsing fails, both the
     * field and the stored user keep their old values.
     */
    @Override
    public void setBackData(int index, String data) {
        if (data != null) {
            System.out.println("data:" + data);
            JsonResult json;
            try {
                json = jsonToEntity.parseJsonResult(data);
                user = jsonToEntity.jsonToUser(json.getResult());
                SharedPreUtil.getInstance().putUser(user);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the unread count on the badge. A count from 1 to 99 is shown as the number, and
     * anything above 99 is shown as "99+", so 150 gives "99+". A count of 0 hides the badge and
     * asks the host activity to hide its own marker too. This method needs maker and acty, which
     * onResume sets.
     */
    public void setMakerUserMessage(int countmaker) {
        if (countmaker != 0) {
            maker.setVisibility(View.VISIBLE);
            maker.setText(countmaker + "");
            if (countmaker > 99) {
                maker.setText("99+");
            }
        }
        if (countmaker == 0) {
            // INVISIBLE keeps the badge's layout space.
            maker.setVisibility(View.INVISIBLE);
            acty.setMakerInVisible();
        }
    }


    /**
     * The first decode reads only the image size and returns no bitmap. The second decode loads
     * the file about 200 px wide. decodeFile returns null for a
     * missing or undecodable file, which leaves the avatar empty.
     */
    public Bitmap getBitmap(String picUrl) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picUrl, newOpts);

        // Integer division by 200 picks the shrink factor. An image 1080 px wide gives 5, which
        // the decoder rounds down to the power of two 4, for an image about 270 px wide. Anything
        // under 400 px wide gives 0 or 1, and max keeps that at 1, which means no shrinking.
        newOpts.inSampleSize = Math.max(1, newOpts.outWidth / 200);
        // This must be reset; otherwise the second call would again return only the size and no
        // bitmap.
        newOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picUrl, newOpts);
    }
}
