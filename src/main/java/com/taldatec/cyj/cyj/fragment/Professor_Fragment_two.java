/*
 * Shows the host activity's expert description as HTML, or a placeholder when it is null. The text
 * is re-read when the view is created and every time the fragment is shown again, so a description
 * that arrives later appears on the next show.
 */
package com.taldatec.cyj.cyj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.ProfessorActivity;

/**
 * 专家简介：视频页取到的介绍
 */
public class Professor_Fragment_two extends Fragment {
	private TextView desp;

	public static Professor_Fragment_two instance() {
		return new Professor_Fragment_two();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_professor_two, container, false);
		desp = (TextView) v.findViewById(R.id.professorDesp);
		show();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			show();
		}
	}

	private void show() {
		// The host must be a ProfessorActivity, or the cast throws.
		String info = ((ProfessorActivity) getActivity()).getProfessDesp();
		desp.setText(info == null ? "暂无简介" : Html.fromHtml(info));
	}
}
