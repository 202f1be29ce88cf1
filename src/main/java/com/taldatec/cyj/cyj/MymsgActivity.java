/*
 * Shows the user's messages as two tabs, unread and read, each a fragment swapped inside
 * msgContent. onCreate recovers the fragments by tag after recreation, adds the unread one if it
 * is absent, and records it as currentF. onCheckedChanged hides currentF and then adds or shows
 * the chosen fragment, creating each one on first use. msgtoREAD lets a caller push a message into
 * the read tab.
 */
package com.taldatec.cyj.cyj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioGroup;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.MyMessageInfo;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.fragment.MessageNotReadedFragment;
import com.taldatec.cyj.cyj.fragment.MessageReadedFragment;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

/**
 * 
 * @ClassName: MymsgActivity
 * @Description:消息列表
 */
public class MymsgActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	/**
	 * The fragment that is now visible; every tab change hides it before showing the next one.
	 */
	private Fragment currentF;
	private FragmentManager fm;
	private MessageReadedFragment messageReadedFragment;
	private MessageNotReadedFragment messageNotReadedFragment;
	/**
	 * ft is replaced by a new transaction on each change, and each transaction is committed once.
	 */
	private FragmentTransaction ft;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		user = SharedPreUtil.getInstance().getUser();
		initListView();

		// 先得到Activity的Fragment管理器，然后可以得到处理Fragment事务的Transaction
		fm = getSupportFragmentManager();
		// After recreation the manager still holds its earlier fragments, so they are looked up by
		// the same tags used when adding them, which keeps a second copy from being added.
		if (savedInstanceState != null) {
			messageReadedFragment = (MessageReadedFragment) fm
					.findFragmentByTag("messageReadedFragment");
			messageNotReadedFragment = (MessageNotReadedFragment) fm
					.findFragmentByTag("messageNotReadedFragment");
		}
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		ft = fm.beginTransaction();
		if (messageNotReadedFragment == null) {
			messageNotReadedFragment = MessageNotReadedFragment.instance();
			ft.add(R.id.msgContent, messageNotReadedFragment,
					"messageNotReadedFragment");
		}
		// The unread tab is treated as the visible one on start, whether it was just created or
		// restored.
		currentF = messageNotReadedFragment;
		ft.commit();
	}

	private void initListView() {
		CommonUI.getCommonUI().backEvent(this,
				getResources().getString(R.string.title_activity_mymessage));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mymsg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ft = fm.beginTransaction();
		ft.hide(currentF);
		switch (checkedId) {
		case R.id.radioButton1:
			if (messageNotReadedFragment == null) {
				messageNotReadedFragment = MessageNotReadedFragment.instance();
				ft.add(R.id.msgContent, messageNotReadedFragment,
						"messageNotReadedFragment");
			} else {
				ft.show(messageNotReadedFragment);
			}
			currentF = messageNotReadedFragment;
			break;

		case R.id.radioButton2:
			if (messageReadedFragment == null) {
				messageReadedFragment = MessageReadedFragment.instance();
				ft.add(R.id.msgContent, messageReadedFragment,
						"messageReadedFragment");
			} else {
				ft.show(messageReadedFragment);
			}
			currentF = messageReadedFragment;
			break;
		default:
			break;
		}
		ft.commit();
	}

	// 把msg放入已读列表
	public void msgtoREAD(MyMessageInfo myMessageInfo) {
		// If the read tab was never opened, or is not attached, the message is not forwarded
		// anywhere.
		if (messageReadedFragment != null && messageReadedFragment.isAdded()) {
			messageReadedFragment.addmsgToread(myMessageInfo);
		}
	}
}
