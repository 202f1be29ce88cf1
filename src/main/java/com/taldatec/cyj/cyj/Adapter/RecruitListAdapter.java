/*
 * Lists OurAcitivitiesEntity items as rows with an image, a title and a publish time. The
 * LayoutInflater is obtained in setTypes rather than the constructor, so setTypes must run before
 * the first getView that has no recycled row. Titles pass through CommonUtils.getDayTitleInfo
 * before display.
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

public class RecruitListAdapter extends BaseAdapter {
	/** 数据更新 */
	private ArrayList<OurAcitivitiesEntity> oldList = new ArrayList<OurAcitivitiesEntity>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only stored and returned. The row layout does not depend on it.
	 */
	private int types;
	/**
	 * Resource id put on every row's image. It starts at 0 and no method in this class assigns it.
	 */
	int drawablepicture =0 ;

	public RecruitListAdapter(Context context) {
		this.context = context;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
		// The inflater is set here and nowhere else in this class, which is why setTypes must come
		// before rows are built.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(ArrayList<OurAcitivitiesEntity> list) {
		oldList.clear();
		oldList.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<OurAcitivitiesEntity> list) {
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
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		OurAcitivitiesEntity my = oldList.get(position);
		Holeder viewHolder;
		if (mview == null) {
			if (oldList.size() == 0) {
				return null;
			} else {
					viewHolder = new Holeder();
					// New rows are inflated only when no recycled view is offered. The holder
					// keeps the three looked-up views in the tag.
					mview = inflater.inflate(R.layout.recumentlist_item, null);
					viewHolder.img=((ImageView)mview.findViewById(R.id.imageLeft1));
					viewHolder.titile=((TextView) mview.findViewById(R.id.textTitle1));
					viewHolder.publishTime=((TextView) mview.findViewById(R.id.textTime1));
					mview.setTag(viewHolder);
			}
		} else {
				viewHolder = (Holeder) mview.getTag();
		}
		// All three fields are set on fresh and recycled rows alike, so a reused view never shows
		// the previous item.
		viewHolder.img.setImageResource(drawablepicture);
		viewHolder.titile.setText(CommonUtils.getDayTitleInfo(my.getTitle()));
		viewHolder.publishTime.setText(my.getPublishTime());
		return mview;
	}

	

	public class Holeder {
		ImageView img;
		TextView titile;
		TextView writer;
		TextView description;
		TextView count;
		TextView publishTime;
	}
}
