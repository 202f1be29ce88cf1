/*
 * Shows a professor's videos in a pull-to-refresh grid and opens a player for the tapped video.
 * init, run from onCreateView, reads the professor id from the hosting ProfessorActivity, builds
 * the grid inside the pull view and requests page 1. refresh and loadMore move the shared page
 * counter and call getQuestionAsyVideoList, which tags each request with ASY_INDEX_ONE or
 * ASY_INDEX_TWO. setBackResult uses that tag to replace or append the adapter's data, and hands
 * the professor description back to the activity.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoClassifyAdapter;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.Entity.VideoParentEntity;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.ProfessorActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Professor_Fragment_one extends Fragment implements HttpNet.OnBackResultDataListener, PullScrollView.OnPullListener {
    /**
     * Request tags echoed back into setBackResult: ONE replaces the grid's data (first load and
     * refresh), TWO appends to it (load more).
     */
    private static final int ASY_INDEX_ONE = 1;
    private static final int ASY_INDEX_TWO = 2;
    private ProfessorActivity prof;
    private PullScrollView mPullToRefreshView;
    private MyGridView mGridView;
    private VideoClassifyAdapter adapter;
    private long id;

    private int length = 20; // 每页显示的条数（页容量）
    private int page = 1; // 页码
    /**
     * Holds only the page parsed by the latest response, not everything shown in the grid.
     */
    private List<VideoEntity> videoList;
    private String url;

    public static Professor_Fragment_one instance() {
        return new Professor_Fragment_one();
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
        View v = inflater.inflate(R.layout.fragment_professor_one, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        // The cast requires the host to be a ProfessorActivity, otherwise it throws
        // ClassCastException; the id read here is kept for the fragment's life and sent as wid on
        // every request.
        prof = (ProfessorActivity) getActivity();
        id = prof.getId();
        mPullToRefreshView = (PullScrollView) v.findViewById(R.id.pull_refresh_view);

        // The grid lives in a separately inflated body view that the pull view hosts, so it is
        // looked up in that view rather than in v.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.classifyvideo_body, null);
        mPullToRefreshView.addBodyView(view);


        mGridView = (MyGridView) view.findViewById(R.id.gridView);
        adapter = new VideoClassifyAdapter(getActivity());
        mGridView.setAdapter(adapter);

        mPullToRefreshView.setOnPullListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id parameter here shadows the field; the video is found by grid position in
                // the adapter, and its numeric id is passed on as a string extra.
                VideoEntity videoEntity = (VideoEntity) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), PlayActivity.class);
                intent.putExtra("videoId", videoEntity.getVideoId() + "");
                intent.putExtra("videoName", videoEntity.getVideoTitile());
                startActivity(intent);
            }
        });
        // Stored so that refresh and loadMore reuse the same endpoint.
        url = HttpUrl.getByTeachers();
        getQuestionAsyVideoList(ASY_INDEX_ONE, url, page);
    }

    private void getQuestionAsyVideoList(int index, String requestUrl, int page) {
        Map<String, Object> params = new HashMap<>();
        // The page number itself goes out as offset: after two loadMore calls page is 3, so the
        // request carries offset=3 and length=20.
        params.put("offset", page + "");
        params.put("length", length + "");
        params.put("wid", id + "");

        HttpNet httpNet = new HttpNet();
        httpNet.setOnBackResultDataListener(this);
        httpNet.getAsyBackResult(index, params, requestUrl, getActivity());
    }

    // 刷新监听器
    @Override
    public void refresh() {
        // Resetting to 1 together with tag ONE makes the response replace the grid's contents
        // rather than extend them.
        page = 1;
        getQuestionAsyVideoList(ASY_INDEX_ONE, url, page);
    }

    // 加载监听器
    @Override
    public void loadMore() {
        // The counter advances before the request is sent, so the first load more asks for page 2.
        page++;
        getQuestionAsyVideoList(ASY_INDEX_TWO, url, page);
    }

    @Override
    public void setBackResult(int index, String data) {
        if (data != null) {
            try {
                VideoParentEntity videoParentEntity = jsonToEntity.ProfessorParentList(data);
                videoList = videoParentEntity.getVideoEntities();
                // The description is pushed to the activity on every parsed response, even when
                // the video list is absent.
                prof.setProfessDesp(videoParentEntity.getDesciption());
                // A null list leaves the adapter unchanged, and a JSON parse failure is only
                // logged; in both cases the indicators below are still reset.
                if (videoList != null) {
                    if (index == ASY_INDEX_ONE) {
                        adapter.setData(videoList);
                    }
                    if (index == ASY_INDEX_TWO) {
                        adapter.addData(videoList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs on every response, null or not, so the pull indicators always end.
        mPullToRefreshView.setheaderViewReset();
        mPullToRefreshView.setfooterViewReset();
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

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }
}
