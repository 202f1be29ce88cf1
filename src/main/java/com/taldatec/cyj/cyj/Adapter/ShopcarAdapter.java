/*
 * Lists shopping-cart ShopcarItem rows with image, name, description and price, plus pay and
 * delete buttons. Pay sends the user's mid and the item's aid to HttpUrl.getSingleVideo(). Delete
 * asks for confirmation, then sends mid and pid to a delete endpoint. On state 0 either action
 * removes the item from itemList and refreshes; pay also lowers the cached user's money by the
 * price. The user and VIP flag are read once in the constructor, and the context must be an
 * Activity because the requests cast it.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.ShopcarItem;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopcarAdapter extends BaseAdapter{
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Read once at construction, so later changes to the stored user are not seen here apart from
	 * the money update made by a successful payment.
	 */
	private User user=null;
	private ArrayList<ShopcarItem> itemList=new ArrayList<ShopcarItem>();
	/**
	 * Fixed at construction; a rank of 11 or 100 counts as VIP and makes the pay button show a
	 * notice instead of paying.
	 */
	boolean isVip;
	public ShopcarAdapter(Context context) {
		this.context=context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getUser must return a user here, or reading the rank throws NullPointerException.
		user=SharedPreUtil.getInstance().getUser();
		isVip= user.getRank()==11 || user.getRank()==100;//数据库的权限等级
	}
	public void setData(ArrayList<ShopcarItem> list){
		itemList.clear();
		itemList.addAll(list);
		this.notifyDataSetChanged();
	}
	public void addData(ArrayList<ShopcarItem> list){
		itemList.addAll(list);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return itemList ==null?0: itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		final ShopcarItem item= itemList.get(position);
		Holeder viewHolder;

		if (mview==null){
			if(itemList.size()==0){
				return null;
			}else{
				viewHolder=new Holeder();
				mview=inflater.inflate(R.layout.item_for_shopcar,null);
				viewHolder.img= (ImageView) mview.findViewById(R.id.img);
				viewHolder.title= (TextView) mview.findViewById(R.id.title);
				viewHolder.miaoshu= (TextView) mview.findViewById(R.id.miaoshu);
				viewHolder.jiage= (TextView) mview.findViewById(R.id.jiage);
				viewHolder.zhifu= (TextView) mview.findViewById(R.id.fukuan);
				viewHolder.del= (TextView) mview.findViewById(R.id.del);
				mview.setTag(viewHolder);
			}

		}else{

			viewHolder= (Holeder) mview.getTag();
		}
		// The stored image path goes through CommonUtils.getImgUrl before loading.
		ImageLoader.getInstance().displayImage(CommonUtils.getInstance().getImgUrl(item.getImageurl()), viewHolder.img);
		viewHolder.title.setText(item.getPname());
		viewHolder.miaoshu.setText(item.getOldinfo());
		// Concatenating with an empty string turns the numeric price into text.
		viewHolder.jiage.setText(item.getMoney() + "");
		// Listeners are set again on every bind and capture the final item, so a recycled row
		// always acts on its current item.
		viewHolder.zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVip){
					Toast.makeText(context,"您已经是VIP，无需购买即可观看收费视频",Toast.LENGTH_LONG).show();
					return;
				}
				HttpNet net =new HttpNet();
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("mid",user.getMid()+"");
				map.put("aid",item.getAid()+"");
				net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
					@Override
					public void setBackResult(int tag, String result) {
						if(result==null||"".equals(result)){
							Toast.makeText(context,"支付失败",Toast.LENGTH_LONG).show();
							return;
						}
						// Integer.parseInt throws NumberFormatException if the state value is
						// missing or not an integer.
						int state= Integer.parseInt(JsonTool.query(result,"state"));
						String msg=JsonTool.query(result,"result");
						if(state==0){
							Toast.makeText(context,"支付成功,您可以在书房中查看购买的视频",Toast.LENGTH_LONG).show();
							//更新程序本地用户鱼币
							user.setMoney(user.getMoney()-item.getMoney());
							// ArrayList.remove(Object) drops the first element equal to the
							// captured item, so the right row goes even if positions shifted after
							// the click.
							itemList.remove(item);
							ShopcarAdapter.this.notifyDataSetChanged();
						}else{
							Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
						}
					}
				});
				// The cast throws ClassCastException if the adapter was built with a non-Activity
				// context.
				net.getAsyBackResult(0,map, HttpUrl.getSingleVideo(), (Activity) context);
			}
		});

		viewHolder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("确认删除？")
						.setPositiveButton("确定",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HttpNet net =new HttpNet();
								Map<String,Object> map=new HashMap<String, Object>();
								map.put("mid",user.getMid()+"");
								map.put("pid",item.getPid()+"");

								net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
									@Override
									public void setBackResult(int tag, String result) {
										if(result==null||"".equals(result)){
											Toast.makeText(context,"删除失败",Toast.LENGTH_LONG).show();
											return;
										}
										// Same parsing as the pay callback, but failures here
										// prefix the server message with a delete-failed note.
										int state= Integer.parseInt(JsonTool.query(result,"state"));
										String msg=JsonTool.query(result,"result");
										if(state==0){
											Toast.makeText(context,"删除成功",Toast.LENGTH_LONG).show();
											itemList.remove(item);
											ShopcarAdapter.this.notifyDataSetChanged();
										}else{
											Toast.makeText(context,"删除失败:"+msg,Toast.LENGTH_LONG).show();
										}
									}
								});
								// The delete URL is built from HttpUrl.rootjavaUrl plus a fixed
								// path.
								net.getAsyBackResult(0,map, HttpUrl.rootjavaUrl+"memoperation/delMemberProdStatusByMidPid.do", (Activity) context);

							}
						})
						.setNegativeButton("取消",null)
						.create();
				alertDialog.show();
			}
		});

		return mview;
	}

	public class Holeder{
		TextView miaoshu;
		ImageView img;
		TextView title;
		TextView jiage;
		TextView zhifu;
		TextView del;
	}
}
