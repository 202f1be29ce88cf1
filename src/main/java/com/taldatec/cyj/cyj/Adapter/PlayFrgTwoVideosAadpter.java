/*
 * Lists videos by title; tapping a row opens PlayActivity for that video and closes the current
 * screen. setData and addData replace or append entries and refresh the list. getView reuses the
 * passed-in row view and its tagged holder, or inflates a new row when none is given. The
 * constructor's context both starts the activity and, cast to Activity, finishes it, so it must be
 * an Activity.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.PlayActivity;

import java.util.ArrayList;

public class PlayFrgTwoVideosAadpter extends BaseAdapter{
    private LayoutInflater inflater;
    private ArrayList<VideoEntity> itemlist;
    private Context context;
    public PlayFrgTwoVideosAadpter(Context context) {
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        itemlist=new ArrayList<>();
        this.context=context;
    }
    public void setData(ArrayList<VideoEntity> list){
        itemlist.clear();
        itemlist.addAll(list);
        this.notifyDataSetChanged();
    }
    public void addData(ArrayList<VideoEntity> list){
        itemlist.addAll(list);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return itemlist==null?0:itemlist.size();
    }

    @Override
    public Object getItem(int position) {
        return itemlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null when the item at this position is null, so that position gets no view.
        View view=null;
        final VideoEntity entity = itemlist.get(position);
        if(entity!=null){
            // A fresh holder is made on each call, and it is replaced by the tagged holder when a
            // view is reused.
            Hodler hodler =new Hodler();
            if(convertView==null){
                view=inflater.inflate(R.layout.item_for_play_frg_two,null);
                hodler.videoTitile=(TextView) view.findViewById(R.id.textTtile);
                hodler.videoHead=(Button) view.findViewById(R.id.name);
                view.setTag(hodler);
            }else{
                view = convertView;
                hodler = (Hodler) view.getTag();
            }
            // rebound on every call so a recycled row opens its current entity
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(context, PlayActivity.class);
                    // Both ids are passed to PlayActivity as strings, under the keys typeId and
                    // videoId.
                    intent.putExtra("typeId", entity.getTypeid()+"");
                    intent.putExtra("videoId", entity.getVideoId()+"");
                    // The current Activity is finished only after the new one is started; a
                    // context that is not an Activity would throw ClassCastException at that cast.
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });
            setItemData(entity, hodler, position);
        }
        return view;
    }

    /**
     * Only the title is bound; videoHead is found in the layout but not filled here.
     */
    private void setItemData(VideoEntity entity, Hodler holder, int position) {
        holder.videoTitile.setText(entity.getVideoTitile());
    }

    public class Hodler{
        TextView videoTitile;
        Button videoHead;
        /**
         * videoId and ok are not read in this adapter.
         */
        Long videoId;
        boolean ok=false;
    }
}
