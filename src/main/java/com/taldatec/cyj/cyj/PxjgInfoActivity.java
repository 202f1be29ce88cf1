/*
 * Shows the details of one training organisation. The entity arrives as a JSON string in the
 * "pxjg" extra and is parsed in onCreate; initListView then fills the name, picture, organisation
 * name and three HTML-formatted descriptions. The phone line shows the number, and tapping it
 * opens the dialer with that number.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.Peixunjigou;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.GsonUtil;

public class PxjgInfoActivity extends Activity {
	private User user;

	private Peixunjigou pxjg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pxjg_info);
		user = SharedPreUtil.getInstance().getUser();
		// The extra holds the JSON that PxjgListActivity builds from the tapped row; initListView
		// reads pxjg, so parsing must happen first.
		pxjg = GsonUtil.getObject(getIntent().getStringExtra("pxjg"), Peixunjigou.class);
		initListView();
	}

	private void initListView() {
		CommonUI.getCommonUI().backEvent(this, "培训机构");

		((TextView) findViewById(R.id.laoshi)).setText(pxjg.getFzr_name());
		((TextView) findViewById(R.id.laoshiJianjie)).setText(Html.fromHtml(pxjg.getFzr_jj()));
		// The picture path from the entity is appended to HttpUrl.rootjava to form the URL the
		// loader fetches.
		ImageLoader.getInstance().displayImage(HttpUrl.rootjava + pxjg.getFzr_pic(),
				(ImageView) findViewById(R.id.laoshi_img));
		((TextView) findViewById(R.id.name)).setText(pxjg.getOrg_name());
		((TextView) findViewById(R.id.jigouJianjie)).setText(Html.fromHtml(pxjg.getCom_infor()));
		((TextView) findViewById(R.id.kechengJianjie)).setText(Html.fromHtml(pxjg.getKcjj()));
		((TextView) findViewById(R.id.dianhua)).setText("联系电话：" + pxjg.getFzr_tel());
		((TextView) findViewById(R.id.dianhua)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pxjg.getFzr_tel()));
				startActivity(intent);
			}
		});
	}
}
