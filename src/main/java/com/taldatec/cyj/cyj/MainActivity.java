/*
 * Entry screen with two modes. On first launch it shows a five-page image walkthrough with dot
 * indicators and a start link to LoginActivity; on later launches it shows a splash layout and
 * moves to LoginActivity after one second. The first-launch flag lives in SharedPreUtil and is set
 * to 1 right after the walkthrough is built, so the walkthrough appears only once even if the user
 * leaves before pressing start.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.hg.R;
import com.testin.agent.TestinAgent;
import com.taldatec.cyj.cyj.Adapter.PhotoAdapter;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private ViewPager viewpager;
	private TextView start;
	private ImageView currView;
	private ImageView point1, point2, point3, point4, point5;
	/**
	 * Dots are kept in page order, so a page position indexes its dot directly.
	 */
	private ArrayList<ImageView> listpoint = new ArrayList<ImageView>();
	/**
	 * Pages for PhotoAdapter. It holds the ImageViews taken from each inflated item layout, not
	 * the inflated roots.
	 */
	private ArrayList<View> list = new ArrayList<View>();
	private ImageView image1, image2, image3, image4, image5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "def");
		SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
	    int startPage=sharedPreUtil.getStartPage();//0为第一次开启应用，1不为第一次开启应用
	    if(startPage==0){
	    	setContentView(R.layout.activity_maina);
			initView();
	    	sharedPreUtil.putStartPageNum(1);
	    }
	    // Separate if, not else: when startPage is 0 the local value stays 0, so only the first
	    // branch runs. Any value other than 0 or 1 sets no content view at all.
	    if(startPage==1){
	    	setContentView(R.layout.activity_mainb);
	    	Handler handler=new Handler();
			// Runs 1000 ms later on the main thread. finish removes the splash so back does not
			// return to it.
			handler.postDelayed(new Runnable(){

				@Override
				public void run() {
					Intent intent=new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
					finish();
				}
				
			}, 1000);
	    }
	
	}

	private void initView() {
		start = (TextView) findViewById(R.id.textView2);
		point1 = (ImageView) findViewById(R.id.imageView1);
		point2 = (ImageView) findViewById(R.id.imageView2);
		point3 = (ImageView) findViewById(R.id.imageView3);
		point4 = (ImageView) findViewById(R.id.imageView4);
		point5 = (ImageView) findViewById(R.id.imageView5);
		listpoint.add(point1);
		listpoint.add(point2);
		listpoint.add(point3);
		listpoint.add(point4);
		listpoint.add(point5);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same item layout is inflated once per page, and each page gets its own drawable.
		View view1 = inflater.inflate(R.layout.item_for_view_pagerartical,
				null);
		View view2 = inflater.inflate(R.layout.item_for_view_pagerartical,
				null);
		View view3 = inflater.inflate(R.layout.item_for_view_pagerartical,
				null);
		View view4 = inflater.inflate(R.layout.item_for_view_pagerartical,
				null);
		View view5 = inflater.inflate(R.layout.item_for_view_pagerartical,
				null);
		image1 = (ImageView) view1.findViewById(R.id.item_view);
		image2 = (ImageView) view2.findViewById(R.id.item_view);
		image3 = (ImageView) view3.findViewById(R.id.item_view);
		image4 = (ImageView) view4.findViewById(R.id.item_view);
		image5 = (ImageView) view5.findViewById(R.id.item_view);
		image1.setImageResource(R.drawable.view1);
		image2.setImageResource(R.drawable.view2);
		image3.setImageResource(R.drawable.view3);
		image4.setImageResource(R.drawable.view4);
		image5.setImageResource(R.drawable.view5);
		list.add(image1);
		list.add(image2);
		list.add(image3);
		list.add(image4);
		list.add(image5);
		viewpager = (ViewPager) findViewById(R.id.showViewPagers);
		viewpager.setAdapter(new PhotoAdapter(list));
		viewpager.setCurrentItem(0);
		// Page 0 starts highlighted. currView tracks the lit dot so onPageSelected can reset just
		// that one.
		currView = point1;
		currView.setImageResource(R.drawable.yellow_ball);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Example: moving from page 0 to page 2 turns dot 1 back to a circle, fills dot 3
				// and makes it currView.
				currView.setImageResource(R.drawable.yellow_circle);
				listpoint.get(position).setImageResource(R.drawable.yellow_ball);
				currView = listpoint.get(position);
				// The start link shows only after the first page change, since the listener is
				// attached after setCurrentItem(0). Its click listener is set again on every
				// selection.
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent(MainActivity.this,LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}
				});
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
