/*
 * Feeds a grid of VideoGroud categories using the same row layout as the video list. Each row
 * shows the seotitle as its subtitle, the typename as its title and the typeimg cover loaded
 * through ImageLoader. setData replaces the backing list and addData appends to it, and each is
 * followed by a refresh. The row's badge and checkbox views are looked up and cached, but this
 * adapter does not set them from the data.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.net.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoGroudAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Created empty in the constructor, and getNewArrayList returns this same list rather than a
	 * copy.
	 */
	private ArrayList<VideoGroud> itemlist;
	DisplayImageOptions options;

	/**
	 * deleteList, maker and myFavorite are only stored here. Nothing in this class reads them
	 * except the getters.
	 */
	private ArrayList<VideoGroud> deleteList;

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

	private Context context;

	public VideoGroudAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<VideoGroud>();
		this.context = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.video_net_before)
				.build();
	}

	/*
	 * 设置数据
	 */
	public void setData(List<VideoGroud> videoList) {
		// The elements are copied in, so the caller's list can change afterwards without reaching
		// the grid.
		itemlist.clear();
		itemlist.addAll(videoList);
		notifyDataSetChanged();// 数据发生变化，刷新界面显示数据
	}

	/*
	 * 增加数据
	 */
	public void addData(List<VideoGroud> list) {
		itemlist.addAll(list);
		notifyDataSetChanged();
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
		// The position serves as the id, so ids follow list order, not the category.
		return position;
	}

	/*
	 * 设置每条目的 数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null, and null is returned, when the item at this position is null.
		View view = null;
		final VideoGroud entity = itemlist.get(position);

		// 如果有数据 , 则进行设置
		if (entity != null) {
			// A new Hodler is kept only for a newly inflated row; a recycled row uses the one in
			// its tag.
			Hodler hodler = new Hodler();
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_for_videogroup_grid, null);
				hodler.videoCount = (TextView) view.findViewById(R.id.imageCount0);
				hodler.videoImg = (ImageView) view.findViewById(R.id.videoImg0);
				hodler.videoMaker = (ImageView) view.findViewById(R.id.imageMaker0);
				hodler.videoTitile = (TextView) view.findViewById(R.id.videoTitile0);

				hodler.checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
				hodler.checkbox.setChecked(false);
				view.setTag(hodler);
			} else {
				view = convertView;
				hodler = (Hodler) view.getTag();
			}

			// Every bind sets the subtitle, cover and title, so a recycled row shows nothing of
			// its previous item in those three views.
			setItemData(entity, hodler);
		}

		return view;
	}

	/*
	 * 设置条目内空间的数据
	 */
	private void setItemData(VideoGroud entity, Hodler holder) {
		// 设置副标题
		holder.videoCount.setText(entity.getSeotitle());

		// 加载分类封面
		ImageLoader.getInstance().displayImage(
				CommonUtils.getInstance().getImgUrl(entity.getTypeimg()), holder.videoImg);

		// 设置标题
		holder.videoTitile.setText(entity.getTypename());

	}

	/**
	 * Holds one row's views and is kept as the row's tag, so a recycled row needs no findViewById.
	 */
	public class Hodler {
		// videoid
		Long videoId;
		// 封面
		ImageView videoImg;
		// 副标题
		TextView videoCount;
		// 视频标题
		TextView videoTitile;

		// 视频VIP 标志
		ImageView videoMaker;

		// 多选按钮
		CheckBox checkbox;
		boolean ok = false;
	}

	public ArrayList<VideoGroud> getNewArrayList() {
		// The live backing list; changes made through it show after the next notifyDataSetChanged.
		return itemlist;
	}

}
