/*
 * Lists a professor's books in a pull-up/pull-down list and opens a purchase screen for the tapped
 * book. initView takes the professor from the hosting ProfessorActivity, wires the adapter and
 * listeners, and requests page 1. getRequestBookList sends the professor id and page number with a
 * tag that setBackResult uses to replace (ASY_INDEX_ONE) or append (ASY_INDEX_TWO) the adapter's
 * data. Only the pull-up listener advances the shared page counter, and each pull's completion is
 * signalled through a Handler.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.MyBookInfoRefleshListViewAdapter;
import com.taldatec.cyj.cyj.BuyBookActivity;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyBookInfo;
import com.taldatec.cyj.cyj.MyView.MyListViewPullDownAndUp;
import com.taldatec.cyj.cyj.ProfessorActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.JsonUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Professor_Fragment_three extends Fragment implements HttpNet.OnBackResultDataListener {
    private static final int ASY_INDEX_ONE = 1;
    private static final int ASY_INDEX_TWO = 2;
    /**
     * Holds only the last parsed page; the full list lives in the adapter.
     */
    private List<MyBookInfo> myBookInfos;
    private Handler handler;

    /**
     * Starts at 1 and grows with each pull up; nothing in this class resets it.
     */
    private Integer page = 1;
    private MyListViewPullDownAndUp lv; // 上下拉刷新
    private MyBookInfoRefleshListViewAdapter myBookRefleshListViewAdapter;
    private ProfessorActivity prof;

    public static Professor_Fragment_three instance() {
        return new Professor_Fragment_three();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_professor_three, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Requires the host to be a ProfessorActivity; its getHfve value goes to the adapter, and
        // its id is read again on each request.
        prof = (ProfessorActivity) getActivity();
        // Created on the thread running onCreateView, so the runnables posted to it run on the
        // main thread.
        handler = new Handler();

        lv = (MyListViewPullDownAndUp) v.findViewById(R.id.myRefleshListView);
        myBookRefleshListViewAdapter = new MyBookInfoRefleshListViewAdapter(getActivity(), prof.getHfve());

        // Both requests in this method use page 1 and tag ONE, so each response replaces the
        // adapter data with that page.
        getRequestBookList(ASY_INDEX_ONE, page);
        lv.setDivider(null);
        lv.setAdapter(myBookRefleshListViewAdapter);
        lv.setRefreshListener(new MyRefreshListener());
        lv.setOnItemClickListener(new OnMyItemClickLisition());

        getRequestBookList(ASY_INDEX_ONE, page);
    }

    // 从网络上获取数据
    private void getRequestBookList(int index, int page) {
        System.out.println("page:" + page);
        Map<String, Object> params = new HashMap<>();
        // The professor id is read from the activity on every call and sent as tid, alongside the
        // page number.
        params.put("tid", prof.getId() + "");
        params.put("page", page + "");

        HttpNet httpNet = new HttpNet();
        httpNet.setOnBackResultDataListener(this);
        httpNet.getAsyBackResult(index, params, HttpUrl.getTeacherBook(), getActivity());
    }

    @Override
    public void setBackResult(int index, String data) {
        if (data != null) {
            try {
                // The response is a wrapper whose result field is parsed by Gson into a LinkedList
                // of MyBookInfo through the TypeToken below.
                JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
                System.out.println("result:" + jsonResult.getResult());
                Type listType = new TypeToken<LinkedList<MyBookInfo>>() {
                }.getType();
                myBookInfos = (List<MyBookInfo>) JsonUtil.jsonToList(jsonResult.getResult(), listType);
                // A null response leaves the list unchanged, and JSON failures are only logged; no
                // pull indicator is reset in this method.
                if (index == ASY_INDEX_ONE) {
                    myBookRefleshListViewAdapter.setData(myBookInfos);
                }
                if (index == ASY_INDEX_TWO) {
                    myBookRefleshListViewAdapter.addData(myBookInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class MyRefreshListener implements MyListViewPullDownAndUp.RefreshListener {
        @Override
        public void pullUpRefresh() {
            // Incremented before the request, which asks for that page.
            page++;
            getRequestBookList(ASY_INDEX_TWO, page);
            // The posted runnable ends the pull and shows the adapter's current count; it is
            // queued right after the request is sent, not when its response arrives.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lv.onPullupRefreshComplete();
                    Toast.makeText(getActivity(), "数据添加完成+" + myBookRefleshListViewAdapter.getCount(), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void pullDownRefresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lv.onPulldownRefreshComplete();
                    Toast.makeText(getActivity(), "数据添加完成", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * listView的item的点击事件监听
     */
    class OnMyItemClickLisition implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<MyBookInfo> myBookInfos = myBookRefleshListViewAdapter.getData();
            // List positions run one ahead of the adapter data, so position 1 reads index 0 of
            // getData.
            MyBookInfo myBookInfo = myBookInfos.get(position - 1);
            Intent intent = new Intent(getActivity(), BuyBookActivity.class);
            Bundle mBundle = new Bundle();
            // putSerializable requires MyBookInfo to implement Serializable; the whole object
            // travels to BuyBookActivity inside the intent.
            mBundle.putSerializable("myBookInfo", myBookInfo);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }
}
