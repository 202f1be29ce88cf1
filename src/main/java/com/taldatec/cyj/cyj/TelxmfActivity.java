/*
 * Shows a contact screen with two phone-number text views, and tapping either one places a call
 * straight away to the number it currently displays.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.net.CommonUI;

public class TelxmfActivity extends Activity implements View.OnClickListener {
	TextView phoneView1;
	TextView phoneView2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because Android rejects window
		// feature requests once content has been set.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_telxmf);
		CommonUI.getCommonUI().backEvent(this, "联系我们");
		 phoneView1= (TextView) this.findViewById(R.id.textView3);
		 phoneView2= (TextView) this.findViewById(R.id.textView4);
		phoneView1.setOnClickListener(this);
		phoneView2.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.telxmf, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView3:
			// The number is read from the view at tap time. ACTION_CALL dials without a
			// confirmation step and requires the CALL_PHONE permission.
			String telNo=phoneView1.getText().toString();	
			Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNo)); 
			startActivity(intent);
			break;
		case R.id.textView4:
			String telNo2=phoneView2.getText().toString();	
			Intent intent2= new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNo2)); 
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

}
