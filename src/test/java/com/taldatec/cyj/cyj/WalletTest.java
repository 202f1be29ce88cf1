/*
 * Tests the wallet, buying goods paid through PayTask and the bill list. goods opens the goods
 * centre and waits for its three rows; buy taps a row's price and confirms the bean packs, while
 * row 0, the year card, opens a quantity dialog instead. The answer set with PayTask.answerForTest
 * decides whether a purchase succeeds, and it is cleared after each test so one test's paid answer
 * does not reach the next.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.welrera.hg.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The wallet, the goods centre paid through Alipay, and the bills. */
public class WalletTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		// Clearing the answer returns PayTask to the state in which the first purchase below
		// fails.
		PayTask.answerForTest(null);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private GoodCenterActivity goods() {
		GoodCenterActivity goods = Robolectric.buildActivity(GoodCenterActivity.class).setup().get();
		ListView list = (ListView) goods.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 3);
		// Idling lays out the rows so getChildAt finds them.
		ShadowLooper.idleMainLooper();
		return goods;
	}

	/** Taps the price button of a good; the 餐豆 packs ask for a confirmation. */
	private static void buy(GoodCenterActivity goods, int row) {
		ListView list = (ListView) goods.findViewById(R.id.list);
		list.getChildAt(row).findViewById(R.id.price).performClick();
		// Rows above 0 are the bean packs and need confirm(); row 0 shows its own dialog, handled
		// by the caller.
		if (row > 0) {
			confirm();
		}
	}

	@Test
	public void walletShowsTheBackendBalanceAndOpensGoodsAndBills() {
		logInOpens("13800000001", "abc123");
		// Member 1's money is set to 150 before the wallet loads, and both the label and the
		// stored user pick it up.
		server.where("members", "mid", "1").get(0).addProperty("money", 150);
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		View money = wallet.findViewById(R.id.moneyTextView);
		waitFor(() -> text(money).equals("150餐豆"));
		assertEquals(150, SharedPreUtil.getInstance().getUser().getMoney());
		wallet.findViewById(R.id.recharge).performClick();
		assertEquals(GoodCenterActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.bills).performClick();
		assertEquals(MyBillInfoActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void beansAreAddedOnlyWhenAlipayAnswersPaid() {
		logInOpens("13800000003", "wang789");
		GoodCenterActivity goods = goods();
		assertEquals("价格10元", text(((ListView) goods.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.price)));
		buy(goods, 1);
		waitForToast("支付失败");
		// The failed payment leaves member 3 at 40 beans.
		assertEquals(40, member("3", "money"));

		// With "9000" answered, the same pack is bought: 40 plus 100 beans makes 140, and one bill
		// records it.
		PayTask.answerForTest("9000");
		buy(goods, 1);
		waitForToast("购买成功");
		assertEquals(140, member("3", "money"));
		assertEquals(140, SharedPreUtil.getInstance().getUser().getMoney());
		assertEquals(1, server.where("bills", "mid", "3", "description", "购买餐豆100个1件").size());
	}

	@Test
	public void yearCardAsksForTheQuantity() {
		logInOpens("13800000003", "wang789");
		PayTask.answerForTest("9000");
		buy(goods(), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Quantity 2 makes 600.0, so one card costs 300.0; the bill holds 600 and member 3's rank
		// becomes 11.
		type((EditText) dialog.findViewById(R.id.count), "2");
		assertEquals("总价:600.0元", text(dialog.findViewById(R.id.textView7)));
		dialog.findViewById(R.id.textView5).performClick();
		waitForToast("购买成功");
		assertEquals(11, member("3", "rank"));
		assertEquals(600, server.where("bills", "mid", "3").get(0).get("money").getAsInt());
	}

	@Test
	public void billsListPurchasesAndNoneShowsItsMessage() {
		logInOpens("13800000002", "qwe456");
		MyBillInfoActivity bills = Robolectric.buildActivity(MyBillInfoActivity.class).setup().get();
		ListView list = (ListView) bills.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 2);
		ShadowLooper.idleMainLooper();
		assertEquals("购买视频后厨管理（二）出品", text(list.getChildAt(0).findViewById(R.id.pnameTextView)));
		View lv = bills.findViewById(R.id.lv);
		// A pull of -200 on lv starts a refresh; the wait ends when its refreshing field turns
		// false.
		pull(lv, -200);
		waitFor(() -> !(Boolean) get(lv, "refreshing"));
		assertEquals(View.GONE, bills.findViewById(R.id.noResult).getVisibility());
		// The empty page is asked for again by the next pull, once older bills fill it.
		for (int i = 0; i < 20; i++) {
			// Twenty copies of bill 2 get ids 100 to 119 and times counting down from 1700000000;
			// after the next pull the list grows from two rows to four, not to twenty-two.
			JsonObject bill = server.where("bills", "id", "2").get(0).deepCopy();
			bill.addProperty("id", 100 + i);
			bill.addProperty("time", 1700000000 - i);
			server.array("bills").add(bill);
		}
		pull(lv, -200);
		waitFor(() -> list.getCount() == 4);

		// Member 4 has no bills, so noResult and its message show.
		logInOpens("13800000004", "zhao321");
		MyBillInfoActivity none = Robolectric.buildActivity(MyBillInfoActivity.class).setup().get();
		waitFor(() -> none.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，你暂时没有账单哦！", text(none.findViewById(R.id.noResultwarning)));
	}
}
