/*
 * Shows SecondEntity titles in a grid, one search_frg_1_item cell per entity, with setData
 * replacing and addData appending to an internal list before each refresh.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.SecondEntity;

import java.util.ArrayList;

public class SearchF1SecondGridViewAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Created in the constructor and only filled by copying, so it is never null and callers'
	 * lists are not kept.
	 */
	private ArrayList<SecondEntity> itemlist;
	private Context context;
	public SearchF1SecondGridViewAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<SecondEntity>();
		this.context=context;
		
	}

	/**
	 * Clearing before addAll makes this a full replacement; a null list throws from addAll after
	 * the old data is already gone.
	 */
	public void setData(ArrayList<SecondEntity> list){
		itemlist.clear();
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}
	public void addData(ArrayList<SecondEntity> list){
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}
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
		
		// ArrayList.get throws IndexOutOfBoundsException if position is outside the list.
		SecondEntity entity = itemlist.get(position);
		if(entity != null){
			// This fresh holder is discarded when a recycled view's tag is used instead.
			Hodler hodler = new Hodler();
			if(view == null){
				view = inflater.inflate(R.layout.search_frg_1_item, null);
				hodler.videoTitile = (TextView) view.findViewById(R.id.textTitle);
				view.setTag(hodler);
			}else{
				hodler = (Hodler) view.getTag();
			}
			setItemData(entity,hodler);
			return view;
		}
		// A null entry in the list produces no view for that position.
		return null;
	}
	
	private void setItemData(SecondEntity entity,Hodler hodler){
		hodler.videoTitile.setText(entity.getTitile());
		
	}

	/**
	 * videoId and ok are never read or written by this adapter.
	 */
	public class Hodler{
		 Long videoId;
	     TextView videoTitile;
	     boolean ok =false;
	}
}
