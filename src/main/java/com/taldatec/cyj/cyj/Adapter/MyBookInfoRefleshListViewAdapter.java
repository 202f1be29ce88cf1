/*
 * Feeds a ListView with book rows. Callers replace or append MyBookInfo items through setData and
 * addData, and both refresh the list. getView then binds one item per row. A row view is inflated
 * once and reused through a holder kept in its tag, so later binds only reset the text and the
 * image. The cover loads from HttpUrl.rootPhpUrl joined with the item's image path. The author
 * line on every row comes from the single SecondEntity given to the constructor.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.MyBookInfo;
import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.net.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class MyBookInfoRefleshListViewAdapter extends BaseAdapter{

    /**
     * Backing list owned by the adapter. setData and addData copy items into it rather than
     * keeping the caller's list, so later edits to that list are not seen until it is passed in
     * again.
     */
    private ArrayList<MyBookInfo> oldList=new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private SecondEntity secondEntity;


    public MyBookInfoRefleshListViewAdapter(Context context,SecondEntity secondEntity) {
        this.context = context;
        // Shared by all rows: its getTitile() is the author text shown for every book.
        this.secondEntity = secondEntity;
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setData(List<MyBookInfo> list)
    {
        oldList.clear();
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    public void addData(List<MyBookInfo> list)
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
        final MyBookInfo my = oldList.get (position);
        Holeder viewHolder;
        if (mview == null)
        {
            if (oldList.size () == 0)
            {
                return null;
            }
            viewHolder = new Holeder ();
            mview = inflater.inflate (R.layout.fragment_professor_three_item, null);
            viewHolder.img = (ImageView) mview.findViewById (R.id.imgView);
            viewHolder.title = (TextView) mview.findViewById (R.id.titleTextView);
            viewHolder.authTextView = (TextView) mview.findViewById (R.id.authTextView);
            mview.setTag (viewHolder);
        }
        else
        {
            viewHolder = (Holeder) mview.getTag ();
        }
        // Runs on every bind, reused rows included, so a recycled row requests the cover of its
        // current item. For example, a path "a.jpg" loads rootPhpUrl + "a.jpg".
        ImageLoader.getInstance ().displayImage (HttpUrl.rootPhpUrl+my.getImageurl(), viewHolder.img);
        viewHolder.title.setText (my.getTitle());
        viewHolder.authTextView.setText ("作者:"+secondEntity.getTitile());
        return mview;
    }
    /**
     * Returns the live backing list, not a copy; edits made through it show only after
     * notifyDataSetChanged.
     */
    public List<MyBookInfo> getData(){
        return oldList;
    }


    public class Holeder
    {
        ImageView img;
        TextView title;
        TextView authTextView;
    }

}
