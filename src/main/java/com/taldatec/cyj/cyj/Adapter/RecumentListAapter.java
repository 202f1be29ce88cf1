/*
 * Shows HomeFrgRecumentEntity job postings as rows with an icon, a title, a keyword label, salary,
 * city and date. getView inflates or reuses a row and hands binding to setItemData. setItemData
 * loads the icon through Universal Image Loader from HttpUrl.rootjava joined with the entity's
 * image path. The label comes from zhiweiMap when the entity's type id is a key there, and
 * otherwise from the entity's own keyword text.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecumentListAapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HomeFrgRecumentEntity> itemlist;
	private Context context;
	private DisplayImageOptions options; 

	/**
	 * Fixed table from type id to display label. It is filled once in the constructor and only
	 * read afterwards.
	 */
	private Map<Integer,String> zhiweiMap = new HashMap<Integer,String>();

	public RecumentListAapter(Context context) {
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<HomeFrgRecumentEntity>();
		this.context=context;
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.pin)
        .showImageOnFail(R.drawable.pin)
        .resetViewBeforeLoading(false)  
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片解码类型  
        .displayer(new SimpleBitmapDisplayer())
        .showImageOnLoading(R.drawable.pin)
        .build();
		// Ten ids are listed here. Ids outside the table fall back to the entity's keyword in
		// setItemData.
		zhiweiMap.put(218, "其他");
		zhiweiMap.put(144, "楼面经理");
		zhiweiMap.put(143, "服务员");
		zhiweiMap.put(142, "总经理");
		zhiweiMap.put(141, "财务");
		zhiweiMap.put(140, "主管");
		zhiweiMap.put(139, "餐厅服务");
		zhiweiMap.put(138, "厨师长");
		zhiweiMap.put(137, "店长");
		zhiweiMap.put(136, "总监");
	}

	/**
	 * Clears before copying, so only the new list's postings remain. addData instead keeps
	 * existing rows and appends.
	 */
	public void setData(ArrayList<HomeFrgRecumentEntity> list) {
		itemlist.clear();
		itemlist.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<HomeFrgRecumentEntity> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Stays null when the entry at this position is null, so getView returns null for such an
		// entry.
		View row = null;
		HomeFrgRecumentEntity entity = itemlist.get(position);
		if (entity != null) {
			// A new holder is made on every call but is replaced by the tagged one when the view
			// is recycled.
			Hodler hodler = new Hodler();
			if (view == null) {
				view = inflater.inflate(R.layout.zhaopin_item_view, null);
				hodler.zhaopinIcon = (ImageView) view
						.findViewById(R.id.zhaopin_icon);
				hodler.title = (TextView) view.findViewById(R.id.title);
				hodler.guanjianci = (TextView) view
						.findViewById(R.id.guanjianci);
				hodler.xinzi = (TextView) view
						.findViewById(R.id.xinzi);
				hodler.chengshi = (TextView) view
						.findViewById(R.id.chengshi);
				hodler.riqi = (TextView) view.findViewById(R.id.riqi);
				view.setTag(hodler);
			} else {
				hodler = (Hodler) view.getTag();
			}
			// Binding runs for both new and recycled rows, so every field reflects the current
			// entity.
			setItemData(entity, hodler);
			row = view;
		}
		return row;
	}

	private void setItemData(HomeFrgRecumentEntity entity,
			Hodler holder) {
		// The image URL is plain concatenation, for example rootjava followed by "a.png". The
		// display options come from CommonUI with the same fallback drawable.
		ImageLoader.getInstance().displayImage(HttpUrl.rootjava + entity.getImgUrl(), holder.zhaopinIcon, CommonUI.getCommonUI().getOptions(R.drawable.pin));
		holder.title.setText(entity.getTitile());
		// For example, type id 143 shows that table's label, while an id not in the table, such as
		// 5, shows getGuanjianci.
		if (zhiweiMap.containsKey(entity.getTypeid())) {
			holder.guanjianci.setText(zhiweiMap.get(entity.getTypeid()));
		} else {
			holder.guanjianci.setText(entity.getGuanjianci());
		}
		holder.xinzi.setText(entity.getXinzi());
		holder.chengshi.setText(entity.getChengshi());
		holder.riqi.setText(entity.getTime());
	}
	

	public class Hodler {
		ImageView zhaopinIcon;
		TextView title, guanjianci, xinzi, chengshi,riqi;
	}

}
