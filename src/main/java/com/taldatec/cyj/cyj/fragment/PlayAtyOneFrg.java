/*
 * Fills the introduction page for a video from one of two sources. A VideoEntity shown through
 * initEntity supplies title, author, type, industry and an HTML description. A VideoGroud shown
 * through initGroud supplies title, play count and HTML content. The matching setter must be
 * called before its init method, because each init reads its field without a null check. When
 * hosted by LiveActivity, the like and play-count views are hidden. zanF and setvideoDuration
 * update single views on demand.
 */
package com.taldatec.cyj.cyj.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.LiveActivity;
import com.taldatec.cyj.cyj.MyView.BasePageView;

/**
 * PlayActiviyt中用于显示资讯简介的fragment
 */
public class PlayAtyOneFrg extends BasePageView {
	private VideoEntity videoEntity;
	private VideoGroud videoGroud;
	private TextView titile,type,indutry,professor;
	private WebView intruduce;
	private Context context;
	private LayoutInflater inflater;
	private View v;
	private ImageView zanImage;
	private TextView zanText,bofangcishu;
	/**
	 * The layout is inflated and the views are bound at construction, so every later method can
	 * assume these view fields are set.
	 */
	public PlayAtyOneFrg(Context context) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v=inflater.inflate(R.layout.play_aty_one_frg, null);
		addView(v);
		//初始化工作
		initView(v);
	}
	public void setVideoEntity(VideoEntity videoEntity){
		this.videoEntity=videoEntity;
	}
	
	public void setVideoGroud(VideoGroud videoGroud) {
		this.videoGroud=videoGroud;
	}
	private void initView(View v) {
		titile=(TextView) v.findViewById(R.id.titileName);
		type=(TextView) v.findViewById(R.id.type);
		indutry=(TextView) v.findViewById(R.id.indutry);
		professor=(TextView) v.findViewById(R.id.professor);
		intruduce=(WebView) v.findViewById(R.id.intruduce);
		zanImage=(ImageView) v.findViewById(R.id.zanImage);
		zanText=(TextView) v.findViewById(R.id.zanText);
		bofangcishu=(TextView) v.findViewById(R.id.bofangcishu);
		// In LiveActivity the like image, like count and play count stay invisible but still take
		// up layout space.
		if(context instanceof LiveActivity){
			zanImage.setVisibility(View.INVISIBLE);
		zanText.setVisibility(View.INVISIBLE);
		bofangcishu.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Null title, description, type and industry are replaced with a single space on the shared
	 * entity itself, so other holders of the same object see the change. The writer field is not
	 * replaced.
	 */
	public void initEntity(){
		if(videoEntity.getVideoTitile()==null){
			videoEntity.setVideoTitile(" ");
		}
		if(videoEntity.getDesciption()==null){
			videoEntity.setDesciption(" ");
		}
		if(videoEntity.getVideoType()==null){
			videoEntity.setVideoType(" ");
		}
		if(videoEntity.getBussType()==null){
			videoEntity.setBussType(" ");
		}
		titile.setText(videoEntity.getVideoTitile());
		professor.setText("作者:"+videoEntity.getWriter());
		intruduce.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
		// A null base URL means relative links or images in the description have nothing to
		// resolve against.
		intruduce.loadDataWithBaseURL(null, videoEntity.getDesciption(), "text/html", "UTF-8", null);
		type.setText("类型:"+videoEntity.getVideoType());
		indutry.setText("行业:"+videoEntity.getBussType());
	}
	/**
	 * Only the type name and content get null defaults here. The play count is concatenated as-is,
	 * so 12 becomes "共播放 12次".
	 */
	public void initGroud(){
		if(videoGroud.getTypename()==null){
			videoGroud.setTypename(" ");
		}
		if(videoGroud.getContent()==null){
			videoGroud.setContent(" ");
		}
		titile.setText(videoGroud.getTypename());
		bofangcishu.setText("共播放 "+videoGroud.getPlayclick()+"次");
		intruduce.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
		intruduce.loadDataWithBaseURL(null, videoGroud.getContent(), "text/html", "UTF-8", null);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
	}
	/**
	 * The caller supplies the icon, while the text colour follows liked. For example, (5, icon,
	 * true) shows "5" in red.
	 */
	public void zanF(int zanCount,Drawable drawable,boolean liked) {
		zanText.setText(zanCount+"");//点赞数
		zanImage.setImageDrawable(drawable);
		if(liked){
			zanText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));//红色
		}else{
			zanText.setTextColor(getResources().getColor(R.color.grey));//灰色
		}
	}
	/**
	 * The view is looked up on every call, because it is not cached in a field.
	 */
	public void setvideoDuration(String text) {
		TextView textView=(TextView) v.findViewById(R.id.videoTime);
		textView.setText(text);
	}
	/**
	 * GONE removes the description from layout entirely, and showWebview restores it.
	 */
	public void hideWebview() {
		intruduce.setVisibility(View.GONE);
	}
	public void showWebview() {
		intruduce.setVisibility(View.VISIBLE);
	}
}
