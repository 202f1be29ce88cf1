/*
 * Shows a list of questions, each with a numbered title and up to five radio-button answers, and
 * writes the user's pick back onto the QuestionEntity. getView reuses rows through a holder. It
 * restores the checked button from the entity's stored choice (0 for none, 1 to 5 for a button)
 * while the group has no listener. It then calls the private setData, which writes the title,
 * shows one button per answer and attaches a fresh listener. That listener stores the choice
 * number and the chosen answer's id. Because each pick lives on the entity, scrolling and
 * recycling rows keeps every question's answer.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.AnswerEntity;
import com.taldatec.cyj.cyj.Entity.QuestionEntity;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	/** 数据更新 */
	private ArrayList<QuestionEntity> oldList = new ArrayList<QuestionEntity>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public QuestionAdapter(Context context) {
		this.context = context;
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 options = new DisplayImageOptions.Builder()
         .showImageForEmptyUri(R.drawable.user_img)
         .showImageOnFail(R.drawable.user_img)
         .resetViewBeforeLoading(false)  
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
         .bitmapConfig(Bitmap.Config.ARGB_8888)
         .displayer(new SimpleBitmapDisplayer())
         .showImageOnLoading(R.drawable.user_img)
         .build();
	}
	
	/**
	 * Replaces all questions. Any choices stored on the old entities leave the adapter with them.
	 */
	public void setData(ArrayList<QuestionEntity> list) {
		oldList.clear();
		oldList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addData(ArrayList<QuestionEntity> list){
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
		return position;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View mview, ViewGroup parent) {
		QuestionEntity my = oldList.get(position);
		Holeder viewHolder;
		if(mview==null){
			if(oldList.size()==0) {
				return null;
			}else {
				viewHolder=new Holeder();
				mview=inflater.inflate(R.layout.radiogroup, null);	
				viewHolder.titile=(TextView)mview.findViewById(R.id.questionN);
				// The answer buttons come from a second layout added into the container when the
				// row is first built, so each row has its own set of five buttons.
				LinearLayout comtainer = ((LinearLayout)mview.findViewById(R.id.comtainer));
				View myview=inflater.inflate(R.layout.radiochoice, null);
				comtainer.addView(myview);
				// The group is looked up inside the added choice layout, which is where its
				// buttons live.
				viewHolder.rg=((RadioGroup)comtainer.findViewById(R.id.rg));
				viewHolder.rb[0]=((RadioButton)mview.findViewById(R.id.radioButton1));
				viewHolder.rb[1]=((RadioButton)mview.findViewById(R.id.radioButton2));
				viewHolder.rb[2]=((RadioButton)mview.findViewById(R.id.radioButton3));
				viewHolder.rb[3]=((RadioButton)mview.findViewById(R.id.radioButton4));
				viewHolder.rb[4]=((RadioButton)mview.findViewById(R.id.radioButton5));
				mview.setTag(viewHolder);
			}
		}else{
			viewHolder=(Holeder)mview.getTag();
		}

		 // Each row's group gets its position as its view id, following the note that group ids
		 // must not repeat.
		 viewHolder.rg.setId(position);// 注意：rengroup的id值不能重复,
		 /**必须放在此处，先消毒*/
		 viewHolder.rg.setOnCheckedChangeListener(null);
		 // Stored choice n checks radioButton n, for example 3 checks radioButton3. Zero clears
		 // the group, and any other value changes nothing.
		 if (my.getChoiceed()==0) {
			 viewHolder.rg.clearCheck();
		 }
			if (my.getChoiceed()==1) {
				viewHolder.rg.check(R.id.radioButton1);
			}
			if (my.getChoiceed()==2) {
				viewHolder.rg.check(R.id.radioButton2);
			}
			if (my.getChoiceed()==3) {
				viewHolder.rg.check(R.id.radioButton3);
			}
			if (my.getChoiceed()==4) {
				viewHolder.rg.check(R.id.radioButton4);
			}
			if (my.getChoiceed()==5) {
				viewHolder.rg.check(R.id.radioButton5);
			}
		setData(my, viewHolder,position);
		return mview;
	}
	
	private void setData(final QuestionEntity my,Holeder viewHolder, int position) {
		// For position 0, title "Q" and score 5 this produces "第1题      Q(5分)", so numbering
		// starts at 1.
		viewHolder.titile.setText("第"+(position+1)+"题      "+my.getTitile()+"("+my.getScore()+"分)");
		 // The listener captures the final entity reference. Each row therefore writes only to the
		 // question it is currently bound to.
		 viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			 
		  @Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button n is paired with answer index n-1. For example, radioButton2 stores the id of
			// answer 1 and choice 2. A cleared group reports -1 and falls to the default.
			switch (checkedId) {
			case R.id.radioButton1:
				my.setMaker(my.getAnswerList().get(0).getId());
				my.setChoiceed(1);
				break;
			case R.id.radioButton2:
				my.setMaker(my.getAnswerList().get(1).getId());
				my.setChoiceed(2);
				break;
			case R.id.radioButton3:
				my.setMaker(my.getAnswerList().get(2).getId());
				my.setChoiceed(3);
				break;
			case R.id.radioButton4:
				my.setMaker(my.getAnswerList().get(3).getId());
				my.setChoiceed(4);
				break;
			case R.id.radioButton5:
				my.setMaker(my.getAnswerList().get(4).getId());
				my.setChoiceed(5);
				break;
			default:
				break;
			}
		}
		 });	
			ArrayList<AnswerEntity> answerlist = my.getAnswerList();
			// All five are hidden first so a row reused from a question with more answers shows no
			// leftovers. The loop then reveals one button per answer, in order.
			viewHolder.rb[0].setVisibility(View.GONE);
			viewHolder.rb[1].setVisibility(View.GONE);
			viewHolder.rb[2].setVisibility(View.GONE);
			viewHolder.rb[3].setVisibility(View.GONE);
			viewHolder.rb[4].setVisibility(View.GONE);
			for(int i=0;i<answerlist.size();i++){
				String answer = answerlist.get(i).getContext();
				viewHolder.rb[i].setVisibility(View.VISIBLE);
				// The label is the 1-based answer number, spaces, then the answer text, for
				// example "2      text" for index 1.
				viewHolder.rb[i].setText((i+1)+"      "+answer);
			}
	}
	
	public class Holeder {
		RadioGroup rg;
		/**
		 * Fixed at five slots, matching the five button ids in the choice layout.
		 */
		RadioButton[] rb=new RadioButton[5];
		TextView titile;
	}
}
