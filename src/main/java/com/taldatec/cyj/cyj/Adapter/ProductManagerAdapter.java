/*
 * Shows a list of ProductEntity items as rows with the product name and its old price. Callers
 * replace the contents with setData or append with addData. Both copy the elements into the
 * adapter's own list and notify the attached view, which then asks again for getCount and getView.
 * Rows are inflated once and reused through a holder kept in the view's tag.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.ProductEntity;

import java.util.ArrayList;

public class ProductManagerAdapter extends BaseAdapter {
	/** 数据更新 */
	private ArrayList<ProductEntity> oldList = new ArrayList<ProductEntity>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Only stored and returned through the getter and setter. Nothing in this class reads it.
	 */
	private int maker;
	
	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}

	public ProductManagerAdapter(Context context) {
		this.context = context;
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Placeholder, failure and empty-URI images all use the same drawable. Images are cached
		 // in memory and on disk and downsampled by powers of two.
		 options = new DisplayImageOptions.Builder()
         .showImageForEmptyUri(R.drawable.video_net_before)
         .showImageOnFail(R.drawable.video_net_before)
         .resetViewBeforeLoading(false)  
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
         .bitmapConfig(Bitmap.Config.ARGB_8888)
         .displayer(new SimpleBitmapDisplayer())
         .showImageOnLoading(R.drawable.video_net_before)
         .build();
	}
	
	/**
	 * Clears before copying, so the result holds only the new list's items. Passing null makes
	 * ArrayList.addAll throw a NullPointerException after the clear.
	 */
	public void setData(ArrayList<ProductEntity> list) {
		oldList.clear();
		oldList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addData(ArrayList<ProductEntity> list){
		oldList.addAll(list);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return oldList == null ? 0 : oldList.size();
	}

	@Override
	public Object getItem(int position) {
		return oldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		
		ProductEntity my = oldList.get(position);
		// A row is inflated only when the ListView has no recycled view to offer. Otherwise the
		// holder in the tag gives the TextViews without another findViewById.
		if(mview==null){
			if(oldList.size()==0) {
				return null;
			}else {
				Holeder viewHolder=new Holeder();
				mview=inflater.inflate(R.layout.product_manager_item, null);	
				viewHolder.name = ((TextView) mview.findViewById(R.id.name));
				viewHolder.price = ((TextView) mview.findViewById(R.id.price));
				viewHolder.name.setText(my.getName());
				// Appending an empty string makes the price text, so setText receives a
				// CharSequence. A bare int would be read as a string resource id.
				viewHolder.price.setText(my.getOldPrice()+"");
				mview.setTag(viewHolder);
			}
		}else {
			// Recycled rows must be rebound with the current item's values, or they would keep
			// showing the item they last held.
			Holeder viewHolder=(Holeder)mview.getTag();
			viewHolder.name.setText(my.getName());
			viewHolder.price.setText(my.getOldPrice()+"");
		}
		return mview;
	}
	
	public class Holeder {
		TextView name;
		TextView price;
	}
}
