/*
 * Lists goods, each with a name, a second line from getNum, and a price button. Pressing the price
 * button asks the user to confirm and then calls GoodCenterActivity.pay. The "专题年卡" item uses
 * MyMoneyPayDialog to choose a quantity, while all other goods confirm through an AlertDialog and
 * pay for a quantity of 1. Because the click handlers cast the context to GoodCenterActivity, the
 * adapter only works inside that activity.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.GoodsEntity;
import com.taldatec.cyj.cyj.Entity.GoodsPayEntity;
import com.taldatec.cyj.cyj.GoodCenterActivity;
import com.taldatec.cyj.cyj.MyView.MyMoneyPayDialog;

import java.util.ArrayList;

/**
 * 
 * 商品中心Adapter
 */
public class GoodCenterAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<GoodsEntity> itemlist;
	public static ArrayList<GoodsPayEntity> list;
	private Context context;

	/**
	 * The context must be a GoodCenterActivity, because the payment handlers cast it to one.
	 */
	public GoodCenterAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemlist = new ArrayList<GoodsEntity>();
		this.context = context;
	}

	/**
	 * The goods are copied into itemlist, so the caller's list stays separate from the rows.
	 */
	public void setData(ArrayList<GoodsEntity> list) {
		itemlist.clear();
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<GoodsEntity> list) {
		itemlist.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (itemlist == null ? 0 : itemlist.size());
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Hodler {
		TextView name;
		TextView name1;
		Button price;
		ImageView goodImg;
		boolean ok = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsEntity ent = itemlist.get(position);
		Hodler holder = null;
		// A null entry gets a null view instead of a row.
		if (ent == null) {
			return null;
		}
		if (convertView == null) {
			holder = new Hodler();
			convertView = inflater.inflate(R.layout.good_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.name1 = (TextView) convertView.findViewById(R.id.name1);
			holder.goodImg = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.price = (Button) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
			// Both new and recycled rows go through setItemData, so a recycled row gets new text
			// and a new click listener bound to its current entity.
			setItemData(ent, holder);
		} else {
			holder = (Hodler) convertView.getTag();
			setItemData(ent, holder);
		}
		return convertView;
	}

	private void setItemData(final GoodsEntity entity, Hodler holder) {
		if (entity.getPname().equals("")) {
		}
		holder.name.setText(entity.getPname());
		holder.name1.setText(entity.getNum());
		holder.price.setText("价格" + entity.getMoney() + "元");
		// The drawable is captured at bind time and used as the dialog icon. Nothing in this class
		// loads an image into goodImg, so the icon is whatever the layout shows.
		Drawable draw = holder.goodImg.getDrawable();
		holder.price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The annual topic card asks for a quantity through MyMoneyPayDialog. All other
				// goods pay their price with quantity 1.
				if (entity.getPname().equals("专题年卡")) {// 专题年卡作为一个特殊单独处理
					final MyMoneyPayDialog mmpaydia = new MyMoneyPayDialog(context);
					mmpaydia.setSinglePrice(entity.getMoney());
					mmpaydia.setTitle("专题年卡购买");
					mmpaydia.setTitle1(entity.getPname());
					mmpaydia.confirmbutton().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GoodCenterActivity aty = (GoodCenterActivity) context;
							// The amount is quantity × price and is passed to pay as a string. For
							// example, quantity 2 at 300 gives "600".
							int money = mmpaydia.getMycount()*entity.getMoney();
							aty.pay(entity.getPname(), "专题年卡", money+"",
									entity.getId(), mmpaydia.getMycount());
						}
					});
					mmpaydia.cancelbutton().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mmpaydia.dismiss();
						}
					});
					mmpaydia.show();
				} else {
					// The title shows the name and the unit price, for example a price of 50 reads
					// "您将支付50元".
					new AlertDialog.Builder(context)
							.setTitle(entity.getPname() + " ，您将支付"
									+ entity.getMoney() + "元")
							.setIcon(draw)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setPositiveButton("确认支付",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											GoodCenterActivity aty = (GoodCenterActivity) context;
											// For ordinary goods the second argument is getNum
											// instead of a fixed label, and the amount is the unit
											// price with a count of 1.
											aty.pay(entity.getPname(),entity.getNum() ,entity.getMoney()+"",
													entity.getId(),1);
										}
									}).show();
				}
			}
		});
	}
}
