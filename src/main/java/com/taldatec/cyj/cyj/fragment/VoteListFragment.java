/*
 * A pageable view, built from a Context rather than added as a fragment, that lists square posts
 * of one type and lets the user switch type, load more pages and open a post. The constructor
 * inflates the layout and calls initView, which sets up the list, sends the first request and
 * wires the type radio buttons. Requests go through asyRequestData with a code that setBackData
 * branches on: 1 for the first load and 2 for a type change, both of which replace the rows, and 3
 * for the next page, which is appended. page and typeid are shared by these paths, and
 * asyRequestData sends their current values.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.OurActivitiesListAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.OurAcitivitiesEntity;
import com.taldatec.cyj.cyj.MyView.BasePageView;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoteListFragment extends BasePageView implements
        MyHttpNet.OnBackDataListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set to true by startNow; otherwise read and written only through its accessors.
     */
    private boolean startOrNot = false;
    /**
     * One-based page for the next request. onFooterRefresh raises it, a type change resets it to
     * 1, and it is lowered again when a load-more adds no rows.
     */
    private int page = 1;
    private int count = 20;
    private String url;
    /**
     * Starts at 14 and is replaced by the tag of whichever type button the user checks.
     */
    private int typeid = 14;

    private TextView warning;
    PullToRefreshView lv;

    private OurActivitiesListAdapter adapter;
    private ArrayList<OurAcitivitiesEntity> list, listMore;

    private MyListView mListView;
    private MyHttpNet myHttpNet;
    private HttpNet httpNet;
    private LayoutInflater inflater;
    private View view;
    private Context context;

    public boolean isStartOrNot() {
        return startOrNot;
    }

    public void setStartOrNot(boolean startOrNot) {
        this.startOrNot = startOrNot;
    }

    /**
     * Re-runs initView, which builds a fresh adapter and sends a code-1 request with the current
     * page and typeid, then scrolls the list to the top.
     */
    public void startNow() {
        initView(view);
        startOrNot = true;
        lv.smoothScrollToTop();
    }

    /**
     * The context is cast to Activity later in asyRequestData, so it must be an Activity.
     */
    public VoteListFragment(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added as this view's child.
        view = inflater.inflate(R.layout.fragmnet_vote, null);
        addView(view);
        initView(view);
    }

    private void initView(View v) {

        warning = (TextView) v.findViewById(R.id.warning);

        lv = (PullToRefreshView) v.findViewById(R.id.lv);

        mListView = (MyListView) v.findViewById(R.id.mListView);
        mListView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.listViewHeight));
        adapter = new OurActivitiesListAdapter(context);
        mListView.setDivider(null);
        adapter.setTypes(3);
        mListView.setAdapter(adapter);


        // 上拉加载设置
        lv.setOnFooterRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                OurAcitivitiesEntity entity = (OurAcitivitiesEntity) adapter
                        .getItem(position);
                Intent intent = new Intent(context,
                        Arctical_DetailsActivity.class);

                intent.putExtra("title", entity.getTitle());
                intent.putExtra("description", entity.getDescription());
                intent.putExtra("imageUrl", entity.getImgUrl());
                intent.putExtra("arid", entity.getArid() + "");
                intent.putExtra("endTime", entity.getEndTime());
                intent.putExtra("titleBarType", 4);
                context.startActivity(intent);
            }
        });
        // 请求数据
        asyRequestData(1);

        // 类型选择，类型id取自各按钮的tag
        ViewGroup types = (ViewGroup) v.findViewById(R.id.types);
        // The buttons sit two levels down: each child of types is a row group whose children must
        // all be RadioButtons, or the cast fails.
        for (int i = 0; i < types.getChildCount(); i++) {
            ViewGroup  typesChild  = (ViewGroup) types.getChildAt(i);
            for (int j = 0; j < typesChild.getChildCount(); j++) {
                final RadioButton type = (RadioButton) typesChild.getChildAt(j);
                type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the newly checked button acts; the button being unchecked also
                        // fires but is ignored, so one type change sends one request.
                        if (isChecked) {
                            // The tag must hold an integer such as "14"; it becomes typeid, and
                            // the list restarts at page 1 with code 2.
                            typeid = Integer.parseInt(type.getTag().toString());
                            page = 1;
                            asyRequestData(2);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setBackData(int index, String data) {
        // The row count before this reply, compared after parsing to tell whether a load-more
        // added anything.
        int before = adapter.getCount();
        // Posted before any early return, so the footer text is cleared and both refresh
        // indicators stop on every path, including empty and failed replies.
        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setFootText(" ");
                lv.onFooterRefreshComplete();
                lv.onHeaderRefreshComplete();
            }
        }, 0);

        // A null reply is treated as having no network.
        if (data == null) {
            warning.setText("未联网，请稍后再试");
        }
        if (data != null) {
            try {
                list = jsonToEntity.getAcititiesList(data);
                // Codes 1 and 2 both replace the rows; an empty list shows 暂无内容 and returns before
                // the scroll to top.
                if (index == 1) {
                    adapter.setData(list);
                    if (list.size() == 0) {
                        warning.setText("暂无内容");
                        return ;
                    } else {
                        warning.setVisibility(View.GONE);
                    }
                }
                if (index == 2) {
                    adapter.setData(list);
                    if (list.size() == 0) {
                        warning.setText("暂无内容");
                        return ;
                    } else {
                        warning.setVisibility(View.GONE);
                    }
                }
                if (index == 3) {
                    // Appends the next page; an empty page leaves the count unchanged, and the
                    // page check below undoes the page step.
                    adapter.addData(list);
                }
            } catch (Exception e) {
                // A parse failure leaves the rows as they were; for code 3 it also counts as no
                // rows added.
                e.printStackTrace();
            }
        }
        // A load-more that adds no row gives its page back, so the next pull asks for it again.
        if (index == 3 && adapter.getCount() == before) page--;
        // Runs after every response that did not return early, except index-3 appends, which keep
        // the list where it is.
        if (index != 3) lv.post(new Runnable() {
            @Override
            public void run() {
                lv.smoothScrollToTop();
            }
        });
    }

    // 加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the first page, for example, page goes from 1 to 2 before the request is sent.
        page++;
        asyRequestData(3);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns the list to its first row.
        lv.smoothScrollToTop();
    }

    @Override
    protected void setCreate(boolean isCreate) {
        super.setCreate(isCreate);
    }

    // 请求数据的方法
    public void asyRequestData(int asytype) {

        url = HttpUrl.rootjavaUrl
                + "archines/getSquareDetailListByType.do";
        Map<String, Object> params = new HashMap<String, Object>();

        // The first load sends page 1, count 20, typeid 14 and strorder id; count is always the
        // fixed text "20".
        params.put("page", "" + page);
        params.put("count", "20");
        params.put("typeid", "" + typeid);
        params.put("strorder", "id");

        // Fetched once and then reused; the listener is set again before each request so that
        // replies come back to this view.
        myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
        myHttpNet.setOnBackDataListener(this);
        myHttpNet.getAsyBackData(asytype, params, url, (Activity) context);
    }
}
