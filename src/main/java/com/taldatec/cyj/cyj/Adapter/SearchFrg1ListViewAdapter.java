/*
 * Shows a two-level search list. Each SearchFrg1Entity row has a title and an embedded MyGridView.
 * The grid is filled by a new SearchFrg1GridViewAdapter built from that entity's
 * getSecondEntityList on every bind. Data is copied into an internal list by setData, which
 * replaces it, or addData, which appends, and each then refreshes the list.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.SearchFrg1Entity;
import com.taldatec.cyj.cyj.MyView.MyGridView;

import java.util.ArrayList;

public class SearchFrg1ListViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Never null, since it is created in the constructor and later only cleared and refilled.
	 */
	private ArrayList<SearchFrg1Entity> itemlist;
	private Context context;
	
	public SearchFrg1ListViewAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<SearchFrg1Entity>();
		this.context = context;
		
	}
	/**
	* 设置数据源
	*/
	public void setData(ArrayList<SearchFrg1Entity> list){
		itemlist.clear();
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}
	/**
	* 传入一组ArrayList数据，作为一条listview，各自的数据Datalist
	*/
	public void addData(ArrayList<SearchFrg1Entity> list){
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}
	/**
	* 返回第一个listview的个数
	*/
	@Override
	public int getCount() {
		return itemlist == null ? 0 : itemlist.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		
		// Throws IndexOutOfBoundsException for a position outside the list.
		SearchFrg1Entity entity = itemlist.get(position);
		if(entity != null){
			Hodler hodler = new Hodler();
			if(view == null){
				view = inflater.inflate(R.layout.searchfrg1_list, null);
				hodler.fristTitleTextView = (TextView) view
						.findViewById(R.id.firstTitleNameTextView);
				//这是内部GridView，所以用自定义的GridView，注意区别
				hodler.myGridView = (MyGridView) view.findViewById(R.id.listview_item_gridview);
				view.setTag(hodler);
			}else{
				// Recycled rows reuse the holder's views, so only the title and grid contents
				// change per position.
				hodler = (Hodler) view.getTag();
			}
			
			/**
			 * 设置TextView内部数据，
			 * 设置GridView内部数据，
			 * 新建二次适配器
			 */
			//设置标题
			if (hodler.fristTitleTextView != null){
				hodler.fristTitleTextView.setText(entity.getTitile());
			}
			//设置内部数据
			if (hodler.myGridView != null) {
				// A new inner adapter is created on each bind so a recycled row never keeps the
				// previous entity's grid; the cost is one allocation per bind.
				hodler.myGridView.setAdapter(new SearchFrg1GridViewAdapter(
						context, entity.getSecondEntityList()));
			}

			return view;
		}
		return null;
	}

	public class Hodler{
		 Long videoId;
		 MyGridView myGridView;
	     TextView fristTitleTextView;
	     boolean ok =false;
	}
}
