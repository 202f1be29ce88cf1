/*
 * Shows the about-us screen and turns each of its six rows into a navigation. onClick picks an
 * Intent for the tapped row: user feedback, CooperationCompActivity with a typeid of 1 to 4, or an
 * app-store page for this package. It stores that Intent in a field and then starts it.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;

/**
 * The back-bar title comes from the title_activity_aboutus string resource.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the Intent from the latest click. Each case in onClick overwrites it before
     * startActivity reads it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        setContentView(R.layout.activity_aboutus);
        initView();
    }

    private void initView() {
        CommonUI.getCommonUI().backEvent(this, getResources().getString(R.string.title_activity_aboutus));
        RelativeLayout userFeedBackRel = (RelativeLayout) findViewById(R.id.userFeedbackRel);//用户反馈
        RelativeLayout goScoreRel = (RelativeLayout) findViewById(R.id.goScoreRel);//给我们评分
        RelativeLayout functionReduceRel = (RelativeLayout) findViewById(R.id.functionReduceRel);//功能介绍
        RelativeLayout cooperationCompRel = (RelativeLayout) findViewById(R.id.cooperationCompRel);
        RelativeLayout platformPhoneRel = (RelativeLayout) findViewById(R.id.platformPhoneRel);
        RelativeLayout ourRecomm= (RelativeLayout) findViewById(R.id.OurRecomm);

        userFeedBackRel.setOnClickListener(this);
        functionReduceRel.setOnClickListener(this);
        cooperationCompRel.setOnClickListener(this);
        platformPhoneRel.setOnClickListener(this);
        goScoreRel.setOnClickListener(this);
        ourRecomm.setOnClickListener(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    //完成点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userFeedbackRel://用户反馈
                intent = new Intent(this, UserFeedBackActivity.class);
                // webtype 2 is passed unchanged to UserFeedBackActivity, which reads it.
                intent.putExtra("webtype", 2);
                break;
            case R.id.functionReduceRel://功能介绍
                intent = new Intent(this, CooperationCompActivity.class);
                // typeid picks the page CooperationCompActivity shows: 1 for function intro, 2 for
                // cooperation, 3 for recommendations, 4 for the service phone.
                intent.putExtra("typeid", 1);
                break;
            case R.id.cooperationCompRel://加入合作
               intent = new Intent(this, CooperationCompActivity.class);
                intent.putExtra("typeid", 2);
                break;
            case R.id.goScoreRel://给我们评分
                // The market scheme with this app's own package name opens its listing in whatever
                // store app handles market links.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the store open in its own task rather than on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.platformPhoneRel://客服电话
                intent = new Intent(this, CooperationCompActivity.class);
                intent.putExtra("typeid", 4);
                break;

            case  R.id.OurRecomm://我们的推荐

                intent=new Intent(this,CooperationCompActivity.class);
                intent.putExtra("typeid",3);

                break;
        }
        // With no app store on the device the rating row does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
