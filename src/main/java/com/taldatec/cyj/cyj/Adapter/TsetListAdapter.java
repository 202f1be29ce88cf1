/*
 * Lists TsetListEntity rows from recumentlist_item, each showing a title and a date beside the
 * same fixed image. setData replaces and addData appends to an internal list, and each then
 * refreshes.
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
import com.taldatec.cyj.cyj.Entity.TsetListEntity;

import java.util.ArrayList;

public class TsetListAdapter extends BaseAdapter{
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Initialized at declaration and only cleared or appended to, so it is never null.
	 */
	private ArrayList<TsetListEntity> oldList=new ArrayList<TsetListEntity>();
	public TsetListAdapter(Context context) {
		this.context=context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setData(ArrayList<TsetListEntity> list){
		oldList.clear();
		oldList.addAll(list);
		this.notifyDataSetChanged();
	}
	public void addData(ArrayList<TsetListEntity> list){
		oldList.addAll(list);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return oldList==null?0:oldList.size();
	}

	@Override
	public Object getItem(int position) {
		return oldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		// Throws IndexOutOfBoundsException when position is outside the list.
		final TsetListEntity my=	oldList.get(position);
		Holeder viewHolder;
		if (mview==null){
			if(oldList.size()==0){
				return null;
			}else{
				viewHolder=new Holeder();
				mview=inflater.inflate(R.layout.recumentlist_item,null);
				viewHolder.img= (ImageView) mview.findViewById(R.id.imageLeft1);
				viewHolder.titile= (TextView) mview.findViewById(R.id.textTitle1);
				viewHolder.footer= (TextView) mview.findViewById(R.id.textTime1);
				// The image never varies by item, so it is set once at inflation and recycled rows
				// keep it.
				viewHolder.img.setImageResource(R.drawable.ic_test);
				mview.setTag(viewHolder);
			}
		}else{
			viewHolder= (Holeder) mview.getTag();
		}

		// Only the date and title change per position; views come from the holder stored in the
		// tag.
		viewHolder.footer.setText(my.getDate());
		viewHolder.titile.setText(my.getTitle());
		return mview;
	}

	public class Holeder{
		ImageView img;
		TextView titile;
		TextView footer;
	}
}
