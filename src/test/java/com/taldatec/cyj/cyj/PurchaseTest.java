/*
 * Covers purchases: products paid through PayTask, VIP cards and card activation, the shopping
 * cart, and single videos and series paid with 餐豆 beans. Each test logs a member in, builds the
 * screens in turn from the intents they start, and checks toasts plus the server's bills, cart and
 * members tables. PayTask.answerForTest sets the payment reply, and the After method clears it so
 * an answer set in one test never carries into the next.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.welrera.hg.BuyCardActivity;
import com.welrera.hg.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Products paid through Alipay, VIP cards, the cart and videos paid with 餐豆. */
public class PurchaseTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		PayTask.answerForTest(null);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Asserts which activity the screen started, then builds and returns that activity from the
	 * recorded intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void yearCardPriceQuantityGroupPriceAndUnpaidAnswer() {
		logInOpens("13800000003", "wang789");
		Product_centerActivity products = Robolectric.buildActivity(Product_centerActivity.class).setup().get();
		products.findViewById(R.id.yearCard).performClick();
		PayActivity pay = next(products, PayActivity.class);
		// The year card costs 300 per set, with a group price of 240. Four clicks raise the
		// quantity from 1 to 5, where the group price applies: 240 times 5 is 1200.
		waitFor(() -> text(pay, R.id.singlePrice).equals("300元/套"));
		assertEquals("      团购价240元/套", text(pay, R.id.tuanwarning));
		for (int i = 0; i < 4; i++) {
			pay.findViewById(R.id.up).performClick();
		}
		assertEquals("240元/套", text(pay, R.id.singlePrice));
		assertEquals("总价:1200元", text(pay, R.id.totalPriceTEXT));
		// With no payment answer set, paying fails.
		pay.findViewById(R.id.confirm).performClick();
		confirm();
		waitForToast("支付失败");

		// The answer 9000 makes the payment succeed, and a bill for member 3 records the total of
		// 1200.
		PayTask.answerForTest("9000");
		pay.findViewById(R.id.confirm).performClick();
		confirm();
		waitForToast("购买成功");
		assertEquals(1200, server.where("bills", "mid", "3").get(0).get("money").getAsInt());
	}

	@Test
	public void toolPackageAsksForAValidEmail() {
		logInOpens("13800000003", "wang789");
		Product_centerActivity products = Robolectric.buildActivity(Product_centerActivity.class).setup().get();
		products.findViewById(R.id.manageCard).performClick();
		ManagerCardActivity packages = next(products, ManagerCardActivity.class);
		ListView list = (ListView) packages.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// The second tool package costs 199 per set.
		list.performItemClick(list.getChildAt(1), 1, 1);
		PayActivity pay = next(packages, PayActivity.class);
		assertEquals("199元/套", text(pay, R.id.singlePrice));

		// Confirming without an email is rejected on the device. The toast is read at once, before
		// any server call.
		pay.findViewById(R.id.confirm).performClick();
		confirm();
		assertEquals("请检查邮箱是否合法", ShadowToast.getTextOfLatestToast());
		PayTask.answerForTest("9000");
		pay.findViewById(R.id.confirm).performClick();
		type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email), "wang@example.com");
		confirm();
		waitForToast("购买成功");
		assertTrue(server.where("bills", "mid", "3").get(0).get("description").getAsString().endsWith("发送到wang@example.com"));
		// The order string is logged under the payInfo tag, and its subject is the product name
		// followed by the quantity, 1件.
		String order = ShadowLog.getLogsForTag("payInfo").get(0).msg;
		assertTrue(order.contains("&subject=\"" + pay.getIntent().getStringExtra("name") + "1件\""));
	}

	@Test
	public void vipCardWithBeansNeedsEnoughBeans() {
		logInOpens("13800000001", "abc123");
		BuyCardActivity cards = Robolectric.buildActivity(BuyCardActivity.class).setup().get();
		// Card prices are shown in beans. Member 1 has too few beans to buy, and the recharge
		// button opens the wallet.
		waitFor(() -> text(cards, R.id.vip3CardMoney).equals("800餐豆"));
		assertEquals("300餐豆", text(cards, R.id.vip1CardMoney));
		cards.findViewById(R.id.buy).performClick();
		waitForToast("餐豆不足，请先充值");
		cards.findViewById(R.id.chongzhi).performClick();
		assertEquals(MyWalletActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

		// Member 2 can afford the card. Buying leaves 200 beans and sets rank 11 both on the
		// server and in the locally stored user.
		logInOpens("13800000002", "qwe456");
		BuyCardActivity rich = Robolectric.buildActivity(BuyCardActivity.class).setup().get();
		rich.findViewById(R.id.buy).performClick();
		waitForToast("购买成功！");
		assertEquals(200, member("2", "money"));
		assertEquals(11, member("2", "rank"));
		assertEquals(11, SharedPreUtil.getInstance().getUser().getRank());
	}

	/**
	 * Clears earlier toasts so each attempt's check reads only the toast from that attempt.
	 */
	private void activate(MyVipActivationActivity screen, String number) {
		ShadowToast.reset();
		type((EditText) screen.findViewById(R.id.invitationCodeEditText), number);
		screen.findViewById(R.id.activationTextView).performClick();
	}

	@Test
	public void vipActivationByNumberChecksTheCard() {
		logInOpens("13800000003", "wang789");
		MyVipActivationActivity screen = Robolectric.buildActivity(MyVipActivationActivity.class).setup().get();
		// An empty number is rejected on the device. The next three attempts are rejected after
		// the server replies: a malformed number, an unknown card, and a card already used. A
		// valid card sets rank 11 and finishes the screen.
		activate(screen, "");
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		activate(screen, "12345");
		waitForToast("请输入正确的卡号");
		activate(screen, "HG0000000009");
		waitForToast("卡号输入错误");
		activate(screen, "HG0000000002");
		waitForToast("卡号已经使用");
		activate(screen, "HG0000000001");
		waitForToast("激活成功，您已经成为vip会员");
		assertTrue(screen.isFinishing());
		assertEquals(11, member("3", "rank"));
	}

	@Test
	public void qrScanFillsInTheCardNumber() throws Exception {
		logInOpens("13800000003", "wang789");
		MyVipActivationActivity screen = Robolectric.buildActivity(MyVipActivationActivity.class).setup().get();
		screen.findViewById(R.id.erweimaBtn).performClick();
		// Camera permission is granted before next builds the capture activity, so it opens the
		// camera when created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = next(screen, CaptureActivity.class);
		// Reads the capture activity's private camera field through reflection, so the test can
		// feed preview frames to it.
		java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A preview buffer holds width times height luma bytes plus half as many chroma bytes. An
		// empty frame decodes to nothing, so no activity is started.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertEquals(null, shadowOf(capture).getNextStartedActivity());

		// Encodes the card number as a square code whose side equals the preview height. It is
		// drawn into the luma plane row by row: dark modules are 0, light ones are 255, and
		// columns past the square are 255.
		BitMatrix code = new QRCodeWriter().encode("HG0000000001", BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding the code reopens the activation screen with the number filled in.
		MyVipActivationActivity filled = next(capture, MyVipActivationActivity.class);
		assertEquals("HG0000000001", text(filled, R.id.invitationCodeEditText));
	}

	@Test
	public void cartPaysWithBeansDeletesAndTellsAVipThereIsNothingToPay() {
		logInOpens("13800000003", "wang789");
		MyShopcarActivity cart = Robolectric.buildActivity(MyShopcarActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 2);
		ShadowLooper.idleMainLooper();
		// Row 1 costs more beans than member 3 has. Paying for row 0 removes it from the list,
		// sets its cart status to 2, and leaves 10 beans.
		list.getChildAt(1).findViewById(R.id.fukuan).performClick();
		waitForToast("余额不足，请充值餐豆");
		list.getChildAt(0).findViewById(R.id.fukuan).performClick();
		waitForToast("支付成功,您可以在书房中查看购买的视频");
		assertEquals(1, list.getCount());
		assertEquals(2, server.where("cart", "aid", "1").get(0).get("status").getAsInt());
		assertEquals(10, member("3", "money"));
		ShadowLooper.idleMainLooper();
		// The remaining row is deleted after a confirmation, which leaves member 3 with no cart
		// rows of status 0.
		list.getChildAt(0).findViewById(R.id.del).performClick();
		confirm();
		waitForToast("删除成功");
		assertEquals(0, server.where("cart", "mid", "3", "status", "0").size());

		logInOpens("13800000001", "abc123");
		// Copies the cart row for video 3 to member 1 with status 0. Pressing pay as that VIP
		// shows the toast at once, with no purchase made.
		com.google.gson.JsonObject item = server.where("cart", "aid", "3").get(0).deepCopy();
		item.addProperty("mid", 1);
		item.addProperty("status", 0);
		server.array("cart").add(item);
		MyShopcarActivity vip = Robolectric.buildActivity(MyShopcarActivity.class).setup().get();
		ListView vipList = (ListView) vip.findViewById(R.id.list);
		waitFor(() -> vipList.getCount() == 1);
		ShadowLooper.idleMainLooper();
		vipList.getChildAt(0).findViewById(R.id.fukuan).performClick();
		assertEquals("您已经是VIP，无需购买即可观看收费视频", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the purchase screen for video 102 at the given price. When a member is logged in, it
	 * first waits for the private field dingdanId to become non-zero, which happens after the
	 * server replies. A guest's click goes straight to the login prompt.
	 */
	private BuyActivity buyVideo(String price) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("videoId", "102")
				.putExtra("videoTitle", "后厨管理（二）出品").putExtra("writer", "张厨师").putExtra("videoIntroduce", "出品有标准")
				.putExtra("imgURL", "uploads/video/102.png").putExtra("videoPrice", price);
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
		if (SharedPreUtil.getInstance().getUser().getUserId() != null) {
			waitFor(() -> field(buy, "dingdanId") != 0);
		}
		buy.findViewById(R.id.buy).performClick();
		return buy;
	}

	private static void payInDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void paidVideoWithEnoughBeansTooFewOrAsGuest() {
		// A guest is shown the login toast and sent to LoginActivity.
		BuyActivity guest = buyVideo("30");
		assertEquals("您未登录，请先登录 ", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		logInOpens("13800000003", "wang789");
		// At a price of 60 member 3 cannot pay, and confirming opens the wallet.
		BuyActivity poor = buyVideo("60");
		payInDialog();
		assertEquals(MyWalletActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());

		// The cart row's money is set to 30 to match the new price. Paying then leaves 10 beans,
		// so member 3 had 40, and the row's status becomes 2.
		server.where("cart", "pid", "102", "mid", "3").get(0).addProperty("money", 30);
		BuyActivity buy = buyVideo("30");
		payInDialog();
		waitForToast("支付成功");
		assertTrue(buy.isFinishing());
		assertEquals(10, member("3", "money"));
		assertEquals(2, server.where("cart", "pid", "102", "mid", "3").get(0).get("status").getAsInt());
	}

	@Test
	public void seriesIsPaidWithBeansAndRecorded() {
		logInOpens("13800000002", "qwe456");
		// The purchase screen lists one row per title, 2 here. Paying 90 leaves member 2 with 410
		// of 500, and both parts, 111 and 112, are recorded in the cart with status 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySeriesVedosActivity.class)
				.putExtra("typeId", 22).putExtra("titles", "门店营销（一）会员|门店营销（二）外卖").putExtra("price", 90);
		BuySeriesVedosActivity series = Robolectric.buildActivity(BuySeriesVedosActivity.class, intent).setup().get();
		assertEquals(2, ((ListView) series.findViewById(R.id.list)).getCount());
		series.findViewById(R.id.button1).performClick();
		payInDialog();
		waitForToast("购买成功");
		assertEquals(410, member("2", "money"));
		for (String pid : new String[] {"111", "112"}) {
			assertEquals(1, server.where("cart", "mid", "2", "pid", pid, "status", "2").size());
		}
	}
}
