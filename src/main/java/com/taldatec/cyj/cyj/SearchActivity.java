/*
 * Search screen with a keyword box, a selector for the kind of result, and a RadioGroup of pages
 * shown beneath. type is shared state: it starts at 6, and onClick sets it to 1 through 4 when a
 * kind button is tapped. search sends type with the keyword to SearchResultActivity. showPage
 * hides the visible fragment and then shows, or creates once, a fragment tagged "search" plus the
 * radio button id, so each page is reused. Tapping the search icon hides the soft keyboard before
 * searching.
 */
package com.taldatec.cyj.cyj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.fragment.Search_Fragment_one;
import com.taldatec.cyj.cyj.fragment.Search_Fragment_three;
import com.taldatec.cyj.cyj.fragment.Search_resultFrg_one;
import com.taldatec.cyj.cyj.fragment.Search_resultFrg_two;

public class SearchActivity extends FragmentActivity implements OnClickListener{
	private Button back;
	private ImageView search;
	private int type;
	private EditText editSearch;
	private RadioGroup radioGroup1;
	private TextView searchType;
	private View shipinBtn,wenzhangBtn,zhaopinBtn,huodongBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		init();
	}

	private void init() {
		// 6 is the type sent when no kind button has been chosen.
		type = 6;
		String preset = getIntent().getStringExtra("searchType");
		editSearch = (EditText) findViewById(R.id.editSearch);
		back = (Button) findViewById(R.id.back);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the search box's window token before the result
				// screen opens.
				imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
				search(editSearch.getText().toString());
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.searchType = (TextView) findViewById(R.id.searchType);
		this.shipinBtn = this.findViewById(R.id.shipin);
		this.wenzhangBtn = this.findViewById(R.id.wenzhang);
		this.zhaopinBtn = this.findViewById(R.id.zhaopin);
		this.huodongBtn = this.findViewById(R.id.huodong);
		shipinBtn.setOnClickListener(this);
		wenzhangBtn.setOnClickListener(this);
		zhaopinBtn.setOnClickListener(this);
		huodongBtn.setOnClickListener(this);
		// The screen that opened the search may choose the kind: "video" or "article".
		if ("video".equals(preset)) {
			// onClick is called directly so a preset kind gets the same label and type value as a
			// tap would.
			onClick(shipinBtn);
		} else if ("article".equals(preset)) {
			onClick(wenzhangBtn);
		}
		RadioGroup pages = (RadioGroup) findViewById(R.id.searchPages);
		pages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPage(checkedId);
			}
		});
		// This shows the page checked at start. If no button is checked, the id is -1, the tag
		// becomes "search-1", and the last branch creates Search_resultFrg_two.
		showPage(pages.getCheckedRadioButtonId());
	}

	/**
	 * current is the fragment now visible, and it is hidden before the next page is shown.
	 */
	private Fragment current;

	/** Below the search box: the experts, the committees, and all videos or all articles. */
	private void showPage(int page) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// The tag lookup finds a fragment added on an earlier switch, so that fragment is shown
		// again rather than recreated.
		current = fm.findFragmentByTag("search" + page);
		if (current == null) {
			// Any id other than the three named pages maps to Search_resultFrg_two.
			current = page == R.id.pageExperts ? Search_Fragment_one.instance()
					: page == R.id.pageCommittees ? Search_Fragment_three.instance()
					: page == R.id.pageVideos ? Search_resultFrg_one.instance() : Search_resultFrg_two.instance();
			ft.add(R.id.searchContent, current, "search" + page);
		} else {
			ft.show(current);
		}
		ft.commit();
	}

	public void search(String keyword) {
		// A null or empty keyword does nothing.
		if (keyword != null && keyword.length() > 0) {
			editSearch.setText(keyword);
			Intent intent = new Intent(this, SearchResultActivity.class);
			// The keyword is sent under the key "titile", together with the current type.
			intent.putExtra("titile", editSearch.getText().toString());
			intent.putExtra("type", type);
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		// Each kind button sets the label shown before the box and a type value: shipin 1,
		// wenzhang 2, zhaopin 3, huodong 4. For example, tapping zhaopin and then searching sends
		// type 3. Other view ids leave type and the label unchanged.
		switch (v.getId()) {
		case R.id.shipin:
			this.searchType.setText("视频 |");
			this.searchType.setVisibility(View.VISIBLE);
			type = 1;
			break;
		case R.id.wenzhang:
			this.searchType.setText("文章 |");
			this.searchType.setVisibility(View.VISIBLE);
			type = 2;
			break;
		case R.id.zhaopin:
			this.searchType.setText("招聘 |");
			this.searchType.setVisibility(View.VISIBLE);
			type = 3;
			
			break;
		case R.id.huodong:
			this.searchType.setText("活动 |");
			this.searchType.setVisibility(View.VISIBLE);
			type = 4;
			break;
		}
	}
}
