/*
 * Lists the signed-in user's own published posts and opens a tapped post in
 * Arctical_DetailsActivity. onCreate sets up the adapter and the tap handler first, then starts
 * one asynchronous fetch of up to 100 posts for the stored user's mid. The fetch callback stores
 * the parsed posts in list and hands the same list to the adapter. The tap handler reads list by
 * row position, so a tap depends on that callback having already run with state 0.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.SMAdapter;
import com.taldatec.cyj.cyj.Entity.MyPubInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.List;

/**
 * 我的发布
 *
 */
public class MyPubActivity extends Activity {
    ListView listView;
    SMAdapter adapter;
    /**
     * Posts from the last successful fetch; the adapter shows this same list, so list positions
     * match row positions.
     */
    List<MyPubInfo> list;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pub);
        CommonUI.getCommonUI().backEvent(this, "我的发布");
        user = SharedPreUtil.getInstance().getUser();
        listView = (ListView) findViewById(R.id.list);
        // Each row inflates item_pub; the title view is filled from the "title" field and the time
        // view by the custom setter below.
        adapter = new SMAdapter(this, R.layout.item_pub);
        adapter.addFieldInfo(R.id.title, "title");
        adapter.addFieldInfo(R.id.time, "time",
                new SMAdapter.setField<TextView, MyPubInfo>() {
                    @Override
                    public boolean setField(TextView view, MyPubInfo model) {

                        // The publish timestamp is turned into a string and formatted as
                        // "yyyy-MM-dd HH:mm" before it is shown.
                        view.setText(jsonToEntity.TimeStamp2Date(model.getPubdate() + "", "yyyy-MM-dd HH:mm"));
                        return false;
                    }
                });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MyPubInfo info = list.get(position);
                Intent intent = new Intent(MyPubActivity.this,
                        Arctical_DetailsActivity.class);
                intent.putExtra("arid", info.getId() + "");
                intent.putExtra("title", info.getTitle());
                intent.putExtra("description", info.getTitle());
                intent.putExtra("imageUrl", "");
                intent.putExtra("goodpost", 0);
                intent.putExtra("titleBarType", 0);
                startActivity(intent);
            }
        });
        HttpNet net = new HttpNet();
        net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
            @Override
            public void setBackResult(int index, String json) {
                String data = JsonTool.query(json, "result");
                // The reply carries "state" and "result"; a non-numeric state makes
                // Integer.parseInt throw, and this callback does not catch it.
                int state = Integer.parseInt(JsonTool.query(json, "state"));
                if (state == 0) {
                    list = GsonUtil.getObjectList(data, MyPubInfo.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Any nonzero state only shows this toast and leaves the rows already shown as
                    // they were.
                    Toast.makeText(MyPubActivity.this, "暂无发布信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Asks for the first 100 posts (offset=0, length=100) with the user's mid as params; index
        // 0 comes back to setBackResult for this single request.
        net.getAsyBackResult(0, null, HttpUrl.rootjavaUrl + "memberpub/getPubByMid.do?offset=0&length=100&params=" + user.getMid(), this);

    }
}
