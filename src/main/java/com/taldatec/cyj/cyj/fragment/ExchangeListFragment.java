/*
 * Renders a pager page (a BasePageView, not an Android Fragment) listing items from
 * getSquareDetailListByType.do, 20 at a time, filtered by typeid. initView builds the adapter and
 * listeners and sends an index 1 request. A type radio button sends index 2, and a footer pull
 * raises page and sends index 3. setBackData is the one callback for all three and uses the index
 * to decide whether rows are replaced or appended. page and typeid are shared by every request.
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

/**
 * 异业联盟列表
 */
public class ExchangeListFragment extends BasePageView implements MyHttpNet.OnBackDataListener, PullToRefreshView.OnFooterRefreshListener {
    private ArrayList<OurAcitivitiesEntity> list;
    private ArrayList<OurAcitivitiesEntity> listMore;
    private TextView warning;
    private OurActivitiesListAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private View view;
    PullToRefreshView lv;
    private String url;
    private HttpNet httpNet;
    private MyHttpNet myHttpNet;
    /**
     * One-based page of the next request. startNow and a type change reset it to 1, a footer pull
     * raises it, and a pull that adds nothing lowers it again.
     */
    private int page = 1;
    private int count = 20;
    /**
     * Default type until a checked radio button's tag replaces it; that tag must parse as an int.
     */
    private int typeid = 15;

    public boolean isStartOrNot() {
        return startOrNot;
    }

    public void setStartOrNot(boolean startOrNot) {
        this.startOrNot = startOrNot;
    }

    /**
     * Set by startNow; DynamicFragmemt reads it so that it calls startNow only on a page's first
     * visit.
     */
    private boolean startOrNot = false;

    /**
     * This runs initView again, which builds a fresh adapter, rebinds the listeners and sends a
     * new index 1 request for the first page of the current type.
     */
    public void startNow() {
        page = 1;
        initView(view);
        startOrNot = true;
        lv.smoothScrollToTop();
    }

    public ExchangeListFragment(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added to this view, so the layout params on the
        // layout's root are not used.
        view = inflater.inflate(R.layout.fragment_exchange, null);
        addView(view);
        // The constructor already sends a first request, so the list loads before startNow is ever
        // called.
        initView(view);
    }

    private MyListView mListView;

    private void initView(View v) {
        warning = (TextView) v.findViewById(R.id.warning);
        lv = (PullToRefreshView) v.findViewById(R.id.lv);
        mListView = (MyListView) v.findViewById(R.id.mListView);
        mListView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.listViewHeight));
        // A new adapter is made on each initView, so earlier rows are gone until the new response
        // arrives.
        adapter = new OurActivitiesListAdapter(context);//异业联盟适配器类型与此共用
        mListView.setDivider(null);
        adapter.setTypes(4);
        mListView.setAdapter(adapter);
        lv.setOnFooterRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the item's fields into extras for Arctical_DetailsActivity; arid is
                // turned into a String and titleBarType goes as the int 5.
                OurAcitivitiesEntity entity = (OurAcitivitiesEntity) adapter.getItem(position);
                Intent intent = new Intent(context, Arctical_DetailsActivity.class);
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("description", entity.getDescription());
                intent.putExtra("imageUrl", entity.getImgUrl());
                intent.putExtra("arid", entity.getArid() + "");
                intent.putExtra("endTime", entity.getEndTime());
                intent.putExtra("titleBarType", 5);
                context.startActivity(intent);
            }
        });

        asyRequestData(1);


        ViewGroup types = (ViewGroup) v.findViewById(R.id.types);
        // Walks two levels: each child of types is a group, and every child of that group is cast
        // to RadioButton.
        for (int i = 0; i < types.getChildCount(); i++) {
            ViewGroup typesChild = (ViewGroup) types.getChildAt(i);
            for (int j = 0; j < typesChild.getChildCount(); j++) {
                final RadioButton type = (RadioButton) typesChild.getChildAt(j);
                type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a button becoming checked sends a request; the one being unchecked
                        // is ignored, so one switch gives one request.
                        if (isChecked) {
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
        // Row count before this response, compared below to tell whether a load-more added
        // anything.
        int before = adapter.getCount();
        // Posted with zero delay, so the footer and header are reset on a later pass of the UI
        // loop, after every response including a failed one.
        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setFootText(" ");
                lv.onFooterRefreshComplete();
                lv.onHeaderRefreshComplete();
            }
        }, 0);
        // No data: the warning shows and the adapter keeps its current rows.
        if (data == null) {
            warning.setVisibility(View.VISIBLE);
            warning.setText("未联网，请稍后再试");
        }
        if (data != null) {
            try {
                list = jsonToEntity.getAcititiesList(data);
                // Index 1 and 2 replace the list. An empty result shows “暂无内容” and returns before
                // the scroll to top. Index 3 appends and keeps the list where it is.
                if (index == 1) {              //普通更新
                    adapter.setData(list);
                    if (list.size() == 0) {
                        warning.setVisibility(View.VISIBLE);
                        warning.setText("暂无内容");
                        return;
                    }
                    warning.setVisibility(View.GONE);
                }
                if (index == 2) {              //更新分类
                    adapter.setData(list);
                    if (list.size() == 0) {
                        warning.setVisibility(View.VISIBLE);
                        warning.setText("暂无内容");
                        return;
                    }
                    warning.setVisibility(View.GONE);
                }
                if (index == 3) {            //加载更多
                    adapter.addData(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A load-more that adds no row gives its page back, so the next pull asks for it again.
        if (index == 3 && adapter.getCount() == before) page--;
        // After a replace, including a failed index 1 or 2 request, the list scrolls to its top.
        if (index != 3) lv.post(new Runnable() {
            @Override
            public void run() {
                lv.smoothScrollToTop();
            }
        });

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is raised before the request, so the request asks for the next page. From 1 it asks
        // for page 2, and if that adds no rows setBackData sets page back to 1.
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
        // Each resume brings the list back to its top.
        lv.smoothScrollToTop();
    }

    @Override
    protected void setCreate(boolean isCreate) {
        super.setCreate(isCreate);
    }

    /**
     * asytype is the index that setBackData later receives. strorder is always id, and count is
     * always sent as 20.
     */
    public void asyRequestData(int asytype) {
        url = HttpUrl.rootjavaUrl + "archines/getSquareDetailListByType.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page + "");
        params.put("count", "20");
        params.put("typeid", typeid + "");
        params.put("strorder", "id");

        // One MyHttpNet from getInstance is reused, and this page is registered as its listener
        // again before each call. context must be an Activity, or the cast fails.
        myHttpNet = myHttpNet == null ? MyHttpNet.getInstance() : myHttpNet;
        myHttpNet.setOnBackDataListener(this);
        myHttpNet.getAsyBackData(asytype, params, url, (Activity) context);

    }
}
