/*
 * Shows article entries as rows holding a title and a checkbox, and deletes the checked ones on
 * request. setData replaces the backing list and addData appends to it, while getView binds each
 * row's checkbox to its entity's checked flag. selectAll and the checkboxes set those flags, and
 * deleteMyFavorite reads them: it removes the checked entries from the list, then sends one delete
 * request per removed entry and shows a toast for each reply. Every checkbox that gets inflated is
 * also kept in listCheckBox, so that setCheckBoxVisiable and setCheckBoxInVisiable can show or
 * hide them all at once.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ArticleNotImgAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private Context context;

	/**
	 * maker is only stored and returned here, and no code in this class reads it.
	 */
	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}

	private int maker;

	/**
	 * myFavorite is only stored and returned, and nothing else in this class uses it.
	 */
	boolean isMyFavorite() {

		return myFavorite;
	}

	public void setMyFavorite(boolean myFavorite) {
		this.myFavorite = myFavorite;
	}

	private boolean myFavorite;

	/**
	 * The context must be an Activity, because deleteMyFavorite casts it to one when sending
	 * requests.
	 */
	public ArticleNotImgAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private ArrayList<ArticalEntity> oldList = new ArrayList<ArticalEntity>();
	/**
	 * Holds the checkbox of every inflated row view, to show or hide them all. The checked state
	 * lives in each item.
	 */
	private ArrayList<CheckBox> listCheckBox = new ArrayList<CheckBox>();


	/**
	 * The entries are copied into the adapter's own list, so later changes to the passed list do
	 * not change the rows.
	 */
	public void setData(ArrayList<ArticalEntity> list) {
		oldList.clear();
		oldList.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<ArticalEntity> list) {
		System.out.println("list.size:" + list.size());
		oldList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return  (oldList == null ? 0 : oldList.size());
	}

	@Override
	public Object getItem(int position) {
		return oldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts for every later row after a deletion.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		final ArticalEntity my = oldList.get(position);
		Holeder viewHolder;

		// A row view is inflated only when no recycled view is offered, so each checkbox enters
		// listCheckBox once per row view, not once per entry.
		if (mview == null) {
			if(oldList.size()==0){
				return mview;
			}
			viewHolder = new Holeder();
			mview = inflater.inflate(R.layout.our_activities_notimg_item, null);
			viewHolder.titile = (TextView) mview.findViewById(R.id.titile);
			viewHolder.checkBox = (CheckBox) mview
					.findViewById(R.id.checkBox1);
			mview.setTag(viewHolder);
			listCheckBox.add(viewHolder.checkBox);

		}else{
			viewHolder = (Holeder) mview.getTag();
		}
		// The box shows the checked state of the item now shown and writes back to it.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(my.isChecked());
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				my.setChecked(isChecked);
			}
		});
		viewHolder.titile.setText(my.getTitile());
		return mview;
	}


	public class Holeder {
		TextView titile;
		TextView description;
		TextView writer;
		ImageView img;
		CheckBox checkBox;
		TextView publishTime, count;
	}

	/**
	 * Only row views inflated so far are changed, since getView never sets the visibility and
	 * later rows keep the layout's own setting.
	 */
	public void setCheckBoxVisiable() {
		for (int i = 0; i < listCheckBox.size(); i++) {
			listCheckBox.get(i).setVisibility(View.VISIBLE);
		}
	}

	public void setCheckBoxInVisiable() {
		for (int i = 0; i < listCheckBox.size(); i++) {
			listCheckBox.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the internal list itself, so changes made through it show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<ArticalEntity> getNewArrayList() {
		return oldList;
	}

	/**
	 * The refresh rebinds the visible rows, so their boxes show the new flags.
	 */
	public void selectAll(boolean isOk) {
		for (int i = 0; i < oldList.size(); i++) {
			oldList.get(i).setChecked(isOk);
		}
		notifyDataSetChanged();
	}

	private ArrayList<ArticalEntity> deleteList;

	// 点击确认，删除数据
	public void deleteMyFavorite() {
		deleteList = new ArrayList<ArticalEntity>();
		// Walking backwards keeps remove(i) from shifting entries not yet visited. It also fills
		// deleteList in reverse, so checked entries at positions 1 and 3 give deleteList [entry3,
		// entry1].
		for (int i = oldList.size() - 1; i > -1; i--) {
			if (oldList.get(i).isChecked()) {
				deleteList.add(oldList.get(i));
				oldList.remove(i);
			}
		}
		notifyDataSetChanged();
		// Each reply reads the list of its own delete, even when another delete has begun.
		final ArrayList<ArticalEntity> deleted = deleteList;
		// The loop index is passed as the request index, and the reply uses it to look up the
		// title in deleted, so both must refer to the same list.
		for (int i = deleteList.size() - 1; i > -1; i--) {
			MyHttpNet myhttpnet=MyHttpNet.getInstance();
			myhttpnet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
				@Override
				public void setBackData(int index, String data) {
					if (data != null) {
						try {
							JsonResult jr = jsonToEntity.parseJsonResult(data);
							// State 0 means success and state 1 means failure. Any other state, or
							// a null reply, shows no toast, and a parse error is only printed.
							if (jr.getState() == 0) {
								Toast.makeText(context,
										deleted.get(index).getTitile()
												+ "  删除成功", Toast.LENGTH_LONG).show();
							}
							if (jr.getState() == 1) {
								Toast.makeText(context,
										deleted.get(index).getTitile()
												+ "  删除失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			
			});
			final Map<String, Object> map = new HashMap<String, Object>();
			// The server identifies the favorite by its favorite id, which is sent as a string
			// under "sid".
			map.put("sid", "" + deleteList.get(i).getFavoriteId());
			String url = HttpUrl.rootjavaUrl + "memberstow/delete.do";
			myhttpnet.getAsyBackData(i, map, url,(Activity)context);
		}
	}

}
