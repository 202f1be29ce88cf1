/*
 * Feeds a grid of VideoEntity rows, each showing a cover loaded through ImageLoader, a title, a
 * badge chosen by the course-type string and a text line that is either the publish time or the
 * short title, depending on maker. setData replaces the backing list and addData appends to it,
 * and both refresh the grid. Each row's checkbox mirrors and writes its entity's checked flag.
 * setCheckBoxVisiable and setCheckBoxInVisiable show or hide the boxes collected so far, and
 * selectAll sets every flag. deleteMyFavorite removes the checked entities at once, then sends one
 * delete request for each and toasts each reply.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

// 适配器: 分类视频查询：系统课程和VIP课程的Adapter
// 收藏视频查询
public class VideoClassifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Created empty in the constructor and never replaced, so getNewArrayList hands out the same
	 * list the grid reads; setData and addData copy the caller's elements into it.
	 */
	private ArrayList<VideoEntity> itemlist;
	// DisplayImageOptions : 设置参数：图片 的加载与显示的参数的设置
	DisplayImageOptions options;

	/**
	 * Chooses the text line in setItemData: 1 shows the viewing-time label plus the publish time,
	 * and any other value, including the default 0, shows the short title.
	 */
	private int maker;
	/**
	 * Only stored and returned by its accessors.
	 */
	private boolean myFavorite;

	/**
	 * Used for the toasts in deleteMyFavorite and cast to Activity for the request there, so
	 * deletion needs the adapter to be built with an Activity.
	 */
	private Context context;

	// 存放多选框
	private ArrayList<CheckBox> listCheckBox = new ArrayList<CheckBox>();

	/**
	 * Replaced by a new list at each deleteMyFavorite call; it holds the removed entities in
	 * reverse of their list order, because removal scans from the end.
	 */
	private ArrayList<VideoEntity> deleteList;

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

	/*
	 * 构造方法
	 */
	public VideoClassifyAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<VideoEntity>();
		this.context = context;

		// 设置 ImageLoader 的 options ： 设置图片加载时的图片：此例为 video_net_before
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.video_net_before).build();
	}

	/*
	 * 设置数据
	 */
	public void setData(List<VideoEntity> videoList) {
		// Clearing first makes this a full replace; the elements are copied, so later changes to
		// the caller's list do not reach the grid.
		itemlist.clear();
		itemlist.addAll(videoList);

		notifyDataSetChanged();// 数据发生变化，刷新界面显示数据

	}

	/*
	 * 增加数据
	 */
	public void addData(List<VideoEntity> list) {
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
		// The id is just the position, so an item's id shifts when deleteMyFavorite removes rows
		// before it.
		return position;
	}
	
	

	/*
	 * 设置每条目的 数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the entity at this position is null, and that null is what getView
		// returns.
		View view = null;
		final VideoEntity entity = itemlist.get(position);

		// 如果有数据 , 则进行设置
		if (entity != null) {
			// A fresh Hodler is made on every call but is kept only when a new row is inflated;
			// for a recycled row, the one stored in the row's tag replaces it.
			Hodler hodler = new Hodler();
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_for_videogroup_grid, null);
				hodler.videoCount = (TextView) view.findViewById(R.id.imageCount0);
				hodler.videoImg = (ImageView) view.findViewById(R.id.videoImg0);
				hodler.videoMaker = (ImageView) view.findViewById(R.id.imageMaker0);
				hodler.videoTitile = (TextView) view.findViewById(R.id.videoTitile0);

				hodler.checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
				hodler.checkbox.setChecked(false);
				// Kept to show or hide every box; the checked state lives in each item.
				listCheckBox.add(hodler.checkbox);

				// The tag lets a recycled convertView give back its views without another
				// findViewById.
				view.setTag(hodler);
			} else {
				view = convertView;
				hodler = (Hodler) view.getTag();
			}

			// 按课程类型显示角标
			hodler.videoMaker.setVisibility(View.GONE);
			// The badge is hidden just before these checks because rows are recycled, so a row
			// that showed a badge for one entity does not keep it for another; if neither string
			// matches, the badge stays hidden.
			if (entity.getType2name().equals("系统课程")) {
				hodler.videoMaker.setImageResource(R.drawable.fee_maker);
				hodler.videoMaker.setVisibility(View.VISIBLE);
			}
			if (entity.getType2name().equals("VIP课程")) {
				hodler.videoMaker.setImageResource(R.drawable.vip_maker);
				hodler.videoMaker.setVisibility(View.VISIBLE);
			}

			setItemData(entity, hodler);

			// The box shows the checked state of the entity now shown and writes back to it.
			hodler.checkbox.setOnCheckedChangeListener(null);
			// The old listener was cleared on the line before, so this setChecked cannot write the
			// new state into whichever entity last used this recycled row.
			hodler.checkbox.setChecked(entity.isChecked());
			hodler.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonview, boolean ischeck) {
					// Writes into the entity captured for this bind, which is the flag that
					// deleteMyFavorite and selectAll read.
					entity.setChecked(ischeck);
				}
			});
		}

		return view;
	}

	/*
	 * 设置条目内控件的数据. 例如视频的标题，图片等
	 */
	private void setItemData(VideoEntity entity, Hodler holder) {
		// 观看时间或短标题
		if (maker == 1) {
			// The publish time is appended as returned by getPublishtime, with no formatting.
			holder.videoCount.setText("观看时间" + entity.getPublishtime());
		} else {
			// A null or empty short title gives empty text; only that branch changes the
			// background, making it transparent.
			if (entity.getShortTitle() != null && !"".equals(entity.getShortTitle())) {
				holder.videoCount.setText(entity.getShortTitle());
			} else {
				holder.videoCount.setText("");
				holder.videoCount.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		// 加载视频封面
		ImageLoader.getInstance().displayImage(
				CommonUtils.getInstance().getImgUrl(entity.getImgUrl()), holder.videoImg);

		// 设置标题
		holder.videoTitile.setText(entity.getVideoTitile());
	}

	/**
	 * Caches the views of one inflated row and is stored as that row's tag.
	 */
	public class Hodler {
		// videoid
		Long videoId;
		// 视频封面
		ImageView videoImg;
		// 短标题或观看时间
		TextView videoCount;
		// 视频标题
		TextView videoTitile;

		// 视频VIP 标志
		ImageView videoMaker;

		// 收藏视频查询的 多选按钮
		CheckBox checkbox;
		boolean ok = false;
	}

	// 控制checkbox 显示
	public void setCheckBoxVisiable() {
		// 多选框显示
		for (int i = 0; i < listCheckBox.size(); i++) {
			// Only boxes from rows already inflated are in listCheckBox, so rows inflated later
			// keep the box visibility set by the layout.
			listCheckBox.get(i).setVisibility(View.VISIBLE);
		}
	}

	// 控制checkbox 消失
	public void setCheckBoxInVisiable() {
		// 多选框关闭
		for (int i = 0; i < listCheckBox.size(); i++) {
			listCheckBox.get(i).setVisibility(View.GONE);
		}
	}

	/*
	 * 批量 删除
	 */
	public void deleteMyFavorite() {
		// Scanning from the end keeps remove(i) from shifting indices still to visit: with items 1
		// and 2 of 4 checked, i=3 keeps, i=2 removes, i=1 removes, leaving the old 0 and 3, and
		// deleteList holds the old 2 then 1.
		deleteList = new ArrayList<VideoEntity>();
		for (int i = itemlist.size() - 1; i > -1; i--) {
			if (itemlist.get(i).isChecked()) {
				deleteList.add(itemlist.get(i));
				itemlist.remove(i);
			}
		}
		// The rows leave the grid before any server reply, so they stay gone whatever the server
		// answers.
		notifyDataSetChanged();
		// Each reply reads the list of its own delete, even when another delete has begun.
		final ArrayList<VideoEntity> deleted = deleteList;

		// Request i carries i as its index, and the reply's index picks the title from the same
		// position in the list.
		for (int i = deleteList.size() - 1; i > -1; i--) {
			MyHttpNet myhttpnet = MyHttpNet.getInstance();
			myhttpnet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
				@Override
				public void setBackData(int index, String data) {
					// A null reply shows nothing; a parsed state of 0 toasts success, 1 toasts
					// failure, and any other state shows nothing.
					if (data != null) {
						try {
							JsonResult jr = jsonToEntity.parseJsonResult(data);
							if (jr.getState() == 0) {
								Toast.makeText(
										context,
										deleted.get(index).getVideoTitile() + "  删除成功", Toast.LENGTH_LONG)
										.show();
							}
							if (jr.getState() == 1) {
								Toast.makeText(
										context,
										deleted.get(index).getVideoTitile() + "  删除失败", Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
							// A reply that fails to parse as JSON is only printed.
							e.printStackTrace();
						}
					}
				}
			});
			Map<String, Object> map = new HashMap<String, Object>();
			// The entity's favoriteID is sent as text under the key sid.
			map.put("sid", String.valueOf(deleteList.get(i).getFavoriteID()));
			String url = HttpUrl.rootjavaUrl + "memberstow/delete.do";
			// 请求网络数据
			myhttpnet.getAsyBackData(i, map, url, (Activity) context);
		}
	}

	// 全选 和全部取消
	public void selectAll(boolean checked) {
		// Sets every entity; the rows then show it.
		for (int i = 0; i < itemlist.size(); i++) {
			itemlist.get(i).setChecked(checked);
		}
		notifyDataSetChanged();
	}

	public ArrayList<VideoEntity> getNewArrayList() {
		// Returns the live list, not a copy, so a caller's changes reach the grid after the next
		// notifyDataSetChanged.
		return itemlist;
	}
}
