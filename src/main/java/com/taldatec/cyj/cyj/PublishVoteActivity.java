/*
 * Screen for composing a vote post: the user enters a title and a description, can insert pictures
 * into the description, picks a category and an end time, and adds any number of option rows.
 * Picked pictures come back through onActivityResult. They are shown inline as image spans over
 * "[imageN]" placeholder text, and their paths are kept in imagePaths under that same placeholder.
 * The upload button runs uploadFile, which validates the inputs, joins the option rows, builds the
 * form parameters and hands them with the picture files to HuDongBaseAsync; the outcome arrives in
 * dataFinishSuccessfully. The end time comes from a wheel picker in a popup.
 */
package com.taldatec.cyj.cyj;

import AsyncNetWork.HuDongBaseAsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.FormFile;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.DateUtill;
import com.taldatec.cyj.cyj.tools.ScreenInfo;
import com.taldatec.cyj.cyj.tools.WheelMain;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PublishVoteActivity extends Activity implements View.OnClickListener,HuDongBaseAsync.DataFinishListener{
	private ImageView choosePhone;
	private EditText editContent;
	private EditText editTitile;
	private LinearLayout voteLin;
	
	private TextView endTimeTextView;
	private Button uploadPicBtn,addButton;
	// 图片上传
	private Map<String, String> imagePaths = new HashMap<String, String>();
	/**
	 * Numbers each placeholder and only grows, so two pictures never share a key within one
	 * screen.
	 */
	private int picNumIndex=0;
	private String picPath;
	/**
	 * Request code for the picture picker; onActivityResult ignores results that carry any other
	 * code.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	private String editTitleVal,editDespVal,endTime;
	private User user;
	/**
	 * Labels shown in the category dialog; cateIds holds the id sent as "cate" for the label at
	 * the same index, so both arrays must keep the same length and order.
	 */
	private CharSequence[] cates = {"人物", "老店", "吃喝玩乐", "食材", "教育培训", "身边的事"};
	private int[] cateIds = {163,164,165,166,167,168};
	/**
	 * Stays 0 until a category is picked, and uploadFile refuses to publish while it is 0.
	 */
	private int cateId=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_vote);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read again on every start, so a login done in LoginActivity, which uploadFile opens, is
		// seen when this screen comes back.
		user = SharedPreUtil.getInstance().getUser();
	}
	private LayoutInflater inflater;

	private void initView() {
		CommonUI.getCommonUI().backEvent(this, "发布投票");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The end time picker opens on the current time.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
		choosePhone = (ImageView) findViewById(R.id.choosePhoto);
		editContent = (EditText) findViewById(R.id.editContent);
		editTitile = (EditText) findViewById(R.id.editTitile);
		uploadPicBtn = (Button) findViewById(R.id.uploadPicButton);
		endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
		voteLin = (LinearLayout) findViewById(R.id.voteOptionLin);
		addButton = (Button) findViewById(R.id.addOptionsBtn);
		choosePhone.setOnClickListener(this);
		uploadPicBtn.setOnClickListener(this);
		endTimeTextView.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		// This text is what uploadFile later reads back as the end time, both for the date check
		// and for the timestamp.
		endTimeTextView.setText(DateUtill.DateToStr(new Date()));
		
		// Final so the dialog callback below can write the chosen label into it.
		final TextView cateETxt = (TextView) findViewById(R.id.cate);
		cateETxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					AlertDialog.Builder cateDialog = new AlertDialog.Builder(PublishVoteActivity.this);// 构造builer
					cateDialog.setTitle("选择分类");// 设置标题
					cateDialog.setItems(cates,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into cates, and the same index picks the matching
							// id from cateIds.
							cateETxt.setText(cates[which]);
							cateId = cateIds[which];
						}
					}).show();// 设置items并显示
			}
		});
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The icon and home items both close the screen and report the item as handled; any other
		// item goes to the default handling.
		boolean flag=true;
		switch (item.getItemId()) {
		case android.R.id.icon:
			finish();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			flag= super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosePhoto:
			Intent intent=new Intent(PublishVoteActivity.this,SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.endTimeTextView:
			selectEndTime();
			break;
		case R.id.uploadPicButton:
			uploadFile();
			break;
		case R.id.addOptionsBtn:
			// Each tap appends one more option row. uploadFile reads the optionEdit field of every
			// child of voteLin, so the row layout must contain that id.
			View view = View.inflate(this, R.layout.activity_publish_vote_option, null);
			voteLin.addView(view);
			break;
		default:
			break;
		}
	}

	/*******************选择时间控件 ************************/
	private View view;
	private WheelMain wheelMain;
	private Button determine;
	private Button cacel;
	private PopupWindow mPopupWindowDialog;
	/**
	 * Set once in initView from the current time and not changed by a pick, so every popup opens
	 * on the time the screen was created.
	 */
	int year, month, day, hour, min;

	/**
	 * Builds a new popup from choose_dialog on each call and seeds the wheel with the stored time.
	 * setPopupWindowDialog must run after view is inflated because it looks the buttons up in that
	 * view, and bottomBtn must run after that so that determine and cacel are set.
	 */
	private void selectEndTime() {
		view = inflater.inflate(R.layout.choose_dialog, null);
		setPopupWindowDialog();
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(view,0);
		wheelMain.screenheight = screenInfo.getHeight();
		wheelMain.initDateTimePicker(year, month, day, hour, min);
		if (null != mPopupWindowDialog) {
			mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		bottomBtn();
	}
	protected void setPopupWindowDialog() {
		determine = (Button) view.findViewById(R.id.textview_dialog_album);
		cacel = (Button) view.findViewById(R.id.textview_dialog_cancel);
		mPopupWindowDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		// The popup needs a background for outside touches and Back to dismiss it; a
		// BitmapDrawable with no bitmap supplies one without drawing anything.
		mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindowDialog.setOutsideTouchable(true);
	}
	public void bottomBtn() {
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the pattern "yyyy-MM-dd HH:mm", the same one uploadFile uses to turn this
				// text into the endtime timestamp.
				endTimeTextView.setText(DateUtill.getStrFormitTime(wheelMain.getTime(),
						"yyyy-MM-dd HH:mm"));
				if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
		cacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		// Acts only on successful picker results that carry data; the picked path arrives in the
		// "picUrl" extra.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO
				&& in != null) {
			picPath = in.getStringExtra("picUrl");
			// Only this scaled bitmap is displayed; the file at picPath is what reaches the upload
			// through imagePaths.
			Bitmap bm = CommonUI.getCommonUI().getBitmapSize(picPath, 200);
			
			// getSelectionStart gives -1 when the field has no cursor, which the check below
			// treats like an end position.
			int index = editContent.getSelectionStart();
			imagePaths.put("[image" + picNumIndex + "]", picPath);
			Editable edit = editContent.getEditableText();
			
			ImageSpan imageSpan = new ImageSpan(this, bm);
			// The spanned text is the same placeholder stored in imagePaths, so the description
			// string sent later still holds "[imageN]" where the picture sits.
			SpannableString spannableString = new SpannableString("[image"
					+ picNumIndex + "]");
			spannableString.setSpan(imageSpan, 0, spannableString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// No cursor, or a cursor at or past the end, appends; otherwise the placeholder is
			// inserted at the cursor. For example, text "abc" with the cursor at 1 becomes
			// "a[image0]bc".
			if (index < 0 || index >= edit.length()) {
				edit.append(spannableString);
			} else {
				edit.insert(index, spannableString);
			}
			picNumIndex++;
		}
	}

	/**
	 * 保存交流上传
	 */
	private void uploadFile() {
		// Checks run in a fixed order, and each failing check shows a toast and stops: empty
		// title, empty description, end-time result -1, no user id (which also opens
		// LoginActivity), and then no category.
		editTitleVal = editTitile.getText().toString();
		editDespVal = editContent.getText().toString();
		endTime = endTimeTextView.getText().toString();
		// Compares the end-time text with the current date formatted by DateToStrYMD; only a
		// result of -1 blocks publishing.
		int timeState = DateUtill.compare_date(endTime, DateUtill.DateToStrYMD(new Date()));
		if (TextUtils.isEmpty(editTitleVal)) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(editDespVal)) {
			Toast.makeText(this, "内容描述不能为空", Toast.LENGTH_SHORT).show();
		} else  if (timeState== -1) {
			Toast.makeText(this, "截止时间必须大于当前时间", Toast.LENGTH_SHORT).show();
		} else {
			// user is loaded in onStart, so it is set before any click arrives; a null user id is
			// treated as not logged in.
			if (user.getUserId() == null) {
				Toast.makeText(this, "登陆之后才可以发布交流", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				if(cateId==0){
					Toast.makeText(this, "分类不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Joins the text of every option row with "&" and no trailing separator. Rows "A",
				// "B", "C" give "A&B&C"; no rows give an empty string, and an empty row still
				// keeps its slot, as in "A&&C".
				StringBuffer options=new StringBuffer();
				for (int i=0;i<voteLin.getChildCount();i++) {
					EditText optionEdit = (EditText) voteLin.getChildAt(i).findViewById(R.id.optionEdit);
					String option=optionEdit.getText().toString();
					if(i==voteLin.getChildCount()-1){
						options.append(option);
					}else{
						options.append(option+"&");
					}
				}
				String url = HttpUrl.saveVote();
				Map<String, Object> params=new HashMap<String, Object>();
				params.put("mid", user.getMid()+"");
				params.put("title", editTitleVal);
				params.put("cate", cateId+"");
				// The text parameter goes through getOrderStr, while getForms below receives the
				// unchanged text together with imagePaths.
				params.put("text", CommonUtils.getInstance().getOrderStr(editDespVal));
				// Converts the displayed text with the same pattern the picker writes.
				params.put("endtime", DateUtill.date2TimeStamp(endTimeTextView.getText().toString(), "yyyy-MM-dd HH:mm"));
				params.put("options", options.toString());
				System.out.println(params);
				FormFile[] forms = CommonUtils.getInstance().getForms(editDespVal, imagePaths);
				// The task reports back to this activity through dataFinishSuccessfully.
				HuDongBaseAsync asy = new HuDongBaseAsync(url, params, forms, PublishVoteActivity.this);
				asy.setFinishListener(PublishVoteActivity.this);
				asy.execute();
			}
		}
	}

	@Override
	public void dataFinishSuccessfully(boolean data) {
		// On success the screen closes after the toast; on failure it stays open with every input
		// intact so the user can try again.
		if (data) {
			Toast.makeText(this, "发布成功，等待审核！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_recument, menu);
		return true;
	}

}
