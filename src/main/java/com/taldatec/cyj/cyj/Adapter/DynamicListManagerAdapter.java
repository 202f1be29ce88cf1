/*
 * Lists dynamic entries, each showing a title, a time, a type and a checkbox. Tapping a row opens
 * a detail screen chosen by the entry's type. getView binds each checkbox to its entity's checked
 * flag, and todelete collects the checked entries. removeList asks for confirmation, then calls
 * deleted to send one delete request per entry and removes the entries from the list. Every reply
 * is reported as a toast that names the entry's title.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Activity_Detial_Activity;
import com.taldatec.cyj.cyj.RecruitActivity;
import com.taldatec.cyj.cyj.Entity.DynamicEntity;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;

import org.json.JSONException;

public class DynamicListManagerAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
    private DisplayImageOptions options;
	private Context context;
	/**
	 * maker is only stored and returned, and no code in this class reads it.
	 */
	private int maker;
	/**
	 * deleted replaces this field with a new MyHttpNet for every entry, so afterwards it holds the
	 * one used for the last entry.
	 */
	private MyHttpNet myHttpNet;
	
	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}
	public DynamicListManagerAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// While an image is loading, when its URI is empty, or when it fails to load, user_img is
		// shown. Images are cached in memory and on disk and decoded at a power-of-two sample
		// size.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.user_img)
		.showImageOnFail(R.drawable.user_img).resetViewBeforeLoading(false)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnLoading(R.drawable.user_img).build();
	}

	private ArrayList<CheckBox> listCheckBox = new ArrayList<CheckBox>();
	private ArrayList<DynamicEntity> oldList = new ArrayList<DynamicEntity>();

	public void setData(ArrayList<DynamicEntity> list) {
		this.oldList.clear();
		this.oldList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<DynamicEntity> list) {
		this.oldList.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (oldList == null ? 0 : oldList.size());
	}

	@Override
	public Object getItem(int position) {
		return oldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids of later rows change once entries are removed.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		final DynamicEntity my = oldList.get(position);
		Holeder viewHolder;

		// Row views are inflated and their views looked up only for new rows, and recycled rows
		// reuse the holder stored in the tag.
		if (mview == null) {
			if (oldList.size() == 0) {
				return mview;
			}
			viewHolder = new Holeder();
			mview = inflater
					.inflate(R.layout.dynamic_list_manager_item, null);
			viewHolder.checkbox = (CheckBox) mview
					.findViewById(R.id.deleteOrNot);
			viewHolder.publishTime = (TextView) mview
					.findViewById(R.id.time);
			viewHolder.titile = (TextView) mview
					.findViewById(R.id.title);
			viewHolder.type = (TextView) mview
					.findViewById(R.id.type);
			listCheckBox.add(viewHolder.checkbox);
			System.out.println(listCheckBox.size());
			mview.setTag(viewHolder);
		} else {
			viewHolder = (Holeder) mview.getTag();
		}
		// The previous binding's listener is removed first, so the box shows this entity's flag.
		viewHolder.checkbox.setOnCheckedChangeListener(null);
		viewHolder.checkbox.setChecked(my.isChecked());
		viewHolder.titile.setText(my.getTitle());
		viewHolder.publishTime.setText(my.getPublishTime());
		viewHolder.type.setText(my.getEntityType());
		// Entries of type "招聘" open RecruitActivity and all others open Activity_Detial_Activity.
		// Both receive the id as a string under "arid", the title, and "yes" under "isSingle".
		mview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, "招聘".equals(my.getEntityType())
						? RecruitActivity.class : Activity_Detial_Activity.class);
				intent.putExtra("arid", my.getId()+"");
				intent.putExtra("title", my.getTitle());
				intent.putExtra("isSingle", "yes");
				
				context.startActivity(intent);
			}
		});
			// This listener is attached only after setChecked, so setting the box during binding
			// does not write a stale value back into the entity.
			viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				my.setChecked(isChecked);
			}
		});
		return mview;
	}

	public class Holeder {
		TextView titile;
		TextView publishTime,type;
		CheckBox checkbox;
		
	}

	/**
	 * Returns a new list of the checked entries in list order, which is empty when none are
	 * checked.
	 */
	public ArrayList<DynamicEntity> todelete() {
		ArrayList<DynamicEntity> list = new ArrayList<DynamicEntity>();
		for (int i = 0; i < oldList.size(); i++) {
			if (oldList.get(i).isChecked()) {
				list.add(oldList.get(i));
			}
		}
		return list;
	}

	public void removeList() {
		final ArrayList<DynamicEntity> listdelete = todelete();
		// With nothing checked, only a toast is shown and no dialog opens.
		if (listdelete.size() == 0) {
			Toast.makeText(context, "删除数据不能为空", Toast.LENGTH_LONG).show();
		}
		else {
			// The dialog title includes the count, so three checked entries ask about deleting 3
			// items.
			new AlertDialog.Builder(context)
					.setTitle(
							"您想删除这"
									+ listdelete.size() + "项吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 先删除服务器数据再更新UI
									deleted(listdelete);
									// removeAll drops every entry in oldList that equals one in
									// listdelete, and the refresh then redraws the list.
									oldList.removeAll(listdelete);
									notifyDataSetChanged();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}
	/**
	 * Each entry gets its own MyHttpNet and listener, and the listener captures the entry's title,
	 * so each reply names its own entry.
	 */
	protected void deleted(ArrayList<DynamicEntity> listdelete) {
		for (int i = 0; i < listdelete.size(); i++) {
			final String title=listdelete.get(i).getTitle();
			String url;
			//投票
			if(listdelete.get(i).getEntityType().equals("投票")){
				 url =HttpUrl.rootjavaUrl+"vote/delete.do?vid="+listdelete.get(i).getId();					
			}
			else{
				url = HttpUrl.rootjavaUrl+"communicate/deleteCommunicateByAid.do?aid="+listdelete.get(i).getId();
				
			}
			myHttpNet=new MyHttpNet();
			myHttpNet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
				@Override
				public void setBackData(int index, String data) {
					System.out.println("data:"+data);
					// A null reply counts as a failure. Otherwise state 0 shows success and state
					// 1 shows failure, other states show nothing, and a parse error is only
					// printed.
					if (data == null) {
						Toast.makeText(context, title+ "删除失败", Toast.LENGTH_LONG).show();
						
					}else {
						JsonResult jr;
						try {
							jr = jsonToEntity.parseJsonResult(data);
							if (jr.getState()==0) {
								Toast.makeText(context, title+ "删除成功", Toast.LENGTH_LONG).show();
							}
							if (jr.getState()==1) {
								Toast.makeText(context, title+ "删除失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} 
				
				}
			});
			// The request index is the entity id plus 1000, so id 25 gives 1025. The reply does
			// not use it, because the title is taken from the closure instead.
			int requestIndex=listdelete.get(i).getId()+1000;
			// The id is already in the URL, so no parameter map is passed, and the context is cast
			// to Activity.
			myHttpNet.getAsyBackData(requestIndex, null, url, (Activity)context);
			
		}

	}

	/**
	 * Every entry's flag is set, and the refresh makes the visible boxes show it.
	 */
	public void selectAll(boolean isOk) {
		for (int i = 0; i < oldList.size(); i++) {
			oldList.get(i).setChecked(isOk);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public ArrayList<DynamicEntity> getNewArrayList() {
		return oldList;
	}
}
