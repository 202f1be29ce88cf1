/*
 * Shows bill records as rows holding a description, an amount, a formatted time and a status text.
 * setData replaces the backing list, addData appends to it, and getData returns it. getView
 * inflates a row only when no recycled view is offered, and otherwise reuses the holder stored in
 * the row's tag.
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
import com.taldatec.cyj.cyj.Entity.MyBillInfo;
import com.taldatec.cyj.cyj.tools.DateUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新的listView适配器
 * 
 */
public class MyBillInfoRefleshListViewAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	private Context context;

	public MyBillInfoRefleshListViewAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * This is the only store of rows, and getCount, getItem and getView all read from it.
	 */
	private ArrayList<MyBillInfo> oldList = new ArrayList<MyBillInfo>();


	/**
	 * Any List is accepted and its entries are copied into the adapter's own ArrayList.
	 */
	public void setData(List<MyBillInfo> list) {
		oldList.clear();
		oldList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addData(List<MyBillInfo> list) {
		oldList.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (oldList == null) {
			return 0;
		} else {
			return oldList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return oldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a field of the bill.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public class Holeder {
		ImageView img;
		TextView pname;
		TextView money;
		TextView mtime;
		TextView sta;
	}

	@Override
	public View getView(int position, View mview,// 项布局
						ViewGroup parent) {
		MyBillInfo my = oldList.get(position);
		Holeder viewHolder;

		if (mview == null) {
			if (oldList.size() == 0) {
				return null;
			}
			viewHolder = new Holeder();
			mview = inflater.inflate(
					R.layout.item_for_mybillinfo_listview, null);
			viewHolder.img = (ImageView) mview.findViewById(R.id.image);
			viewHolder.pname = (TextView) mview
					.findViewById(R.id.pnameTextView);
			viewHolder.money = (TextView) mview.findViewById(R.id.moneyTextView);
			viewHolder.mtime = (TextView) mview.findViewById(R.id.mtimeTextView);
			viewHolder.sta = (TextView) mview.findViewById(R.id.staTextView);
			mview.setTag(viewHolder);
		} else {
			viewHolder = (Holeder) mview.getTag();
		}
		viewHolder.pname.setText(my.getDescription());
		viewHolder.money.setText(my.getMoney()+"");
		// The time value is turned into a string and formatted by DateUtill.TimeStamp2Date with
		// the pattern "yyyy-MM-dd HH:mm".
		viewHolder.mtime.setText(DateUtill.TimeStamp2Date(my.getTime()+"","yyyy-MM-dd HH:mm"));
		// State 0 shows a successful trade and state 1 a failed one, and any other state sets no
		// status text.
		if(my.getState()==0){
			viewHolder.sta.setText("交易成功");
		}
		if(my.getState()==1){
			viewHolder.sta.setText("交易失败");
		}
		return mview;
	}

	/**
	 * Returns the internal list itself, so changes made through it show after the next refresh.
	 */
	public List<MyBillInfo> getData() {
		return oldList;
	}

}
