/*
 * Shows how many people the stored user has invited and how many points they and the user earned.
 * initView finds the text views and starts one asynchronous request with the user's mid as "rid".
 * This activity is its own listener, so the reply lands in setBackResult. That method fills three
 * text lines when state is 0 and shows a failure toast when state is 1.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.RecommendsSelect;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.JsonUtil;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Description: 我的推荐统计界面
 */
public class MyRecommendation_Select_Activity extends Activity implements HttpNet.OnBackResultDataListener{
    private TextView getIntegrationTextView,consumerMoneyTextView,getMoneyTextView;
    private TextView inviteTextView;
	private User user;
	/**
	 * Sent with the single request and handed back to setBackResult.
	 */
	private static final int ASY_INDEX_ONE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecommendation_select);

		user = SharedPreUtil.getInstance().getUser();
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_activity_myrecommendation));

		inviteTextView=(TextView) this.findViewById(R.id.invitePeopleTextView);
		getIntegrationTextView=(TextView) this.findViewById(R.id.getIntegrationTextView);
		consumerMoneyTextView=(TextView) this.findViewById(R.id.consumerMoneyTextView);
		getMoneyTextView=(TextView) this.findViewById(R.id.getMoneyTextView);

		Map<String, Object> params = new HashMap<String, Object>();
		// The user's mid goes to the server as a string under the key "rid".
		params.put("rid", user.getMid() + "");// 用户id
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(ASY_INDEX_ONE, params, HttpUrl.getRecommendsById(), this);

	}

	@Override
	public void setBackResult(int index, String data) {
		try {
			// A JSONException from parsing is only printed, which leaves the views with their
			// layout text; states other than 0 and 1 change nothing either.
			JsonResult result = jsonToEntity.parseJsonResult(data);
			if (result.getState() == 0) {// 返回成功
				RecommendsSelect recommendsSelect=(RecommendsSelect) JsonUtil.jsonToBean(result.getResult(), RecommendsSelect.class);
				inviteTextView.setText("您已经邀请了"+recommendsSelect.getPeopleCount()+"个小伙伴加入餐饮界");
				consumerMoneyTextView.setText("其中"+recommendsSelect.getPeopleCount()+"人消费"+recommendsSelect.getPeopleMoney()+"个餐豆");
				getMoneyTextView.setText("您共获得了"+recommendsSelect.getMyMoney()+"个餐豆奖励");
			}
			if (result.getState() == 1) {
				Toast.makeText(this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
