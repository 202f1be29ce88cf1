/*
 * Drives the my-messages screen against the test server's data, with each test starting from
 * openMessages, which logs member 1 in and waits until the unread tab lists two rows. The tests
 * click rows, tabs and dialog buttons, then check both the views and the server's messages table.
 * The list helper reaches each tab's list view through its fragment tag, so the fragments must
 * already have views when it runs.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My messages: the unread and read tabs, reading, replying and deleting. */
public class MessageTest extends AppTestBase {

	/**
	 * Finds the tab's fragment by tag, then its list view. This only works after the activity is
	 * set up and the fragment has created its view; before that, getView gives nothing to search.
	 */
	private static ListView list(MymsgActivity screen, String tag) {
		Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
		return (ListView) fragment.getView().findViewById(R.id.mListView);
	}

	private MymsgActivity openMessages() {
		logInOpens("13800000001", "abc123");
		MymsgActivity screen = Robolectric.buildActivity(MymsgActivity.class).setup().get();
		// Member 1 starts with two unread messages. The later counts are measured from this: 1
		// after reading one, 0 after deleting both.
		waitFor(() -> list(screen, "messageNotReadedFragment").getCount() == 2);
		return screen;
	}

	@Test
	public void openingAMessageMarksItReadAndReplySendsOne() {
		MymsgActivity screen = openMessages();
		ListView unread = list(screen, "messageNotReadedFragment");
		// Running the main looper lets the list lay out its rows, so getChildAt returns real row
		// views to click.
		ShadowLooper.idleMainLooper();
		unread.performItemClick(unread.getChildAt(0), 0, 0);
		// The detail screen's intent is captured here and built by hand further down, because
		// Robolectric only records started activities and does not launch them.
		Intent open = shadowOf(screen).getNextStartedActivity();
		// Opening row 0 shrinks the unread list from 2 to 1 and sets hasview to 1 on message 2, so
		// row 0 was message 2.
		waitFor(() -> unread.getCount() == 1);
		assertEquals(1, server.where("messages", "id", "2").get(0).get("hasview").getAsInt());

		// The second radio button switches to the read tab, which then lists two messages,
		// including the one just opened.
		screen.findViewById(R.id.radioButton2).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> list(screen, "messageReadedFragment").getCount() == 2);

		MyMessage_DetailsActivity detail = Robolectric.buildActivity(MyMessage_DetailsActivity.class, open).setup().get();
		assertEquals("王师傅:请教", ((TextView) detail.findViewById(R.id.myMessageTitleTextView)).getText().toString());
		// The reply button opens a dialog whose text field has the id email. Sending it stores a
		// message from member 1 to member 3, the sender of the opened message.
		detail.findViewById(R.id.huifu).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		type((EditText) dialog.findViewById(R.id.email), "多揉一会儿");
		dialog.findViewById(R.id.button1).performClick();
		waitForToast("发送成功");
		assertEquals(1, server.where("messages", "fromid", "1", "toid", "3", "message", "多揉一会儿").size());
	}

	@Test
	public void checkedMessagesAreDeleted() {
		MymsgActivity screen = openMessages();
		ListView unread = list(screen, "messageNotReadedFragment");
		ShadowLooper.idleMainLooper();
		// Calls the long-click listener directly. This puts the list into select mode, which shows
		// the delete button and a checkbox on each row.
		unread.getOnItemLongClickListener().onItemLongClick(unread, unread.getChildAt(1), 1, 1);
		View delete = screen.findViewById(R.id.deleteMsg);
		assertEquals(View.VISIBLE, delete.getVisibility());
		CheckBox box = (CheckBox) unread.getChildAt(1).findViewById(R.id.checkBox1);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		delete.performClick();
		// A second delete before the first one's reply: each reply names its own message.
		unread.getOnItemLongClickListener().onItemLongClick(unread, unread.getChildAt(0), 0, 0);
		unread.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		delete.performClick();
		// The test waits for the toast that names one message, then asserts that the other was
		// already shown. Each delete reply produces its own toast naming the message it removed.
		waitFor(() -> ShadowToast.showedToast("王师傅: 请教2  删除成功"));
		assertTrue(ShadowToast.showedToast("李店长: 问候1  删除成功"));
		// Message 1 is gone from the server, and neither deleted row is left in the unread list.
		assertEquals(0, server.where("messages", "id", "1").size());
		assertEquals(0, unread.getCount());
	}
}
