/*
 * Backs a list of article rows, each showing an image, title, description and a selection
 * checkbox. setData replaces the backing list and addData appends to it; getView binds each row
 * and writes checkbox changes back into the entity's checked flag. Because selection lives in the
 * entities, selectAll and deleteMyFavorite work on entity state rather than on views. Every
 * checkbox made for a newly inflated row is kept in listCheckBox, which the two visibility methods
 * walk. deleteMyFavorite removes checked entries locally first, then sends one delete request per
 * removed entry through the shared MyHttpNet instance and shows a toast per reply.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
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

public class ArticleAdapter extends BaseAdapter {
	/**
	 * The adapter's own list. setData copies entries into it, while getNewArrayList hands out this
	 * same instance, so a caller's edits reach the adapter without a refresh.
	 */
	private ArrayList<ArticalEntity> oldList = new ArrayList<ArticalEntity>();
	private final LayoutInflater inflater;
	private Context context;
	/**
	 * Grows by one only when getView inflates a new row; recycled rows keep their checkbox, so it
	 * holds one entry per inflated row, not one per data item.
	 */
	private ArrayList<CheckBox> listCheckBox = new ArrayList<CheckBox>();
	/**
	 * Replaced with a new list on each deleteMyFavorite call.
	 */
	private ArrayList<ArticalEntity> deleteList;
	/**
	 * Neither maker nor myFavorite is read inside the adapter; both are only stored and returned
	 * for callers.
	 */
	private int maker;
	private boolean myFavorite;

	public boolean isMyFavorite() {
		return myFavorite;
	}

	public void setMyFavorite(boolean myFavorite) {
		this.myFavorite = myFavorite;
	}

	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}

	private DisplayImageOptions options;

	public ArticleAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same placeholder is used while loading, for an empty uri and on failure; images are
		// cached in memory and on disk and downsampled by powers of two.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.article_before_net)
				.showImageOnFail(R.drawable.article_before_net)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(R.drawable.article_before_net).build();
	}

	/**
	 * Replaces the content: with 10 rows shown and 3 passed in, getCount becomes 3.
	 */
	public void setData(ArrayList<ArticalEntity> list) {
		oldList.clear();
		oldList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends for paging: 10 rows plus 5 passed in gives 15.
	 */
	public void addData(ArrayList<ArticalEntity> list) {
		System.out.println("list.size:" + list.size());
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
		// The position is the id, so ids shift when entries are removed.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class Holeder {
		ImageView img;
		TextView titile;
		TextView description;
		TextView writer;
		TextView count;
		TextView publishTime;
		CheckBox checkBox;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		Holeder viewHolder = null;
		final ArticalEntity my = oldList.get(position);
		if (mview == null) {
			if (oldList.size() == 0) {
				return null;
			}
			viewHolder = new Holeder();
			mview = inflater.inflate(R.layout.our_activities_item, null);
			viewHolder.img = (ImageView) mview.findViewById(R.id.lictip);
			viewHolder.titile = (TextView) mview.findViewById(R.id.titile);
			viewHolder.description = (TextView) mview
					.findViewById(R.id.description);
			viewHolder.writer = (TextView) mview.findViewById(R.id.write);
			viewHolder.publishTime = (TextView) mview
					.findViewById(R.id.publishTime);
			viewHolder.count = (TextView) mview.findViewById(R.id.count);
			viewHolder.checkBox = (CheckBox) mview
					.findViewById(R.id.checkBox1);
			viewHolder.checkBox.setChecked(false);
			listCheckBox.add(viewHolder.checkBox);
			// These three views are hidden once at inflation, though their text is still set on
			// every bind.
			viewHolder.publishTime.setVisibility(View.GONE);
			viewHolder.writer.setVisibility(View.GONE);
			viewHolder.count.setVisibility(View.GONE);
			mview.setTag(viewHolder);
		} else {
			viewHolder = (Holeder) mview.getTag();
		}
		ImageLoader.getInstance().displayImage(my.getImg(), viewHolder.img,
				options);
		// The old listener is cleared first, so setChecked on a recycled row does not write this
		// item's state into the entity it showed before.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(my.isChecked());
		viewHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						my.setChecked(isChecked);
					}
				});
		viewHolder.titile.setText(my.getTitile());
		viewHolder.description.setText(my.getDescription());
		viewHolder.publishTime.setText(my.getPublishTime());
		viewHolder.writer.setText("发布人:" + my.getWriter());
		viewHolder.count.setText("点击量:" + my.getClick());

		return mview;
	}

	// 显示CheckBox
	public void setCheckBoxVisiable() {
		for (int i = 0; i < listCheckBox.size(); i++) {
			listCheckBox.get(i).setVisibility(View.VISIBLE);
		}
	}

	// 隐藏CheckBox
	public void setCheckBoxInVisiable() {
		for (int i = 0; i < listCheckBox.size(); i++) {
			listCheckBox.get(i).setVisibility(View.INVISIBLE);
		}
	}

	public void deleteMyFavorite() {
		deleteList = new ArrayList<ArticalEntity>();
		// Walks from the end so each removal leaves unvisited indexes unchanged: with checked
		// entries at 1 and 3, 3 is removed and then 1.
		for (int i = oldList.size() - 1; i > -1; i--) {
			if (oldList.get(i).isChecked()) {
				deleteList.add(oldList.get(i));
				oldList.remove(i);
			}
		}
		notifyDataSetChanged();
		// Each reply reads the list of its own delete, even when another delete has begun.
		final ArrayList<ArticalEntity> deleted = deleteList;
		// Request i is sent with index i, and the reply's index picks the title from deleted, the
		// list built in this call. Requests go out from the last entry to the first.
		for (int i = deleteList.size() - 1; i > -1; i--) {
			MyHttpNet myhttpnet = MyHttpNet.getInstance();
			myhttpnet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
				@Override
				public void setBackData(int index, String data) {
					if (data != null) {
						try {
							JsonResult jr = jsonToEntity.parseJsonResult(data);
							if (jr.getState() == 0) {
								Toast.makeText(
										context,
										deleted.get(index).getTitile()
												+ "  删除成功", Toast.LENGTH_LONG)
										.show();
							}
							if (jr.getState() == 1) {
								Toast.makeText(
										context,
										deleted.get(index).getTitile()
												+ "  删除失败", Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			Map<String, Object> map = new HashMap<String, Object>();
			// The server receives the entry's favoriteId as a string under the key sid.
			map.put("sid", deleteList.get(i).getFavoriteId() + "");
			String url = HttpUrl.rootjavaUrl + "memberstow/delete.do";
			// The context given to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			myhttpnet.getAsyBackData(i, map, url, (Activity) context);
		}
	}

	/**
	 * Sets every entity's flag, then refreshes so getView rebinds each visible checkbox to the new
	 * state.
	 */
	public void selectAll(boolean isOk) {
		for (int i = 0; i < oldList.size(); i++) {
			oldList.get(i).setChecked(isOk);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取改变数据的集合
	 */
	public ArrayList<ArticalEntity> getNewArrayList() {
		return oldList;
	}

}
