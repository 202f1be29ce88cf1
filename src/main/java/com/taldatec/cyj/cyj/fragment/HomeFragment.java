/*
 * Builds and runs the home screen. View creation wires the fixed buttons and recruitment links,
 * lays out three video sections, the six-page banner and the four recruitment slots, then fires
 * eight asynchronous HTTP requests; the integer index passed with each request picks the branch in
 * setBackResult that parses the JSON into a shared list and redraws that section. A Timer advances
 * the banner every five seconds through a main-thread Handler; dragging pauses it and going idle
 * restarts it. While resumed, a one-second loop picks which live or upcoming broadcast the live
 * box shows. Pulling down re-sends the first five requests.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Activity_Detial_Activity;
import com.taldatec.cyj.cyj.Adapter.PhotoAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgVideoEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgViewpagerEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.Video;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.LiveActivity;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.PlayActivity;
import com.taldatec.cyj.cyj.PxjgListActivity;
import com.taldatec.cyj.cyj.RecruitListActivity;
import com.taldatec.cyj.cyj.SearchCategoryResultActivity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import io.vov.vitamio.utils.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Serves as its own HTTP result listener and as the listener for both ends of the pull-to-refresh
 * view, so network replies and refresh gestures all come back into this one object.
 */
public class HomeFragment extends Fragment implements HttpNet.OnBackResultDataListener, View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public static String KEY_LIVE = "KEY_LIVE";
	/** 根视图*/
	private View v;
	/** 网络连接状况标识*/
	private boolean netIsOk = false;
	/** 热播列表*/
	private ArrayList<HomeFrgVideoEntity> hotlist = new ArrayList<HomeFrgVideoEntity>();
	/** 推荐列表*/
	private ArrayList<HomeFrgVideoEntity> reclist = new ArrayList<HomeFrgVideoEntity>();
	/** 商务列表*/
	private ArrayList<HomeFrgVideoEntity> businesslist = new ArrayList<HomeFrgVideoEntity>() ;
	/** 当前列表*/
	private ArrayList<HomeFrgVideoEntity> currentlist = new ArrayList<HomeFrgVideoEntity>() ;
	/** 热播Homefragemnt section*/
	private View hotVideo;
	/** 推荐Homefragemnt section*/
	private View recommend ;
	/** 商务Homefragemnt section*/
	private View companyShow;
	/** 招聘列表*/
	private ArrayList<HomeFrgRecumentEntity> recumentlist = new ArrayList<HomeFrgRecumentEntity>();
	
	/**
	 * Recruitment items from response 7, shown in the eight small slots built by init8Acticals.
	 */
	private ArrayList<HomeFrgRecumentEntity> recument8list = new ArrayList<HomeFrgRecumentEntity>();
	
	/** 功能入口按钮 */
	private TextView stscTxtBtn,ppfhTxtBtn,pxjgtxtBtn ;
	/** 滚动视图*/
	private ScrollView scroll;
	/**
	 * Banner pager; it gets its adapter in initBodyView, and setCurrentItem moves it for the
	 * timer.
	 */
	private ViewPager viewpager;
	/**
	 * Banner entries parsed from response 1; stays null until that parse succeeds, and
	 * initViewPagerAfterNet does nothing while it is null.
	 */
	private ArrayList<HomeFrgViewpagerEntity> vlist;
	/**
	 * Whole live box; a click on it opens LiveActivity through liveListener.
	 */
	private View livebox;
	/**
	 * Shown when a broadcast is running now and hidden when an upcoming one is shown instead.
	 */
	private View liveLeft1;
	private View liveRight;
	private TextView livebox_time;
	private TextView livebox_title;
	/**
	 * Shown for an upcoming broadcast, the opposite of liveLeft1; initLive(String, String, long,
	 * long) toggles the pair.
	 */
	private View liveLeft2;

	/**
	 * Returns a fresh fragment each call; no arguments are set.
	 */
	public static HomeFragment instance() {
		return new HomeFragment();
	}
	public HomeFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	    // attachToRoot is false because the fragment framework attaches the returned view to the
	    // container itself.
	    v = inflater.inflate(R.layout.home_fragment, container, false);
	    // init views
	    initNoNeedNetView(v);
	    initScroll(v);
		initNet(v);
		// setBackResult calls onHeaderRefreshComplete on this view for every reply, so it must be
		// assigned before the first reply is delivered.
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return v;
	}
	
	/**
	 * Built from the root view's context rather than getActivity(), so v must be set before the
	 * box can be clicked.
	 */
	private View.OnClickListener liveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(HomeFragment.this.v.getContext(), LiveActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * 视图初始化
	 * 在onCreateView中调用
	 * */
	private void initNoNeedNetView(View v) {
		scroll = (ScrollView) v.findViewById(R.id.scroll);
		// live view
		livebox = v.findViewById(R.id.livebox);
		liveLeft1 = v.findViewById(R.id.livebox_left1); // 直播
		liveLeft2 = v.findViewById(R.id.livebox_left2); // 预告
		liveRight = v.findViewById(R.id.livebox_right);
		livebox.setOnClickListener(liveListener);
		liveRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the player with only a fixed typeId and no videoId.
				Intent intent = new Intent(getActivity(), PlayActivity.class);
				intent.putExtra("typeId", "216");
				startActivity(intent);
			}
		});
		livebox_time = (TextView) v.findViewById(R.id.livebox_time);
		livebox_title = (TextView) v.findViewById(R.id.livebox_title);
		
		stscTxtBtn = (TextView) v.findViewById(R.id.stsc);
		ppfhTxtBtn = (TextView) v.findViewById(R.id.ppfh);
		pxjgtxtBtn = (TextView) v.findViewById(R.id.pxjg);
		
		// One shared listener for the two entry buttons that only show a toast saying the feature
		// is not open yet.
		OnClickListener weikaifangOnClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),  "该功能暂未开放", Toast.LENGTH_LONG).show();
			}
		};
		stscTxtBtn.setOnClickListener(weikaifangOnClick);
		ppfhTxtBtn.setOnClickListener(weikaifangOnClick);
		pxjgtxtBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PxjgListActivity.class);
				startActivity(intent);
			}
		});
		// recruitment	
		View recruitmentRealMore =  v.findViewById(R.id.qyzpMoreTxt);
		recruitmentRealMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RecruitListActivity.class);
				intent.putExtra("type", "all");
				startActivity(intent );				
			}
		});
		// 城市招聘 	名店招聘
		v.findViewById(R.id.zp_chengshi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RecruitListActivity.class);
				intent.putExtra("type", "chengshi");
				startActivity(intent );			
			}
		});
		v.findViewById(R.id.zp_mingdian).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RecruitListActivity.class);
				intent.putExtra("type", "mingdian");
				startActivity(intent );				
			}
		});
	}

	/**
	 * Runs each section once while the lists are still empty, so titles and "more" links work
	 * before any data; setBackResult redraws them later with fetched lists.
	 */
	private void initScroll(View v) {
		// 热播 top part
		hotVideo = v.findViewById(R.id.hotVideo);
		initClassifyVideo(hotVideo,1);
				
		// 推荐 -- top part
		recommend =v.findViewById(R.id.recommend);
		initClassifyVideo(recommend,2);
		
		// 商务 -- top part
		companyShow = v.findViewById(R.id.companyShow);
		initClassifyVideo(companyShow,3);
		// Only the business section hides this child; the hot and recommended sections keep it.
		companyShow.findViewById(R.id.tobeInvisible).setVisibility(View.GONE);
		
		// 轮播图
		initBodyView(v);
		
		// 最新招聘
		initActicals(v);
	}
	
	/**
	 * 首页网络请求，index 对应 setBackResult 中的分支
	 *  
	 *  case 1:轮播图集
		case 2:热播Video列表
		case 3:推荐Video列表
		case 4:商务Video列表
		case 5:职位招聘列表
		case 6:直播
		case 7:8条招聘
		case 8:直播预告
	 * */
	private HttpNet httpNet;
	/**
	 * All eight requests go out at once, so replies can arrive in any order; each setBackResult
	 * branch touches only its own list and views, except that banner drawing also needs image1 to
	 * image6 from initBodyView, which initScroll has already run.
	 */
	private void initNet(View v) {
		 httpNet = new HttpNet();
		 httpNet.setOnBackResultDataListener(this);
		 // 轮播图集
		 httpNet.getAsyBackResult(1, null, HttpUrl.homeFrgViewPager(), getActivity());
		 // HOT Video
		 httpNet.getAsyBackResult(2, null, HttpUrl.homeFrgget4HotVideos(), getActivity());
		 // recommend Video
		 httpNet.getAsyBackResult(3, null, HttpUrl.homeFrgget4RecVideos(), getActivity());
		 // business Video
		 httpNet.getAsyBackResult(4, null, HttpUrl.homeFrgget2BusinessVideos(), getActivity());
		 // 招聘
		 httpNet.getAsyBackResult(5, null, HttpUrl.home4BusinessRecruitment(), getActivity());
		 // 直播
		 httpNet.getAsyBackResult(6, null, HttpUrl.homeLive(), getActivity());
		 // 8条招聘
		 httpNet.getAsyBackResult(7, null, HttpUrl.homeJobOther8(), getActivity());
		 // 预告
		 httpNet.getAsyBackResult(8, null, HttpUrl.homeYugao(), getActivity());
		
	}
	/**
	 * 网络数据返回后填充轮播图
	 */
	private void initViewPagerAfterNet(){
		// netIsOk turns true only after response 1 parses, so this runs only with real banner
		// data.
		if(netIsOk && vlist != null){
			// The array is sized to the entry count, and entries 0 to 5 are mapped onto the six
			// page image views in order.
			ImageView [] image  = new ImageView[vlist.size()];
			for(int i= 0;i<vlist.size(); ++i){
				if(i==0){
					image[0] = image1;
				}if(i==1){
					image[1] = image2;
				}if(i==2){
					image[2] = image3;
				}if(i==3){
					image[3] = image4;
				}if(i==4){
					image[4] = image5;
				}if(i==5){
					image[5] = image6;
				}
			}
			for(int i= 0; i<image.length; ++i){
				 
				 {
					 final HomeFrgViewpagerEntity homeFrg = vlist.get(i);
					 final ArticalEntity art = homeFrg.getArticalEntity();
					 // An entry without an article keeps the placeholder image and gets no click
					 // action.
					 if (art != null) {
						 // Banner image paths are relative and are prefixed with rootjavaUrl; the
						 // placeholder drawable shows while loading.
						 ImageLoader.getInstance().displayImage(HttpUrl.rootjavaUrl + homeFrg.getImgUrl(), image[i], CommonUI.getCommonUI(). getOptions(R.drawable.video_net_before));
						 Log.e("home rediantu url",HttpUrl.rootjavaUrl + homeFrg.getImgUrl());
						 
						 image[i].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The type is read at click time: 0 opens the player, 1 a news
								// detail, 2 a course detail, 3 an activity detail. Any other value
								// does nothing. titleBarType 1, 3 and 2 tell the detail screens
								// which title bar to use.
								int type = homeFrg.getType();
								// 视频
								if (type == 0) {
									Intent intent = new Intent(getActivity(), PlayActivity.class);
									intent.putExtra("videoId", art.getArid() + "");
									intent.putExtra("typeId", art.getTypeid() + "");
									startActivity(intent);
								}
								// 新闻
								if (type == 1) {
									Intent intent = new Intent(HomeFragment.this.getActivity(), Arctical_DetailsActivity.class);
									intent.putExtra("arid", String.valueOf(art.getArid()));
									intent.putExtra("goodpost", String.valueOf(art.getGoodpost()));
									intent.putExtra("title", art.getTitile());
									intent.putExtra("description", art.getDescription());
									intent.putExtra("imageUrl", art.getImg());
									intent.putExtra("titleBarType", 1);
									startActivity(intent);
								}
								// 课程
								if (type == 2) {
									Intent intent = new Intent(getActivity(), Arctical_DetailsActivity.class);
									intent.putExtra("title", art.getTitile());
									intent.putExtra("imageUrl", art.getImg());
									intent.putExtra("arid", String.valueOf(art.getArid()) );
									intent.putExtra("goodpost", String.valueOf(art.getGoodpost())  );
									intent.putExtra("titleBarType", 3);
									startActivity(intent);
								}
								// 活动
								if (type == 3) {
									Intent intent = new Intent(getActivity(), Activity_Detial_Activity.class);
									intent.putExtra("title", art.getTitile());
									intent.putExtra("description", art.getDescription());
									intent.putExtra("imageUrl", art.getImg());
									intent.putExtra("arid", String.valueOf(art.getArid())  );
									intent.putExtra("endTime", art.getEndTime());
									intent.putExtra("titleBarType", 2);
									startActivity(intent);
								}
							}
						});
					}
				}
			}
		}
	}
	/**
	 * 初始化ClassifyVideo 
	 *	参数：要加载的类 ：1 - 热播 2 - 推荐 3 - 名企
	 */
	private void initClassifyVideo(View v,int j) {
		
		// j names which shared list the section's click handlers re-select (1 hot, 2 recommended,
		// 3 business). The view's own id picks titles and the list in the switch below.
		TextView titile =(TextView) v.findViewById(R.id.classifyName);
		TextView sub1Title = (TextView) v.findViewById(R.id.sub1Name);
		TextView sub2Title = (TextView) v.findViewById(R.id.sub2Name);
		TextView moreTxt = (TextView) v.findViewById(R.id.moreTxt);
		
		TextView videoClassifyName0 = (TextView) v.findViewById(R.id.videoClassifyName0);
		TextView videoClassifyName1 = (TextView) v.findViewById(R.id.videoClassifyName1);
		TextView videoClassifyName2 = (TextView) v.findViewById(R.id.videoClassifyName2);
		TextView videoClassifyName3 = (TextView) v.findViewById(R.id.videoClassifyName3);
		
		ImageView  videoImg0 = (ImageView) v.findViewById(R.id.videoImg0);
		ImageView  videoImg1 = (ImageView) v.findViewById(R.id.videoImg1);
		ImageView  videoImg2 = (ImageView) v.findViewById(R.id.videoImg2);
		ImageView  videoImg3 = (ImageView) v.findViewById(R.id.videoImg3);
		
		TextView imgCount0 = (TextView) v.findViewById(R.id.imageCount0);
		TextView imgCount1 = (TextView) v.findViewById(R.id.imageCount1);
		TextView imgCount2 = (TextView) v.findViewById(R.id.imageCount2);
		TextView imgCount3 = (TextView) v.findViewById(R.id.imageCount3);
		
		ImageView  videoMaker0 = (ImageView) v.findViewById(R.id.imageMaker0);
		ImageView  videoMaker1 = (ImageView) v.findViewById(R.id.imageMaker1);
		ImageView  videoMaker2 = (ImageView) v.findViewById(R.id.imageMaker2);
		ImageView  videoMaker3 = (ImageView) v.findViewById(R.id.imageMaker3);
		
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.moreVideoRel);
		
		// Each case points the shared currentlist at its section's list, so after several calls it
		// refers to whichever section was drawn last. For this reason the click handlers below
		// call confirmList(j) before reading it.
		switch (v.getId()) {
		case R.id.hotVideo:{
			titile.setText("热播");
			sub1Title.setText("新店");
			sub2Title.setText("营销");
			
			currentlist = hotlist;
			OnClickListener moreClkLsr4Hot = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title text and a fixed category key go to the search screen; each
					// sub-title does the same with its own key.
					searchPage(titile.getText().toString(),"hotvideo");
				}
			};
			moreTxt.setOnClickListener(moreClkLsr4Hot);
			
			sub1Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub1Title.getText().toString(),"xindian");
				}
			});
			sub2Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub2Title.getText().toString(),"yingxiao");
				}
			});
			
			
			break;
		}case R.id.recommend:{
			titile.setText("推荐");
			sub1Title.setText("出品");
			sub2Title.setText("内训");
			
			
			currentlist = reclist;
			OnClickListener moreClkLsr4Rec = new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Same intent as searchPage builds, with the category key "recvideo".
					 Intent intent= new Intent(getActivity(), SearchCategoryResultActivity.class);
					 intent.putExtra("titile", titile.getText());
					 intent.putExtra("type", "recvideo");
					 intent.putExtra("id","0");	  
					 startActivity(intent);
					
				}
			};	 
			moreTxt.setOnClickListener(moreClkLsr4Rec); 				
			sub1Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub1Title.getText().toString(),"chupin");
				}
			});
			sub2Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub2Title.getText().toString(),"neixun");
				}
			});
			break;
		}case R.id.companyShow:{
			titile.setText("名企");
			sub1Title.setText("连锁");
			sub2Title.setText("特色");
			
			currentlist = businesslist;
			
			OnClickListener moreClkLsr4comp = new OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent= new Intent(getActivity(), SearchCategoryResultActivity.class);
						 intent.putExtra("titile", titile.getText());
						 intent.putExtra("type", "qyfcvideo");
						 intent.putExtra("id","0");	  
						 startActivity(intent);
				}
			};	
			moreTxt.setOnClickListener(moreClkLsr4comp); 
						
			sub1Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub1Title.getText().toString(),"liansuo");
				}
			});
			sub2Title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPage(sub2Title.getText().toString(),"tese");
				}
			});
			break;
		}
		}
		
		if (currentlist == null || currentlist.size() != 0) {
			OnClickListener noVideoIdListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "未获取视频的Id，请检查网络", Toast.LENGTH_LONG).show();
				}
			};	
			videoImg0.setOnClickListener(noVideoIdListener);
			videoImg2.setOnClickListener(noVideoIdListener);
			videoImg1.setOnClickListener(noVideoIdListener);
			videoImg3.setOnClickListener(noVideoIdListener);
		}
		
		// Slot 0 is filled when the list has any item, slot 1 when it has more than one, and slots
		// 2 and 3 only when it has exactly four. For example, a three-item list fills slots 0 and
		// 1, and slots 2 and 3 keep whatever they showed before.
		if (currentlist !=null && currentlist.size() != 0) {
			videoClassifyName0.setText(currentlist.get(0).getTitile());
			System.out.println("tile:" + currentlist.get(0).getTitile() );
			// A course marker appears only for these two category names; for any other name the
			// marker keeps its current visibility.
			if (currentlist.get(0).getType2name().equals("系统课程")) {
				videoMaker0.setVisibility(View.VISIBLE);
				videoMaker0.setImageResource(R.drawable.fee_maker);
			}					
			if (currentlist.get(0).getType2name().equals("VIP课程")) {
				videoMaker0.setVisibility(View.VISIBLE);
				videoMaker0.setImageResource(R.drawable.vip_maker);
			}
			// Video image URLs are used as given, unlike the banner and recruitment images, which
			// get rootjavaUrl prepended.
			ImageLoader.getInstance().displayImage(currentlist.get(0).getImgUrl(), videoImg0);
			imgCount0.setText(currentlist.get(0).getShorttitle());
			videoImg0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-points currentlist to this section's list and checks its size again
					// before reading, since a later reply may have replaced the lists after the
					// listener was set.
					confirmList(j);
					if (currentlist !=null && currentlist.size()>=1) {
						Intent intent = new Intent(getActivity(), PlayActivity.class);
						intent.putExtra("typeId", currentlist.get(0).getTypeId() +  "");
						intent.putExtra("videoId",currentlist.get(0).getVideoId()   +  "");
						startActivity(intent);
					}
					
				}
			});
			if (currentlist.size() > 1) {
				videoClassifyName1.setText(currentlist.get(1).getTitile());

				if (currentlist.get(1).getType2name().equals("系统课程")) {
					videoMaker1.setImageResource(R.drawable.fee_maker);
					videoMaker1.setVisibility(View.VISIBLE);
				}
				if (currentlist.get(1).getType2name().equals("VIP课程")) {
					videoMaker1.setImageResource(R.drawable.vip_maker);
					videoMaker1.setVisibility(View.VISIBLE);
				}
				ImageLoader.getInstance().displayImage(currentlist.get(1).getImgUrl(), videoImg1);
				
				imgCount1.setText(currentlist.get(1).getShorttitle());
				
				videoImg1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmList(j);
						if (currentlist !=null && currentlist.size()>=2) {
							Intent intent = new Intent(getActivity(), PlayActivity.class);				
			            	intent.putExtra("typeId", currentlist.get(1).getTypeId() +  "");
							intent.putExtra("videoId",currentlist.get(1).getVideoId()   +  "");
							startActivity(intent);
							}
						}
					});
				}
				if (currentlist.size() == 4) {
					videoClassifyName2.setText(currentlist.get(2).getTitile());
					if (currentlist.get(2).getType2name().equals("系统课程")) {
						videoMaker2.setImageResource(R.drawable.fee_maker);			
						videoMaker2.setVisibility(View.VISIBLE);
					}
					
					if (currentlist.get(2).getType2name().equals("VIP课程")) {
						videoMaker2.setImageResource(R.drawable.vip_maker);
						videoMaker2.setVisibility(View.VISIBLE);
					}
						ImageLoader.getInstance().displayImage(currentlist.get(2).getImgUrl(), videoImg2);
						imgCount2.setText(currentlist.get(2).getShorttitle());
						videoImg2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmList(j);
								if (currentlist !=null && currentlist.size()>=3) {
									Intent intent = new Intent(getActivity(), PlayActivity.class);
					            	intent.putExtra("typeId", currentlist.get(2).getTypeId() + "");
									intent.putExtra("videoId",currentlist.get(2).getVideoId()   +  "");
									startActivity(intent);
									
									}
							}
						});
						videoClassifyName3.setText(currentlist.get(3).getTitile());
						if (currentlist.get(3).getType2name().equals("系统课程")) {
							videoMaker3.setImageResource(R.drawable.fee_maker);
							videoMaker3.setVisibility(View.VISIBLE);
						}
						
						if (currentlist.get(3).getType2name().equals("VIP课程")) {
							videoMaker3.setImageResource(R.drawable.vip_maker);
							videoMaker3.setVisibility(View.VISIBLE);
						}
						ImageLoader.getInstance().displayImage(currentlist.get(3).getImgUrl(), videoImg3);			
						imgCount3.setText(currentlist.get(3).getShorttitle());
						videoImg3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmList(j);
								if (currentlist !=null && currentlist.size()>=4) {
									Intent intent = new Intent(getActivity(), PlayActivity.class);
									intent.putExtra("typeId", currentlist.get(3).getTypeId() +  "");
									intent.putExtra("videoId",currentlist.get(3).getVideoId()   +  "");
									startActivity(intent);
								}
							}
						});
			}
		}
	}	

	/**
	 * Shared by the section title links; the extra key "titile" is spelled as the search screen
	 * reads it, and "id" is always "0" here.
	 */
	public final void searchPage(String title,String cataName) {
		 Intent intent= new Intent(getActivity(), SearchCategoryResultActivity.class);
		 intent.putExtra("titile", title);
		 intent.putExtra("type", cataName );
		 intent.putExtra("id","0");	  
		 startActivity(intent);
	}
	
	/**
	 * Values of j other than 1 to 3 leave currentlist unchanged.
	 */
	private void confirmList(int j){
		if (j==1) {
			currentlist = hotlist;
		}
		if (j==2) {
			currentlist = reclist ;
		}
		if (j==3) {
			currentlist =businesslist; 
		}
	}
	/**
	 * The six banner page images, created in initBodyView and filled by initViewPagerAfterNet.
	 */
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private int currentPhoto;
	
	/**
	 * Views handed to PhotoAdapter, one per banner page, in page order.
	 */
	private ArrayList<View> list = new ArrayList<View>();// 装入ViewPager的容器
	/**
	 * Indicator dots, one per page, indexed by page position in onPageSelected.
	 */
	private ArrayList<ImageView> listpoint = new ArrayList<ImageView>();// 点的容器
	/**
	 * Created here on the main thread; onResume posts the one-second live loop to it, so onResume
	 * relies on onCreateView having run first.
	 */
	private Handler handler;

	private ImageView point1;

	private ImageView point2;

	private ImageView point3;

	private ImageView point4;

	private ImageView point5;

	private ImageView point6;
		
	// 初始化轮播图及指示点
	private void initBodyView(View v) {
		handler = new Handler();
		point1 = (ImageView) v.findViewById(R.id.point1);
		point2 = (ImageView) v.findViewById(R.id.point2);
		point3 = (ImageView) v.findViewById(R.id.point3);
		point4 = (ImageView) v.findViewById(R.id.point4);
		point5 = (ImageView) v.findViewById(R.id.point5);
		point6 = (ImageView) v.findViewById(R.id.point6);
		// A view made again holds only its own pages and points.
		listpoint.clear();
		list.clear();
		listpoint.add(point1);
		listpoint.add(point2);
		listpoint.add(point3);
		listpoint.add(point4);
		listpoint.add(point5);
		listpoint.add(point6);
		
		// Inflates the page layouts with the activity's inflater service, separate from the
		// inflater passed to onCreateView.
		LayoutInflater inflater =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 需要设置成ViewPager的图片的个数
		View view1 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		View view2 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		View view3 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		View view4 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		View view5 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		View view6 = inflater.inflate(R.layout.item_for_view_pagerartical, null);
		image1 = (ImageView) view1.findViewById(R.id.item_view);
		image2 = (ImageView) view2.findViewById(R.id.item_view);
		image3 = (ImageView) view3.findViewById(R.id.item_view);
		image4 = (ImageView) view4.findViewById(R.id.item_view);
		image5 = (ImageView) view5.findViewById(R.id.item_view);
		image6 = (ImageView) view6.findViewById(R.id.item_view);
		list.add(image1);
		list.add(image2);
		list.add(image3);
		list.add(image4);
		list.add(image5);
		list.add(image6);
		
		viewpager = (ViewPager) v.findViewById(R.id.showViewPagers);
		viewpager.setAdapter(new PhotoAdapter(list));
		viewpager.setCurrentItem(0);
		// currView holds the dot that is currently white; only that dot changes back to black when
		// the page changes.
		currView = point1;
		currView.setImageResource(R.drawable.whitepoint);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeping pageIndex in step with the shown page lets the timer continue from where
				// the user swiped to.
				pageIndex = position;
				currView.setImageResource(R.drawable.blacpoint);
				listpoint.get(position).setImageResource(R.drawable.whitepoint);
				currView = listpoint.get(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Going idle restarts the timer only when it is stopped, so a second idle event
				// does not create a second Timer.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
						if (!isTaskRun) {//轮播没有在运行中，就开始执行轮播
							setCurrentItem();
							startTask();
					}
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {//手动滑动，就暂停轮播
					// Stops auto-advance as soon as the user starts dragging, so the timer does
					// not fight the gesture.
					if (isTaskRun) {
						stopTask();
					}
				}
			}
		});
		
	}
	
	ImageView currView = null;

	/**
	 * True between startTask and stopTask; onPageScrollStateChanged checks it to avoid starting
	 * twice or stopping a timer that is not running.
	 */
	boolean isTaskRun;
	private PullToRefreshView mPullToRefreshView;

	private Timer mTimer;
	private TimerTask mTask;

	/**
	 * A cancelled java.util.Timer cannot be scheduled again, which is why startTask always creates
	 * a new one.
	 */
	private void stopTask() {
		isTaskRun = false;
		mTimer.cancel();
	}
	//启动定时器
	private void startTask() {
		// Called from onResume and on drag end; each call replaces mTimer and mTask with new
		// objects.
		isTaskRun = true;
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only bumps the index and posts a message;
				// the pager is moved in mHandler on the thread the handler is bound to.
				pageIndex += 1;
				mHandler.sendEmptyMessage(0);
			}
		};
		//延迟5秒，每次延迟5秒
		mTimer.schedule(mTask, 5000, 5000);
	}
	
	/**
	 * Index of the page the banner is on or moving to; the timer adds one before each move and
	 * onPageSelected overwrites it.
	 */
	private int pageIndex = 1;
	private TextView industry;

	/**
	 * Any message moves the pager; the message content is not read.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem();
		}
	};
	
	//设置当前item
	protected void setCurrentItem() {
		// Wraps the index into 0 to 5: the timer taking 5 to 6 jumps to page 0, and a negative
		// value jumps to page 5. Moves happen without smooth scrolling.
		if(pageIndex==6){
			pageIndex=0;
			viewpager.setCurrentItem(pageIndex,false);
		}else if(pageIndex<0){
			pageIndex=5;
			viewpager.setCurrentItem(pageIndex,false);
		}else{
			viewpager.setCurrentItem(pageIndex,false);
		}
	}
	// 最新招聘-top part
	private void initActicals(View v) {
		View v1 = v.findViewById(R.id.zhaopin4_1);
		View v2 = v.findViewById(R.id.zhaopin4_2);
		View v3 = v.findViewById(R.id.zhaopin4_3);
		View v4 = v.findViewById(R.id.zhaopin4_4);
		initDetails(v1,1);
		initDetails(v2,2);
		initDetails(v3,3);
		initDetails(v4,4);
	}
	private void initDetails(View v,int i) {
		ImageView zhaopinIcon = (ImageView) v.findViewById(R.id.zhaopin_icon);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView guanjianci = (TextView) v.findViewById(R.id.guanjianci);
		TextView xinzi = (TextView) v.findViewById(R.id.xinzi);
		TextView chengshi = (TextView) v.findViewById(R.id.chengshi);
		TextView riqi = (TextView) v.findViewById(R.id.riqi);
		// Slot i is 1-based and shows element i-1 only if it exists. For example, with two items,
		// slots 3 and 4 become INVISIBLE, which keeps their layout space.
		if (recumentlist.size()>i-1) {
			final HomeFrgRecumentEntity homeFrgRecumentEntity = recumentlist.get(i-1);
			ImageLoader.getInstance().displayImage(HttpUrl.rootjavaUrl + homeFrgRecumentEntity.getImgUrl(), zhaopinIcon, CommonUI.getCommonUI().getOptions(R.drawable.pin));
			title.setText(homeFrgRecumentEntity.getTitile());
			guanjianci.setText(homeFrgRecumentEntity.getGuanjianci());	
			xinzi.setText(homeFrgRecumentEntity.getXinzi());
			chengshi.setText(homeFrgRecumentEntity.getChengshi());
			riqi.setText(homeFrgRecumentEntity.getTime());
			// Opens the article detail screen in recruitment mode (titleBarType 6, zhaopin true);
			// the title is also sent as the description.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =  new Intent(getActivity(), Arctical_DetailsActivity.class);
					if (homeFrgRecumentEntity != null) {
						intent.putExtra("arid", String.valueOf(homeFrgRecumentEntity.getId()));
						intent.putExtra("imageUrl", homeFrgRecumentEntity.getImgUrl());
						intent.putExtra("titleBarType", 6);
						intent.putExtra("title", homeFrgRecumentEntity.getTitile());
						intent.putExtra("description", homeFrgRecumentEntity.getTitile());
						intent.putExtra("zhaopin", true);
						getActivity().startActivity(intent);
					}				
				}
			});	
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Only called after response 7, with its eight slots found by id under the root view.
	 */
	private void init8Acticals(View v) {
		View v1 = v.findViewById(R.id.zhaopin8_1);
		View v2 = v.findViewById(R.id.zhaopin8_2);
		View v3 = v.findViewById(R.id.zhaopin8_3);
		View v4 = v.findViewById(R.id.zhaopin8_4);
		View v5 = v.findViewById(R.id.zhaopin8_5);
		View v6 = v.findViewById(R.id.zhaopin8_6);
		View v7 = v.findViewById(R.id.zhaopin8_7);
		View v8 = v.findViewById(R.id.zhaopin8_8);
		init8Details(v1,1);
		init8Details(v2,2);
		init8Details(v3,3);
		init8Details(v4,4);
		init8Details(v5,5);
		init8Details(v6,6);
		init8Details(v7,7);
		init8Details(v8,8);
	}
	private void init8Details(View v,int i) {
		// Slot children are found by their "icon" and "title" tags rather than by id.
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		TextView title = (TextView) v.findViewWithTag("title");
		// Unlike initDetails, slots with no matching item are left as they are; their visibility
		// is not changed.
		if (recument8list.size()>i-1) {
			final HomeFrgRecumentEntity homeFrgRecumentEntity = recument8list.get(i-1);
			ImageLoader.getInstance().displayImage(HttpUrl.rootjavaUrl + homeFrgRecumentEntity.getImgUrl(), icon, CommonUI.getCommonUI().getOptions(R.drawable.pin));
			// The slot's label shows the writer field, while the detail screen gets the title.
			title.setText(homeFrgRecumentEntity.getWriter());
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =  new Intent(getActivity(), Arctical_DetailsActivity.class);
					if (homeFrgRecumentEntity != null) {
						intent.putExtra("arid", String.valueOf(homeFrgRecumentEntity.getId()));
						intent.putExtra("imageUrl", homeFrgRecumentEntity.getImgUrl());
						intent.putExtra("titleBarType", 6);
						intent.putExtra("title", homeFrgRecumentEntity.getTitile());
						intent.putExtra("description", homeFrgRecumentEntity.getTitile());
						intent.putExtra("zhaopin", true);
						getActivity().startActivity(intent);
					}				
				}
			});	
		}
	}
			
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads the stored user each time the fragment starts.
		user = SharedPreUtil.getInstance().getUser();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner timer that onPause cancelled.
		startTask();
		isTop = true;
		// 每秒刷新一次直播/预告信息
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isTop) {
					handler.postDelayed(this, 1000);
					initLive();
				}
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		// Cancels the banner timer and ends the one-second live loop while the fragment is not in
		// the foreground.
		stopTask();
		isTop = false;
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private child-manager field to null through reflection;
			// if the field does not exist in the library in use, the exception is printed and
			// detach still completes.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	private User user;

	/**
	 * Every reply first ends the header-refresh state, whatever its index. Null data is ignored,
	 * and a JSONException leaves the previous list and views as they were.
	 */
	@Override
	public void setBackResult(int index, String data) {
		// 结束下拉刷新状态
		mPullToRefreshView.onHeaderRefreshComplete();
		if (data != null) {
			switch (index) {
			// 图集
			case 1: {
				try {
					// netIsOk is set only after a successful parse, so a failed banner reply keeps
					// initViewPagerAfterNet from running.
					vlist = jsonToEntity.vList(data);
					netIsOk = true;
					initViewPagerAfterNet();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}break;
			// 视频
			case 2: {
				try {
					//热播
					hotlist = jsonToEntity.videoList(data);
					initClassifyVideo(hotVideo, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}break;
			// 视频
			case 3: {
				try {
					//推荐
					reclist  = jsonToEntity.videoList(data);
					initClassifyVideo(recommend,2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			// 视频
			case 4: {
				try {
					//名企
					businesslist = jsonToEntity.videoList(data);
					initClassifyVideo(companyShow,3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			// 招聘
			case 5: {
				try {
					recumentlist = jsonToEntity.homeFrgRecumentList(data);
					initActicals(v);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			// 直播
			case 6: {
				try {
					// The object part of the reply is turned back into a string for
					// VideoGroud.getByJson; the live list is replaced only when the new one is
					// non-empty, so an empty reply keeps the old broadcasts.
					VideoGroud liveGroud = VideoGroud.getByJson(jsonToEntity.getObjectData(data).toString()); 
					if (liveGroud != null && liveGroud.getSubArchivesList() != null && liveGroud.getSubArchivesList().size() > 0) {
						liveVideos = liveGroud.getSubArchivesList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			// 8条招聘
			case 7: {
				try {
					recument8list = jsonToEntity.homeFrgRecumentList(data);
					// Uses the root view saved in onCreateView to find the eight slots.
					init8Acticals(v);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			// 预告
			case 8: {
				try {
					// Same handling as the live reply; an empty preview reply keeps the previous
					// previews.
					VideoGroud yugaoGroud = VideoGroud.getByJson(jsonToEntity.getObjectData(data).toString()); 
					if (yugaoGroud != null && yugaoGroud.getSubArchivesList() != null && yugaoGroud.getSubArchivesList().size() > 0) {
						yugaoVideos = yugaoGroud.getSubArchivesList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}break;
			}
		}
	}

	private List<Video> liveVideos;
	private List<Video> yugaoVideos;
	/**
	 * True while resumed; the one-second live loop checks it before posting itself again.
	 */
	boolean isTop = true;
	
	
	private void initLive() {
		// With no live list, the live box is not updated at all, even if previews are available.
		if (liveVideos == null || liveVideos.size() <= 0) {
			// do not display live view
		} else {
			Video livevideo = null;
			Video yugaovideo = null;
			for (Video item : liveVideos) {
				// Broadcast times are in seconds; multiplying by 1000L gives milliseconds in long
				// arithmetic. For example, a start of 1000 becomes 1,000,000 ms.
				long startTimeL = item.getLivestarttime() * 1000L;
				long endTimeL = item.getLiveendtime() * 1000L;
				// A broadcast counts as live only while the current time is strictly between start
				// and end; if several match, the last one in the list is used.
				if (System.currentTimeMillis() > startTimeL && System.currentTimeMillis() < endTimeL) {
					// 直播
					livevideo = item;
				}
			}
			if (livevideo != null) {
				initLive("直播", livevideo.getTitle(), livevideo.getLivestarttime() * 1000L, livevideo.getLiveendtime() * 1000L);
			} else {
				
				// 选出最近一个尚未开始的预告
				if (yugaoVideos != null && yugaoVideos.size() > 0) {
					// Among previews whose start is still in the future, the one with the earliest
					// start is kept; if none qualifies, the box keeps what it showed before.
					for (Video item : yugaoVideos) {
						long startTimeL = item.getLivestarttime() * 1000L;
						if (System.currentTimeMillis() < startTimeL) {
							if (yugaovideo == null) {
								yugaovideo = item;
							} else {
								if (startTimeL < yugaovideo.getLivestarttime() * 1000L) {
									yugaovideo = item;
								}
							}	
						}
					}
				}
				
				if (yugaovideo != null) {
					initLive("预告", yugaovideo.getTitle(), yugaovideo.getLivestarttime() * 1000L, yugaovideo.getLiveendtime() * 1000L);
				}
			}
		}
	}

	private void initLive(String liveType, String title, long stime, long etime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// Any liveType other than these two labels leaves both left views as they were.
		if ("直播".equals(liveType)) {
			liveLeft1.setVisibility(View.VISIBLE);
			liveLeft2.setVisibility(View.GONE);
		} else if ("预告".equals(liveType)) {
			liveLeft1.setVisibility(View.GONE);
			liveLeft2.setVisibility(View.VISIBLE);
		}
		
		livebox_title.setText(title);
		
		String startTime = sdf.format(new Date(stime));
		String endTime = sdf.format(new Date(etime));
		// The "yyyy-MM-dd HH:mm" format always gives 16 characters, so substring(11) keeps only
		// the end's "HH:mm" and the line reads as the full start followed by the end time. Both
		// times use the device's default time zone.
		livebox_time.setText(startTime + " - " + endTime.substring(11));
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No more data is loaded at the bottom; the footer text is blanked and the refresh ends on
		// the next pass of the view's queue.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setFootText(" ");
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-requests indices 1 to 5 only, with index 5 using homeFrggetRecruitments rather than
		// the recruitment URL from initNet. The live, eight-recruitment and preview data are not
		// refreshed here. The header state is ended right after the requests are queued, and each
		// reply ends it again.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				//此处获取数据
				 httpNet.getAsyBackResult(1, null, HttpUrl.homeFrgViewPager(), getActivity());
				 // HOT Video
				 httpNet.getAsyBackResult(2, null, HttpUrl.homeFrgget4HotVideos(), getActivity());
				 // recommend Video
				 httpNet.getAsyBackResult(3, null, HttpUrl.homeFrgget4RecVideos(), getActivity());
				 // business Video
				 httpNet.getAsyBackResult(4, null, HttpUrl.homeFrgget2BusinessVideos(), getActivity());
				 // 招聘
				 httpNet.getAsyBackResult(5, null, HttpUrl.homeFrggetRecruitments(), getActivity());
				 //恢复状态
				 mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 0);
	}
	
	
}
