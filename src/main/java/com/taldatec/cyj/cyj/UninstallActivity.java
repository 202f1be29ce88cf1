/*
 * Shows the uninstall layout and adds no behaviour beyond displaying it.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.os.Bundle;

import com.welrera.hg.R;

public class UninstallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uninstall);
	}
}
