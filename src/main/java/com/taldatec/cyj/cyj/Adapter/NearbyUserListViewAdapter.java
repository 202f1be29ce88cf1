/*
 * Shows nearby users as rows with a round avatar and a user name. setData replaces the UserInfo
 * items and addData appends to them, and both refresh the list. getView reuses row views through a
 * holder stored in the tag and rebinds both fields on each call. It uses the friend row layout and
 * builds its own avatar display options in the constructor.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.UserInfo;
import com.taldatec.cyj.cyj.MyView.CircleBitmapDisplayer;
import com.taldatec.cyj.cyj.net.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserListViewAdapter extends BaseAdapter{

    private ArrayList<UserInfo> oldList=new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;


    public NearbyUserListViewAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Options shared by every row: the user_img drawable for an empty URI or a failed load,
        // memory and disk caching, power-of-two downsampling, ARGB_8888 bitmaps and a circular
        // displayer.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_img) // resource or drawable
                .showImageOnFail(R.drawable.user_img) // resource or drawable
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer()) // round avatar
                .build();
    }


    public void setData(List<UserInfo> list)
    {
        oldList.clear();
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    public void addData(List<UserInfo> list)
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
        final UserInfo my = oldList.get (position);
        Holeder viewHolder;
        if (mview == null)
        {
            if (oldList.size () == 0)
            {
                return null;
            }
            viewHolder = new Holeder ();
            mview = inflater.inflate (R.layout.item_for_friend_listview, null);
            viewHolder.img = (ImageView) mview.findViewById (R.id.image);
            viewHolder.title = (TextView) mview.findViewById (R.id.title);
            mview.setTag (viewHolder);
        }
        else
        {
            viewHolder = (Holeder) mview.getTag ();
        }

        // The load runs for every row with no null check, so each row requests rootjavaUrl + face,
        // and a failed load falls back to user_img.
        ImageLoader.getInstance ().displayImage (HttpUrl.rootjavaUrl+my.getFace(), viewHolder.img, options);
        viewHolder.title.setText (my.getUname());
        return mview;
    }
    /**
     * Returns the live backing list, not a copy.
     */
    public List<UserInfo> getData(){
        return oldList;
    }


    public class Holeder
    {
        ImageView img;
        TextView title;
        /**
         * desp is not looked up or bound in this adapter.
         */
        TextView desp;
    }

}
