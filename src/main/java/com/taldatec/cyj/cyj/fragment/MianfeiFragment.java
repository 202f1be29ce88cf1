/*
 * Shows a grid of video collections for one type id, fetched as a single large page and cached per
 * subtype. initView builds the pull-scroll body, grid and adapter and sends the first request.
 * setBackResult parses the reply into a list of types, flattens each type's sub-collections into
 * dataList and stores each type's list in videoGroudMap under its id. getTypeData then switches
 * the grid to one cached subtype, or fetches everything again for id 0. Tapping a cell opens the
 * player with that collection's id.
 */
package com.taldatec.cyj.cyj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.VideoGroudAdapter;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.Entity.VideoType;
import com.taldatec.cyj.cyj.MyView.MyGridView;
import com.taldatec.cyj.cyj.MyView.PullScrollView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MianfeiFragment extends Fragment implements PullScrollView.OnPullListener,HttpNet.OnBackResultDataListener {




    private String url;
    private User user;
    private PullScrollView mPullToRefreshView;
    private MyGridView mGridView;
    private int page=1;
    private String titile;
    private VideoGroudAdapter adapter;

    private List<VideoType> typeList;
    /**
     * Holds whatever list the grid currently shows; the item click handler indexes into it, so it
     * is replaced together with the adapter data.
     */
    private List<VideoGroud> dataList;
    /**
     * Keyed by VideoType id and filled on each reply, then read by getTypeData, so switching
     * subtypes only finds data after a reply has arrived.
     */
    private HashMap<Integer,List<VideoGroud>> videoGroudMap=new HashMap<Integer,List<VideoGroud>>();//存放视频类比map;

    /**
     * Request index passed to HttpNet and echoed back to setBackResult; only replies with this
     * index update the grid.
     */
    private static final int ASY_INDEX_ONE=1;
    private static final int ASY_INDEX_TWO=2;
    private RelativeLayout noResult;
    private TextView noResultwarning;
    private Button noResultButton;
    /**
     * Public so the host can set it before the view is created; it is read each time the request
     * parameters are built.
     */
    public int typeid=2;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_mianfei, container, false);
        user=SharedPreUtil.getInstance().getUser();
        initView(v);
        return v;
    }

    private void initView(View v) {
        mPullToRefreshView = (PullScrollView) v.findViewById(R.id.pull_refresh_view);//可下拉view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and handed to PullScrollView, which hosts it as its scrollable
        // content.
        View view = inflater.inflate(R.layout.classifyvideo_body, null);
        mPullToRefreshView.addBodyView(view);

        mGridView=(MyGridView)view.findViewById(R.id.gridView);
        adapter=new VideoGroudAdapter(getActivity());
        mGridView.setAdapter(adapter);
        mPullToRefreshView.setOnPullListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                VideoGroud vg=dataList.get(position);
                Intent intent=new Intent(getActivity(),PlayActivity.class);
                // The id is sent as a String extra named typeId, made by concatenating it with an
                // empty string.
                intent.putExtra("typeId", vg.getId()+"");
                startActivity(intent);


            }

        });
        // Loads page 1 with index ASY_INDEX_ONE so the reply fills the grid.
        getVideocollectionGroud(ASY_INDEX_ONE, page);
        noResult=(RelativeLayout)v.findViewById(R.id.noResult);
        noResultButton=(Button)v.findViewById(R.id.noResultButton);
        noResultwarning=(TextView)v.findViewById(R.id.noResultwarning);

    }

    /**
     * 获取影集列表
     * @param index
     * @param page
     */
    private void getVideocollectionGroud(int index,int page){

        Map<String, Object> params=new HashMap<String, Object>();
        url=HttpUrl.getVideocollectionGroudByTypeId();

        params.put("page", page+"");
        // count is fixed at 100, so one page is expected to hold all collections for the type.
        params.put("count", "100");
        params.put("strorder","id");
        params.put("typeid", typeid+"");
        params.put("chanel", "1");
        // 连接服务器
        HttpNet httpNet=new HttpNet();
        // A new HttpNet is created for each request, with this fragment as its listener.
        httpNet.setOnBackResultDataListener(this);
        httpNet.getAsyBackResult(index, params, url, getActivity());


    }

    /**
     * Pull-to-refresh and load-more are both empty, so the grid is only reloaded through
     * getTypeData(0).
     */
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void setBackResult(int index, String data) {
        if(data!=null){
            try {
                // getArrayData extracts the JSON array from the reply; each VideoType in it
                // carries its own list of sub-collections.
                typeList=VideoType.getListByJson(jsonToEntity.getArrayData(data).toString());
                dataList=new ArrayList<VideoGroud>();
                for(VideoType videotype:typeList){

                    // A null sub-list is skipped when flattening but is still stored in the map,
                    // where getTypeData treats it as empty.
                    if(videotype.getSubArctype()!=null){
                        dataList.addAll(videotype.getSubArctype());
                    }
                    videoGroudMap.put(videotype.getId(), videotype.getSubArctype());
                }
                if(index==ASY_INDEX_ONE){
                    // An empty flattened list shows the no-result panel and clears the grid with a
                    // fresh empty list.
                    if(dataList!=null&&dataList.size()!=0){
                        adapter.setData(dataList);
                    }else{
                        noResult.setVisibility(View.VISIBLE);
                        noResultwarning.setText("抱歉，暂时没有相应的视频！");
                        adapter.setData(new ArrayList<VideoGroud>());
                    }
                }


            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The footer is reset after every reply, including null data and a JSON error.
        mPullToRefreshView.setfooterViewReset();



    }



    public void getTypeData(int typeId){

        // Id 0 fetches all collections again from page 1 instead of reading the cache; for example
        // getTypeData(5) shows the list cached under 5, or an empty grid if there is none.
        if(typeId==0){
            getVideocollectionGroud(ASY_INDEX_ONE, 1);
        }else{
            dataList=videoGroudMap.get(typeId);
            if(dataList!=null&&dataList.size()>0){
                adapter.setData(dataList);
            }else{
                adapter.setData(new ArrayList<VideoGroud>());
            }
        }
    }


}
