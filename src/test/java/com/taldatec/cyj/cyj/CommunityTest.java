/*
 * Tests the articles tab and the community hub of MainTabActivity, the job lists, the publish
 * screens with pictures, a member's posts and online tests, all against the test server. Tab lists
 * are found through fragments tagged "course" plus the tab's view id, and hub lists through the
 * hub pager's children. Paging is driven by pull gestures or direct refresh calls, after the tests
 * add copies of existing records to the server so that more than one page exists. Pictures are a
 * small PNG written to the cache dir and handed back as picker results.
 */
package com.taldatec.cyj.cyj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldatec.cyj.cyj.fragment.ExchangeListFragment;
import com.taldatec.cyj.cyj.fragment.OurActivitysListFragment;
import com.taldatec.cyj.cyj.fragment.RecruitListFragment;
import com.taldatec.cyj.cyj.fragment.TestListFragment;
import com.taldatec.cyj.cyj.fragment.VoteListFragment;
import com.welrera.hg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The articles and community tabs, job lists, publishing, my posts and online tests. */
public class CommunityTest extends AppTestBase {

	/** The list of the visible page of the main screen's tab. */
	private static ListView tab(MainTabActivity main, int tab) {
		// Clicks the tab and runs the looper so the fragment transaction completes. The fragment
		// is then found by its "course"+id tag and throws if it has no view yet.
		main.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		return (ListView) main.getSupportFragmentManager().findFragmentByTag("course" + tab).getView().findViewById(R.id.mListView);
	}

	@Test
	public void articlesTabListsFiltersByTypeAndOpensPages() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView list = tab(main, R.id.tabArticle);
		// The list has no adapter until the first page arrives, so both the adapter and the row
		// count are waited for.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		View articles = main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabArticle).getView();
		// The first view with id item_view opens aid 1, and list row 1 opens aid 2.
		articles.findViewById(R.id.item_view).performClick();
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("arid"));
		list.performItemClick(null, 1, 1);
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("arid"));

		// The popup lists the types the backend has sent so far; open it again until they are in.
		waitFor(() -> {
			articles.findViewById(R.id.typesView).performClick();
			return ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getCount() == 3;
		});
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
		waitFor(() -> list.getCount() == 2);
		// Twenty copies of article 2 with aids 301–320 give that type 22 articles. A pull down
		// then reloads the list to 21 rows, and with the last row selected a pull up adds the
		// remaining one.
		for (int aid = 301; aid <= 320; aid++) {
			JsonObject copy = server.where("articles", "aid", "2").get(0).deepCopy();
			copy.addProperty("aid", aid);
			server.array("articles").add(copy);
		}
		pull(articles.findViewById(R.id.soMuchKindOfActicles), 200);
		waitFor(() -> list.getCount() == 21);
		list.setSelection(20);
		pull(articles.findViewById(R.id.soMuchKindOfActicles), -200);
		waitFor(() -> list.getCount() == 22);
		articles.findViewById(R.id.findArticals).performClick();
		// The search button opens search with searchType article.
		assertEquals("article", shadowOf(main).getNextStartedActivity().getStringExtra("searchType"));
	}

	@Test
	public void communityPagesFilterAndOpenAndThePenPublishes() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.tabDynamic).performClick();
		ShadowLooper.idleMainLooper();
		// The hub's view holds a pager, dynamicF, whose children are the list pages.
		View hub = main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabDynamic).getView();
		ListView jobs = page(hub, RecruitListFragment.class);
		waitFor(() -> jobs.getCount() == 2);
		// The kind radio 店长 narrows two jobs to one.
		radio(page(hub, RecruitListFragment.class), "店长");
		waitFor(() -> jobs.getCount() == 1);
		// The city popup appears only once its list is ready. Item 2 leaves the single job 招聘服务员.
		hub.findViewById(R.id.citys).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
		waitFor(() -> jobs.getCount() == 1 && "招聘服务员".equals(title(jobs, 0)));
		// A pull up asks for the next page of the chosen kind, which has no more jobs.
		twentyMoreJobs();
		// The pull view is the list's parent. Its private refreshing flag shows when the load has
		// ended, since the row count does not change.
		View pull = (View) jobs.getParent();
		pull(pull, -200);
		waitFor(() -> !(Boolean) get(pull, "refreshing"));
		assertEquals(1, jobs.getCount());

		hub.findViewById(R.id.radioButtonHuodong).performClick();
		ShadowLooper.idleMainLooper();
		ListView activities = page(hub, OurActivitysListFragment.class);
		waitFor(() -> activities.getCount() == 2);
		// The 聚会 kind leaves one activity.
		radio(activities, "聚会");
		waitFor(() -> activities.getCount() == 1);
		// An empty page is asked for again by the next pull, once older activities fill it.
		View activityPull = (View) activities.getParent();
		// This first pull up gets an empty page. Waiting on refreshing makes sure it has ended
		// before the server's data changes.
		pull(activityPull, -200);
		waitFor(() -> !(Boolean) get(activityPull, "refreshing"));
		// Twenty copies of activity 3 with aids 400–419, each with its own pubdate, lower for a
		// higher aid.
		for (int aid = 400; aid < 420; aid++) {
			JsonObject copy = server.where("articles", "aid", "3").get(0).deepCopy();
			copy.addProperty("aid", aid);
			copy.addProperty("pubdate", 1600000000 - aid);
			server.array("articles").add(copy);
		}
		// The next pull up asks for the page again and the list reaches two rows.
		pull(activityPull, -200);
		waitFor(() -> activities.getCount() == 2);
		activities.performItemClick(null, 0, 0);
		// An activity row opens the article page in activity mode, titleBarType 2.
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("titleBarType", 0));
		hub.findViewById(R.id.write_to_publish).performClick();
		// The pen button on the activities page opens PublishActivityActivity.
		assertEquals(PublishActivityActivity.class.getName(), started(main));

		// The forum and vote pages each list two posts once they are switched to.
		hub.findViewById(R.id.radioButtonLuntan).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> page(hub, ExchangeListFragment.class).getCount() == 2);
		hub.findViewById(R.id.radioButtonToupiao).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> page(hub, VoteListFragment.class).getCount() == 2);
	}

	/** Twenty more jobs of the first seed job's kind, posted by a member who has none. */
	private void twentyMoreJobs() {
		// Copies keep all of job 9's fields, and so its kind, and differ only in aid and writer.
		for (int aid = 300; aid < 320; aid++) {
			JsonObject copy = server.where("articles", "aid", "9").get(0).deepCopy();
			copy.addProperty("aid", aid);
			copy.addProperty("writerMid", 4);
			server.array("articles").add(copy);
		}
	}

	/** The list of one of the hub's pages. */
	private static ListView page(View hub, Class<? extends View> page) {
		// Returns the first pager child of that class, so only pages the pager has already created
		// are found. That is why tests run the looper after switching pages.
		android.view.ViewGroup pager = (android.view.ViewGroup) hub.findViewById(R.id.dynamicF);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (page.isInstance(pager.getChildAt(i))) {
				return (ListView) pager.getChildAt(i).findViewById(R.id.mListView);
			}
		}
		throw new AssertionError("no page " + page);
	}

	private static void radio(ListView list, String text) {
		// The kind radios are in the first child of the types view of the list's grandparent.
		// Every button with the given text is clicked.
		View types = ((View) list.getParent().getParent()).findViewById(R.id.types);
		android.widget.RadioGroup group = (android.widget.RadioGroup) ((android.view.ViewGroup) types).getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) {
				group.getChildAt(i).performClick();
			}
		}
	}

	private static String title(ListView list, int position) {
		Object item = list.getItemAtPosition(position);
		// Rows of the job lists hold HomeFrgRecumentEntity items.
		return ((com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity) item).getTitile();
	}

	@Test
	public void jobListsByKindAndTheJobPageFromMyPosts() {
		// With type all every job is listed, and a row opens the job page with zhaopin set to
		// true.
		RecruitListActivity all = open(RecruitListActivity.class, new Intent().putExtra("type", "all"));
		ListView list = (ListView) all.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		assertTrue(shadowOf(all).getNextStartedActivity().getBooleanExtra("zhaopin", false));
		RecruitListActivity city = open(RecruitListActivity.class, new Intent().putExtra("type", "chengshi"));
		ListView cityList = (ListView) city.findViewById(R.id.mListView);
		// The chengshi list shows one of the two jobs.
		waitFor(() -> cityList.getCount() == 1);
		// 22 jobs: a pull down shows the first 20, a pull up adds the other two.
		twentyMoreJobs();
		// The refresh callbacks are called directly with a null view instead of through a gesture.
		all.onHeaderRefresh(null);
		waitFor(() -> list.getCount() == 20);
		all.onFooterRefresh(null);
		waitFor(() -> list.getCount() == 22);

		logInOpens("13800000001", "abc123");
		// typeYourWantToPublish 2 lists this member's jobs, of which one, aid 9, is in the data.
		ManagerDacinicActivity mine = open(ManagerDacinicActivity.class, new Intent().putExtra("typeYourWantToPublish", 2));
		ListView posts = (ListView) mine.findViewById(R.id.mListView);
		waitFor(() -> posts.getCount() == 1);
		// Rows exist as child views only after the looper has run, so getChildAt(0) can be
		// clicked.
		ShadowLooper.idleMainLooper();
		posts.getChildAt(0).performClick();
		// The job page is built from the intent the row started and loads aid 9's page.
		RecruitActivity job = open(RecruitActivity.class, shadowOf(mine).getNextStartedActivity());
		waitFor(() -> shadowOf((WebView) job.findViewById(R.id.myWebView)).getLastLoadedUrl() != null);
		assertEquals(com.taldatec.cyj.cyj.net.HttpUrl.SERVER + "plus/view.php?aid=9&ptag=store",
				shadowOf((WebView) job.findViewById(R.id.myWebView)).getLastLoadedUrl());
	}

	/**
	 * Writes a blank 20×20 PNG to the cache dir, overwriting the same file on each call.
	 */
	private static File picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Answers the picture picker the screen opened with a file. */
	private static void answerPicker(Activity screen, File file) {
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// The result carries the path as picUrl, the same extra SelectPicDanimicActivity returns.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picUrl", file.getPath()));
	}

	@Test
	public void pickerCopiesTheChosenPictureAndReturnsItsPath() throws Exception {
		File file = picture();
		SelectPicDanimicActivity picker = open(SelectPicDanimicActivity.class, new Intent());
		picker.findViewById(R.id.album).performClick();
		Intent album = shadowOf(picker).getNextStartedActivity();
		// The album button starts ACTION_PICK, and the test answers it with the file's URI.
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
		assertTrue(picker.isFinishing());
		String path = shadowOf(picker).getResultIntent().getStringExtra("picUrl");
		// The path returned points to a copy whose bytes equal the picked file.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(path).toPath()));
	}

	private List<JsonObject> posted(String title) {
		return server.where("articles", "title", title);
	}

	@Test
	public void activityIsPublishedWithItsPictureAndListed() throws Exception {
		// As a guest, an empty title is rejected first. Once the form is filled, submitting asks
		// for a login and opens LoginActivity.
		PublishActivityActivity guest = open(PublishActivityActivity.class, new Intent());
		guest.findViewById(R.id.uploadPicButton).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type((EditText) guest.findViewById(R.id.editTitile), "周末美食节");
		type((EditText) guest.findViewById(R.id.editContent), "欢迎参加");
		type((EditText) guest.findViewById(R.id.contactEditText), "王师傅");
		type((EditText) guest.findViewById(R.id.contactNumberEditText), "13800000003");
		guest.findViewById(R.id.uploadPicButton).performClick();
		assertEquals("登陆之后才可以发布活动", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(guest));

		logInOpens("13800000003", "wang789");
		PublishActivityActivity screen = open(PublishActivityActivity.class, new Intent());
		type((EditText) screen.findViewById(R.id.editTitile), "周末美食节");
		type((EditText) screen.findViewById(R.id.editContent), "欢迎参加");
		File file = picture();
		EditText content = (EditText) screen.findViewById(R.id.editContent);
		// The cursor is put at the end, so each picture's marker, [image0] then [image1], is
		// inserted there.
		content.setSelection(content.length());
		for (int i = 0; i < 2; i++) { // two pictures at the end of the text
			screen.findViewById(R.id.choosePhoto).performClick();
			answerPicker(screen, file);
		}
		assertEquals("欢迎参加[image0][image1]", content.getText().toString());
		screen.findViewById(R.id.cate).performClick();
		// Category item 6 is stored as typeid 12 and cate 151.
		pick(6);
		type((EditText) screen.findViewById(R.id.contactEditText), "王师傅");
		type((EditText) screen.findViewById(R.id.contactNumberEditText), "13800000003");
		screen.findViewById(R.id.uploadPicButton).performClick();
		waitForToast("发布成功，等待审核！");
		JsonObject post = posted("周末美食节").get(0);
		assertEquals(12, post.get("typeid").getAsInt());
		assertEquals("151", post.get("cate").getAsString());
		assertEquals("欢迎参加[image0][image1]", post.get("body").getAsString());
		// The images map ties each marker to a stored upload, and server.upload returns its bytes,
		// which must equal the picked file.
		assertArrayEquals(Files.readAllBytes(file.toPath()), server.upload(post.getAsJsonObject("images").get("[image0]").getAsString()));
		assertEquals(1, server.where("articles", "cate", "151", "writerMid", "3").size());
	}

	@Test
	public void forumPostAndVoteArePublished() {
		logInOpens("13800000003", "wang789");
		PublishExangeActivity forum = open(PublishExangeActivity.class, new Intent());
		type((EditText) forum.findViewById(R.id.editTitile), "面点发酵请教");
		type((EditText) forum.findViewById(R.id.editContent), "冬天怎么发面");
		forum.findViewById(R.id.cate).performClick();
		// Forum category 0 is stored as typeid 15.
		pick(0);
		forum.findViewById(R.id.uploadPicButton).performClick();
		waitForToast("发布成功，等待审核！");
		assertEquals(15, posted("面点发酵请教").get(0).get("typeid").getAsInt());

		PublishVoteActivity vote = open(PublishVoteActivity.class, new Intent());
		type((EditText) vote.findViewById(R.id.editTitile), "最爱的面食");
		type((EditText) vote.findViewById(R.id.editContent), "选一个");
		vote.findViewById(R.id.cate).performClick();
		pick(3);
		for (String option : new String[] {"饺子", "拉面"}) {
			// Each tap adds an option row, and the newest row is the last child of voteOptionLin.
			vote.findViewById(R.id.addOptionsBtn).performClick();
			android.view.ViewGroup options = (android.view.ViewGroup) vote.findViewById(R.id.voteOptionLin);
			type((EditText) options.getChildAt(options.getChildCount() - 1).findViewById(R.id.optionEdit), option);
		}
		// The forum post's toast has the same text and is still the latest, so it is cleared;
		// otherwise the wait would pass at once.
		ShadowToast.reset();
		vote.findViewById(R.id.uploadPicButton).performClick();
		waitForToast("发布成功，等待审核！");
		// Vote options are stored joined with &.
		assertEquals("饺子&拉面", posted("最爱的面食").get(0).get("options").getAsString());
	}

	private static void fill(Activity screen, int id, String text) {
		type((EditText) screen.findViewById(id), text);
	}

	@Test
	public void jobIsPublishedWithLogoAndLicence() throws Exception {
		logInOpens("13800000001", "abc123");
		PublishRecumentActivity screen = open(PublishRecumentActivity.class, new Intent());
		waitFor(() -> true);
		fill(screen, R.id.editTitile, "招聘面点师");
		screen.findViewById(R.id.editCity).performClick();
		pick(0);
		screen.findViewById(R.id.editZhiwei).performClick();
		pick(2);
		fill(screen, R.id.gongsiName, "张家菜");
		fill(screen, R.id.gongsiDizhi, "北京朝阳");
		fill(screen, R.id.renshu, "2");
		fill(screen, R.id.xueli, "不限");
		fill(screen, R.id.nianxian, "三年");
		fill(screen, R.id.xinzi, "6000");
		fill(screen, R.id.fuli, "包食宿");
		fill(screen, R.id.editContent, "会做面点");
		fill(screen, R.id.lxr, "张厨师");
		fill(screen, R.id.lxdh, "13800000001");
		// Both time fields open a dialog, and confirming it takes the value it shows.
		for (int id : new int[] {R.id.startTime, R.id.endTime}) {
			screen.findViewById(id).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		screen.findViewById(R.id.uploadPicButton).performClick();
		// Without a logo the submit stops with a toast and sends nothing.
		assertEquals("请选择企业LOGO", ShadowToast.getTextOfLatestToast());
		File file = picture();
		screen.findViewById(R.id.selectLogo).performClick();
		answerPicker(screen, file);
		screen.findViewById(R.id.selectYYZZ).performClick();
		answerPicker(screen, file);
		screen.findViewById(R.id.uploadPicButton).performClick();
		waitForToast("发布成功，等待审核！");
		JsonObject job = posted("招聘面点师").get(0);
		// A job is stored as typeid 138 with two images, the logo and the licence.
		assertEquals(138, job.get("typeid").getAsInt());
		assertEquals(2, job.getAsJsonObject("images").size());
	}

	@Test
	public void myPublicationsAndManagingDeletesOnTheBackend() {
		logInOpens("13800000002", "qwe456");
		MyPubActivity pubs = open(MyPubActivity.class, new Intent());
		ListView list = (ListView) pubs.findViewById(R.id.list);
		// This member has three publications.
		waitFor(() -> list.getCount() == 3);

		// typeYourWantToPublish 4 lists this member's forum posts. Selecting all, deleting and
		// confirming removes aid 12 on the server, and the toast names the deleted title.
		ManagerDacinicActivity forum = open(ManagerDacinicActivity.class, new Intent().putExtra("typeYourWantToPublish", 4));
		ListView posts = (ListView) forum.findViewById(R.id.mListView);
		waitFor(() -> posts.getCount() == 1);
		forum.findViewById(R.id.chooseAll).performClick();
		forum.findViewById(R.id.deleteSelectInfoImageView).performClick();
		confirm();
		waitForToast("外卖平台怎么做营销删除成功");
		assertEquals(0, server.where("articles", "aid", "12").size());
	}

	@Test
	public void onlineTestIsAnsweredAndScoredByTheBackend() {
		logInOpens("13800000003", "wang789");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.tabDynamic).performClick();
		ShadowLooper.idleMainLooper();
		View hub = main.getSupportFragmentManager().findFragmentByTag("course" + R.id.tabDynamic).getView();
		hub.findViewById(R.id.radioButtonCeshi).performClick();
		ShadowLooper.idleMainLooper();
		ListView tests = page(hub, TestListFragment.class);
		waitFor(() -> tests.getCount() == 2);
		tests.performItemClick(null, 0, 0);
		// Tapping a test starts TestDetaileActivity, which is built from that intent.
		TestDetaileActivity test = open(TestDetaileActivity.class, shadowOf(main).getNextStartedActivity());
		ListView questions = (ListView) test.findViewById(R.id.questionList);
		waitFor(() -> questions.getCount() == 2);
		// Running the looper lays out the question rows so their radio buttons can be clicked.
		ShadowLooper.idleMainLooper();
		((RadioButton) questions.getChildAt(0).findViewById(R.id.radioButton2)).performClick();
		((RadioButton) questions.getChildAt(1).findViewById(R.id.radioButton2)).performClick();
		// With the second option on both questions and this phone, the server records a score of
		// 50.
		type((EditText) test.findViewById(R.id.phoneNum), "13800000003");
		test.findViewById(R.id.confirm).performClick();
		// The result is written by the server asynchronously, so the test polls the server's
		// records rather than the screen.
		waitFor(() -> !server.where("examresults", "tel", "13800000003").isEmpty());
		assertEquals("50", server.where("examresults", "tel", "13800000003").get(0).get("score").getAsString());
	}
}
