/*
 * Exercises the member profile screen, the friend list and the nearby-members list. The steps are
 * log in, build the activity, wait until the server's data appears, then click. Each action is
 * checked against its toast and against the server's friends, messages and blacklist tables.
 * openProfile, sendMessage and tapRow hold the sequences shared across tests.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldatec.cyj.cyj.Entity.MyFriendInfo;
import com.welrera.hg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A member's profile, my friends and nearby members. */
public class PeopleTest extends AppTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * textView2 opens the message dialog. The body goes into its field with the id email, and
	 * button1 sends it.
	 */
	private static void sendMessage(Activity screen, String body) {
		screen.findViewById(R.id.textView2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		type((EditText) dialog.findViewById(R.id.email), body);
		dialog.findViewById(R.id.button1).performClick();
	}

	/**
	 * Idles the looper first so the list has laid out the row at this position before it is
	 * clicked.
	 */
	private static void tapRow(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void profileFromThePageFollowsMessagesAndBlacklists() {
		logInOpens("13800000001", "abc123");
		AddNewFriendActivity profile = openProfile("4", "赵老板");
		// textView1 is a follow toggle. Its label flips after each server reply, and a friends row
		// with mid 1 and fid 4 is added and then removed.
		assertEquals("关注", text(profile, R.id.textView1));

		profile.findViewById(R.id.textView1).performClick();
		waitForToast("关注成功");
		assertEquals("取消", text(profile, R.id.textView1));
		assertEquals(1, server.where("friends", "mid", "1", "fid", "4").size());
		profile.findViewById(R.id.textView1).performClick();
		waitForToast("取消关注成功");
		assertEquals(0, server.where("friends", "mid", "1", "fid", "4").size());

		// A one-character body is rejected on the device. Its toast is read at once, with no wait
		// for the server.
		sendMessage(profile, "好");
		assertEquals("输入的内容过短", ShadowToast.getTextOfLatestToast());
		sendMessage(profile, "周末一起吃饭");
		waitForToast("发送成功");
		assertEquals(1, server.where("messages", "fromid", "1", "toid", "4", "message", "周末一起吃饭").size());

		// textView3 toggles the blacklist the same way. Unblocking leaves no blacklist row for the
		// pair.
		profile.findViewById(R.id.textView3).performClick();
		waitForToast("加入黑名单成功");
		assertEquals("解除黑名单", text(profile, R.id.textView3));
		profile.findViewById(R.id.textView3).performClick();
		waitForToast("解除黑名单成功");
		assertEquals(0, server.where("blacklist", "mid", "1", "fid", "4").size());
	}

	@Test
	public void blacklistedSenderIsRefused() {
		// Member 4 sends to member 2. Only the failure toast is checked; the server refuses the
		// message.
		logInOpens("13800000004", "zhao321");
		sendMessage(openProfile("2", "李店长"), "打扰一下");
		waitForToast("发送失败");
	}

	/** The profile a page's script opens with the member's id. */
	private static AddNewFriendActivity openProfile(String friendId, String name) {
		// The member id goes in as a String extra named friendId.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewFriendActivity.class).putExtra("friendId", friendId);
		AddNewFriendActivity profile = Robolectric.buildActivity(AddNewFriendActivity.class, intent).setup().get();
		// Waiting for the name proves the profile has loaded before any button is pressed.
		waitFor(() -> text(profile, R.id.unameTextView).equals(name));
		return profile;
	}


	@Test
	public void friendListPagesAndAFriendCanBeDeleted() {
		// Adds 20 copies of friends row 2, with ids 100 to 119, all owned by member 2. Member 2
		// then has more friends than the first page shows: 20 at first, and 21 after loading more.
		for (int i = 0; i < 20; i++) {
			JsonObject friend = server.where("friends", "id", "2").get(0).deepCopy();
			friend.addProperty("id", 100 + i);
			friend.addProperty("mid", 2);
			server.array("friends").add(friend);
		}
		logInOpens("13800000002", "qwe456");
		ActivityController<MyFriendInfoActivity> controller = Robolectric.buildActivity(MyFriendInfoActivity.class).setup();
		MyFriendInfoActivity friends = controller.get();
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 20);
		// Selecting the last row makes an upward pull of -200 load the next page. Selecting row 0
		// makes a downward pull of 200 refresh back to the first page of 20.
		list.setSelection(19);
		pull(friends.findViewById(R.id.lv), -200);
		waitFor(() -> list.getCount() == 21);
		list.setSelection(0);
		pull(friends.findViewById(R.id.lv), 200);
		waitFor(() -> list.getCount() == 20);

		// Row 0 opens the friend's detail screen. Blacklisting and then deleting that friend each
		// give a toast, and deleting finishes the screen.
		tapRow(list, 0);
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(MyFriendInfo_DetailsActivity.class.getName(), next.getComponent().getClassName());
		MyFriendInfo_DetailsActivity detail = Robolectric.buildActivity(MyFriendInfo_DetailsActivity.class, next).setup().get();
		assertEquals("张厨师", text(detail, R.id.unameTextView));
		detail.findViewById(R.id.textView3).performClick();
		waitForToast("加入黑名单成功");
		detail.findViewById(R.id.textView1).performClick();
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// Cycling the list activity through stop and restart makes it reload. The first page again
		// has 20 rows, and row 0 is now friend 3, so the deleted friend is gone.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> list.getCount() == 20 && ((MyFriendInfo) list.getItemAtPosition(0)).getFid() == 3);
	}

	@Test
	public void noFriendsShowsItsMessage() {
		logInOpens("13800000004", "zhao321");
		MyFriendInfoActivity friends = Robolectric.buildActivity(MyFriendInfoActivity.class).setup().get();
		// With no friends, the noResult view is shown along with its warning text.
		waitFor(() -> friends.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，你暂时没有学友哦！", text(friends, R.id.noResultwarning));
	}

	@Test
	public void nearbyMembersOpenTheirProfile() {
		logInOpens("13800000001", "abc123");
		NearbyUserActivity nearby = Robolectric.buildActivity(NearbyUserActivity.class).setup().get();
		// The nearby screen is expected to have no action bar.
		assertNull(nearby.getActionBar());
		ListView list = (ListView) nearby.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 2);
		tapRow(list, 1);
		Intent next = shadowOf(nearby).getNextStartedActivity();
		// The detail intent carries the member id as a long extra named fid, here 4 for row 1.
		assertEquals(4L, next.getLongExtra("fid", 0));
		MyFriendInfo_DetailsActivity detail = Robolectric.buildActivity(MyFriendInfo_DetailsActivity.class, next).setup().get();
		assertEquals("赵老板", text(detail, R.id.unameTextView));

		// Removing member 4's lat and pulling down to refresh drops that member, taking the list
		// from 2 rows to 1.
		server.where("members", "mid", "4").get(0).remove("lat");
		pull(nearby.findViewById(R.id.lv), 200);
		waitFor(() -> list.getCount() == 1);
	}

	@Test
	public void nobodyNearbyShowsItsMessage() {
		logInOpens("13800000002", "qwe456");
		NearbyUserActivity nearby = Robolectric.buildActivity(NearbyUserActivity.class).setup().get();
		// Member 2 sees nobody nearby, so the empty-state view and its message appear.
		waitFor(() -> nearby.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals("附近暂时没有其他人！", text(nearby, R.id.noResultwarning));
	}
}
