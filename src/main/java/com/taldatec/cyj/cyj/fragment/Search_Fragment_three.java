/*
 * Shows ten fixed category rows and opens SearchCategoryResultActivity for the one tapped. All
 * rows share one click listener, which maps the row's id to a title string resource and a category
 * id from "0" to "9", always with type "industryIpcc". Apart from onCreateView, the lifecycle
 * overrides only call super.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.SearchCategoryResultActivity;

/**
 * 搜索第三个页面碎片
 *
 */
public class Search_Fragment_three extends Fragment implements View.OnClickListener {

	/**
	 * Returns a new fragment with no arguments; all of its content comes from the layout.
	 */
	public static Search_Fragment_three instance() {
		return new Search_Fragment_three();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_for_search_activity_three,
				container, false);
		init(view);
		return view;
	}

	/**
	 * Every one of these row views must exist in the layout, or findViewById returns null and
	 * setOnClickListener throws.
	 */
	private void init(View view) {
		RelativeLayout chineseCommitteeRel = (RelativeLayout) view
				.findViewById(R.id.chineseCommitteeRel);
		RelativeLayout potCommissionRel = (RelativeLayout) view
				.findViewById(R.id.potCommissionRel);
		RelativeLayout fastFoodCommissionRel = (RelativeLayout) view
				.findViewById(R.id.fastFoodCommissionRel);
		RelativeLayout westernCommitteeRel = (RelativeLayout) view
				.findViewById(R.id.westernCommitteeRel);
		RelativeLayout islamicCommitteeRel = (RelativeLayout) view
				.findViewById(R.id.islamicCommitteeRel);
		RelativeLayout groupMealsCommitteeRel = (RelativeLayout) view
				.findViewById(R.id.groupMealsCommitteeRel);
		RelativeLayout foodCouncilRel = (RelativeLayout) view
				.findViewById(R.id.foodCouncilRel);
		RelativeLayout chefManagerRel = (RelativeLayout) view
				.findViewById(R.id.chefManagerRel);
		RelativeLayout entrepreneurRel = (RelativeLayout) view
				.findViewById(R.id.entrepreneurRel);
		RelativeLayout complexRel = (RelativeLayout) view
				.findViewById(R.id.complexRel);
		// All ten rows share this fragment as their listener, so onClick tells them apart by view
		// id.
		chineseCommitteeRel.setOnClickListener(this);
		potCommissionRel.setOnClickListener(this);
		fastFoodCommissionRel.setOnClickListener(this);
		westernCommitteeRel.setOnClickListener(this);
		islamicCommitteeRel.setOnClickListener(this);
		groupMealsCommitteeRel.setOnClickListener(this);
		foodCouncilRel.setOnClickListener(this);
		chefManagerRel.setOnClickListener(this);
		entrepreneurRel.setOnClickListener(this);
		complexRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Switching on R.id values needs them to be compile-time constants, which holds in an
		// application module but not in an Android library module. Each case pairs a row with its
		// title and index; for example, potCommissionRel opens with the potcommission text and id
		// "1".
		switch (v.getId()) {
		case R.id.chineseCommitteeRel:
			startResultActivity(getResources().getString(R.string.chinesecommittee),"0");
			break;
		case R.id.potCommissionRel:
			startResultActivity(getResources().getString(R.string.potcommission),"1");
			break;
		case R.id.fastFoodCommissionRel:
			startResultActivity(getResources().getString(R.string.fastfoodcommission),"2");
			break;
		case R.id.westernCommitteeRel:
			startResultActivity(getResources().getString(R.string.westerncommittee),"3");
			break;
		case R.id.islamicCommitteeRel:
			startResultActivity(getResources().getString(R.string.islamiccommittee),"4");
			break;
		case R.id.groupMealsCommitteeRel:
			startResultActivity(getResources().getString(R.string.groupmealscommittee),"5");
			break;
		case R.id.foodCouncilRel:
			startResultActivity(getResources().getString(R.string.foodcouncil),"6");
			break;
		case R.id.chefManagerRel:
			startResultActivity(getResources().getString(R.string.chefmanager),"7");
			break;
		case R.id.entrepreneurRel:
			startResultActivity(getResources().getString(R.string.entrepreneur),"8");
			break;
		case R.id.complexRel:
			startResultActivity(getResources().getString(R.string.complex),"9");
			break;
		// Views other than the ten rows are ignored.
		default:
			break;
		}
	}
	
	/**
	 * 开启结果页面显示
	 * */
	public void startResultActivity(String title,String typeId){
		Intent intent = new Intent(getActivity(),SearchCategoryResultActivity.class);
		// Every category opened from here carries the same type value; only the title and id
		// differ.
		intent.putExtra("type", "industryIpcc");
		intent.putExtra("titile", title);
		intent.putExtra("id", typeId);
		startActivity(intent);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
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

	}
}
