/*
 * Grid adapter that shows each Baiqiang's logo bitmap and name. setData swaps in a new list and
 * refreshes the grid. A row is inflated only once and is then reused through convertView.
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
import com.taldatec.cyj.cyj.Entity.Baiqiang;

import java.util.ArrayList;
import java.util.List;

/**
 * 百强企业网格：标志和名称
 */
public class BaiqiangAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Starts empty so the grid can be attached before setData is called.
	 */
	private List<Baiqiang> list = new ArrayList<Baiqiang>();

	public BaiqiangAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Baiqiang> list) {
		// The caller's list is kept by reference, not copied; passing null makes getCount throw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with items when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds the layout, so only its contents are rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_baiqiang, parent, false);
		}
		Baiqiang baiqiang = list.get(position);
		((ImageView) convertView.findViewById(R.id.logo)).setImageBitmap(baiqiang.getLogo());
		((TextView) convertView.findViewById(R.id.name)).setText(baiqiang.getName());
		return convertView;
	}
}
