/*
 * Shows a product menu of three cards and opens the matching screen when one is tapped, passing
 * the product's display name and type code in the extras "name" and "type". onCreate sets up the
 * window and layout, initTitile makes this activity the click listener of the cards, and onClick
 * builds and starts the intent.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;

public class Product_centerActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before any content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_center);
        initTitile();

    }

    private void initTitile() {
        CommonUI.getCommonUI().backEvent(this, "产品中心");
        RelativeLayout yearCard, vipCard, manageCard;
        yearCard = (RelativeLayout) findViewById(R.id.yearCard);
        vipCard = (RelativeLayout) findViewById(R.id.vipCard);
        manageCard = (RelativeLayout) findViewById(R.id.manageCard);
        // The three cards are the only views given this listener, so onClick only ever sees their
        // ids.
        yearCard.setOnClickListener(this);
        vipCard.setOnClickListener(this);
        manageCard.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is consumed here; every other item goes to the default handler.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 监听点击事件
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        //设置intent 跳转到对应页面 参数为产品名称和产品类型
        Intent intent = null;
        // The year and VIP cards both open PayActivity and differ only in their extras, Type001
        // versus Type002; the management card opens ManagerCardActivity with Type003.
        switch (view.getId()) {
            case R.id.yearCard:
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("name", "购买课程年卡");
                intent.putExtra("type", "Type001");
                break;
            case R.id.vipCard:
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("name", "购买企业VIP卡");
                intent.putExtra("type", "Type002");
                break;
            case R.id.manageCard:
                intent = new Intent(this, ManagerCardActivity.class);
                intent.putExtra("name", "管理工具包");
                intent.putExtra("type", "Type003");
                break;
        }
        startActivity(intent);
    }

}
