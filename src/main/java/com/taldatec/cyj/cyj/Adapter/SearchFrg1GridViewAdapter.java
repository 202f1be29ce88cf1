/*
 * Takes its rendering from the parent grid adapter and adds a click listener to every item. A
 * click opens ProfessorActivity with the tapped SecondEntity under the "hfve" extra.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.ProfessorActivity;

import java.util.ArrayList;

/**
 * 一个分类下的专家网格，点专家打开专家简介
 */
public class SearchFrg1GridViewAdapter extends SearchF1SecondGridViewAdapter {
	private final Context context;

	public SearchFrg1GridViewAdapter(Context context, ArrayList<SecondEntity> list) {
		super(context);
		this.context = context;
		setData(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The parent builds or recycles the view, and the listener is replaced on every bind, so a
		// reused view opens the right entry.
		View item = super.getView(position, view, parent);
		final SecondEntity professor = (SecondEntity) getItem(position);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entity can travel as an Intent extra because SecondEntity is Serializable.
				context.startActivity(new Intent(context, ProfessorActivity.class).putExtra("hfve", professor));
			}
		});
		return item;
	}
}
