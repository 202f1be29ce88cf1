/*
 * Plays a single video or, when only a group id is given, a group whose first part is played.
 * onCreate builds the five pages, then sends one request tagged VIDEO (video detail) or GROUD
 * (group). Every reply arrives in setBackResult. A paid state opens a purchase screen and closes
 * this one. A group reply fills the first page and then requests the detail of its first part. A
 * detail reply hands the entity to all pages and starts playback. Pages other than the first are
 * only loaded once videoEntity is set and the page is opened.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.PageViewAdapter;
import com.taldatec.cyj.cyj.Entity.Video;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.MyView.PageView;
import com.taldatec.cyj.cyj.fragment.PlayAtyChatFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyFourFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyOneFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyThreeFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyTwoFrg;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放一个视频（videoId）或一个合集（只有 typeId）。收费视频没买过时去购买页
 */
public class PlayActivity extends Activity implements HttpNet.OnBackResultDataListener {
	/**
	 * VIDEO and GROUD are request indices that HttpNet echoes back to setBackResult. PAID_VIDEO
	 * and PAID_SERIES are values of the reply's "state" field.
	 */
	private static final int VIDEO = 1;
	private static final int GROUD = 2;
	private static final int PAID_VIDEO = 6;
	private static final int PAID_SERIES = 8;
	private VideoView videoView;
	private TextView title;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private PlayAtyOneFrg tab1;
	private PlayAtyTwoFrg tab2;
	private PlayAtyThreeFrg tab3;
	private PlayAtyFourFrg tab4;
	private PlayAtyChatFrg tab5;
	/**
	 * Starts as the intent's "videoId". In group mode, showGroud replaces it with the first part's
	 * id.
	 */
	private String videoId;
	/**
	 * Null until a detail reply arrives; while null, opening a page loads nothing.
	 */
	private VideoEntity videoEntity;
	/**
	 * Non-null only in group mode. show then leaves the title and first page as the group set
	 * them.
	 */
	private VideoGroud videoGroud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		videoView = (VideoView) findViewById(R.id.surface_view);
		title = (TextView) findViewById(R.id.one);
		title.setText(getIntent().getStringExtra("videoName"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run before the request, because the reply callbacks write into tab1 to tab5.
		initPages();
		videoId = getIntent().getStringExtra("videoId");
		if (videoId != null) {
			request(VIDEO, "aid", videoId, HttpUrl.getVideoDetail());
		} else {
			request(GROUD, "typeid", getIntent().getStringExtra("typeId"), HttpUrl.getVideoGroud());
		}
	}

	/** 简介、系列、相关、网页和评论五页，选中时才加载，和 LiveActivity 一样 */
	private void initPages() {
		tab1 = new PlayAtyOneFrg(this);
		tab2 = new PlayAtyTwoFrg(this);
		tab3 = new PlayAtyThreeFrg(this);
		tab4 = new PlayAtyFourFrg(this);
		tab5 = new PlayAtyChatFrg(this);
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(tab1);
		pages.add(tab2);
		pages.add(tab3);
		pages.add(tab4);
		pages.add(tab5);
		viewPager = (ViewPager) findViewById(R.id.frgmnetcontent);
		viewPager.setAdapter(new PageViewAdapter(pages));
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Swiping checks the radio button at the same index, which runs onCheckedChanged below.
		// The order of the radio buttons must therefore match the order of the pages.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked button back into a page index; for example, the third button
				// gives 2, which loads tab3.
				int page = group.indexOfChild(group.findViewById(checkedId));
				// Before the detail arrives nothing is loaded here; show later calls start for
				// whichever page is open by then.
				if (videoEntity != null) {
					start(page);
				}
				viewPager.setCurrentItem(page);
			}
		});
	}

	/** 打开一页时加载它 */
	private void start(int page) {
		// Page 0 has no case because show and showGroud fill tab1 directly. isStarted makes each
		// other page start at most once.
		if (page == 1 && !tab2.isStarted()) {
			tab2.startNow();
		} else if (page == 2 && !tab3.isStarted()) {
			tab3.startNow();
		} else if (page == 3 && !tab4.isStarted()) {
			tab4.startNow();
		} else if (page == 4 && !tab5.isStarted()) {
			tab5.startNow();
		}
	}

	private void request(int index, String key, String value, String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		params.put("mid", SharedPreUtil.getInstance().getUser().getMid() + "");
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(index, params, url, this);
	}

	/** 视频的编号 */
	public String getVideoID() {
		return videoId;
	}

	@Override
	public void setBackResult(int index, String data) {
		// A null reply is dropped without any message to the user.
		if (data == null) {
			return;
		}
		try {
			// A missing or non-numeric state throws; the catch below only prints it, so the screen
			// stays empty.
			int state = Integer.parseInt(JsonTool.query(data, "state"));
			String result = JsonTool.query(data, "result");
			// The paid states are checked before the request index, so either request can lead to
			// a purchase screen. Any other non-zero state shows the not-found toast.
			if (state == PAID_VIDEO) {
				buyVideo(result);
			} else if (state == PAID_SERIES) {
				buySeries(VideoGroud.getByJson(result));
			} else if (state != 0) {
				Toast.makeText(this, "没有找到这个视频", Toast.LENGTH_LONG).show();
			} else if (index == GROUD) {
				showGroud(VideoGroud.getByJson(result));
			} else {
				// The entity is parsed from the whole reply, but the play address comes from the
				// "long_address" field inside "result".
				show(jsonToEntity.getVideoEntity(data), JsonTool.query(result, "long_address"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showGroud(VideoGroud groud) {
		videoGroud = groud;
		title.setText(groud.getTypename());
		tab1.setVideoGroud(groud);
		tab1.initGroud();
		List<Video> parts = groud.getSubArchivesList();
		if (parts != null && !parts.isEmpty()) {
			// For example, parts with ids 12 and 15 make videoId "12", and a VIDEO request
			// follows. With no parts, nothing plays.
			videoId = parts.get(0).getId() + "";
			request(VIDEO, "aid", videoId, HttpUrl.getVideoDetail());
		}
	}

	private void show(VideoEntity entity, String address) {
		videoEntity = entity;
		if (videoGroud == null) {
			title.setText(entity.getVideoTitile());
			tab1.setVideoEntity(entity);
			tab1.initEntity();
		}
		// An isFeek value of 0 counts as liked and picks the selected icon.
		boolean liked = entity.getIsFeek() == 0;
		Drawable zan = getResources().getDrawable(liked ? R.drawable.zan_selected : R.drawable.zan_not_selected);
		tab1.zanF(entity.getGoodpost(), zan, liked);
		tab1.setvideoDuration("播放" + entity.getCount() + "次");
		tab2.setVideoEntity(entity);
		tab3.setVideoEntity(entity);
		tab4.setVideoEntity(entity);
		tab5.setVideoEntity(entity);
		// Loads the page that is already open, since it may have been selected before the entity
		// existed.
		start(viewPager.getCurrentItem());
		// The stream address is rootPhpUrl followed by the server's relative long_address.
		videoView.setVideoURI(Uri.parse(HttpUrl.rootPhpUrl + address));
		videoView.start();
	}

	/** 收费视频：去购买页 */
	private void buyVideo(String video) {
		Intent intent = new Intent(this, BuyActivity.class);
		intent.putExtra("videoId", JsonTool.query(video, "id"));
		intent.putExtra("videoTitle", JsonTool.query(video, "title"));
		intent.putExtra("writer", JsonTool.query(video, "writer"));
		intent.putExtra("videoIntroduce", JsonTool.query(video, "description"));
		intent.putExtra("imgURL", HttpUrl.rootjava + JsonTool.query(video, "litpic"));
		intent.putExtra("videoPrice", JsonTool.query(video, "money"));
		startActivity(intent);
		// Finishing means that leaving the purchase screen does not come back to this unplayable
		// screen.
		finish();
	}

	/** 整套出售的系列：去系列购买页 */
	private void buySeries(VideoGroud groud) {
		// The separator goes only between titles: parts A, B and C give "A|B|C", and an empty list
		// gives "".
		StringBuilder titles = new StringBuilder();
		for (Video part : groud.getSubArchivesList()) {
			titles.append(titles.length() == 0 ? "" : "|").append(part.getTitle());
		}
		Intent intent = new Intent(this, BuySeriesVedosActivity.class);
		// The group id is narrowed to int for the extra.
		intent.putExtra("typeId", (int) groud.getId());
		intent.putExtra("titles", titles.toString());
		intent.putExtra("price", groud.getPrice());
		startActivity(intent);
		finish();
	}
}
