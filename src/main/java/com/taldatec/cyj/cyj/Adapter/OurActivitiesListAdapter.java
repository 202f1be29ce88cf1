/*
 * Lists activity entries. Each row shows one icon chosen by category, a formatted title and the
 * publish time. setTypes must run before the first row is drawn: it picks the icon for categories
 * 1 to 4 and also creates the inflater, which getView needs to inflate a new row. setData and
 * addData replace or append entries and refresh the list, and rows are reused through a holder
 * kept in the view's tag.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.OurAcitivitiesEntity;
import com.taldatec.cyj.cyj.net.CommonUtils;

import java.util.ArrayList;

public class OurActivitiesListAdapter extends BaseAdapter {
    private ArrayList<OurAcitivitiesEntity> oldList=new ArrayList<OurAcitivitiesEntity>();
    /**
     * Assigned only in setTypes, not in the constructor.
     */
    private LayoutInflater inflater;
    private int types;
    /**
     * Resource id shown on every row; it stays 0 until setTypes receives one of the four known
     * types.
     */
    int drawablepicture=0;
    private Context context;

    public OurActivitiesListAdapter(Context context) {
        this.context = context;
    }



    public int getTypes() {
        return types;
    }
    /**
     * Types 1 to 4 each map to one drawable. Any other value leaves drawablepicture unchanged; for
     * example, setTypes(2) followed by setTypes(5) keeps the pin icon while types becomes 5.
     */
    public void setTypes(int types) {
        this.types = types;
        if(types==1){
            drawablepicture = R.drawable.ic_acty;
        }
        if(types==2){
            drawablepicture = R.drawable.pin;
        }
        if(types==3){
            drawablepicture = R.drawable.ic_vote;
        }
        if(types==4){
            drawablepicture = R.drawable.ic_exchange;
        }

        // Runs on every setTypes call, whatever the type value.
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setData(ArrayList<OurAcitivitiesEntity> list)
    {
        oldList.clear();
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    public void addData(ArrayList<OurAcitivitiesEntity> list)
    {
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount ()
    {
        return oldList == null ? 0 : oldList.size ();
    }
    @Override
    public Object getItem (int position)
    {
        return oldList.get (position);
    }
    @Override
    public long getItemId (int position)
    {
        return position;
    }
    @Override
    public void notifyDataSetChanged ()
    {
        super.notifyDataSetChanged ();
    }
    @Override
    public View getView (int position, View mview, ViewGroup parent)
    {
        final OurAcitivitiesEntity my = oldList.get (position);
        Holeder viewHolder;
        if (mview == null)
        {
            if (oldList.size () == 0)
            {
                return null;
            }
            viewHolder = new Holeder ();
            mview = inflater.inflate (R.layout.recumentlist_item, null);
            viewHolder.img = (ImageView) mview.findViewById (R.id.imageLeft1);
            viewHolder.titile = (TextView) mview.findViewById (R.id.textTitle1);
            viewHolder.publishTime = (TextView) mview.findViewById (R.id.textTime1);
            mview.setTag (viewHolder);
        }
        else
        {
            viewHolder = (Holeder) mview.getTag ();
        }
        // Every row gets the same icon, the one chosen by the current type.
        viewHolder.img.setImageResource(drawablepicture);
        // The title is passed through CommonUtils.getDayTitleInfo before display.
        viewHolder.titile.setText (CommonUtils.getDayTitleInfo(my.getTitle ()));
        viewHolder.publishTime.setText(my.getPublishTime());
        return mview;
    }

    public class Holeder
    {
        ImageView img;
        TextView titile;
        TextView publishTime;
        /**
         * description, count and writer are not bound by this adapter.
         */
        TextView description;
        TextView count;
        TextView writer;
    }


}
