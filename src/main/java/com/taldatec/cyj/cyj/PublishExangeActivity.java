/*
 * Screen for posting a discussion with a title, a category and a body that can hold inline
 * pictures. Choosing a photo opens a selector activity. On return, the photo's path is stored
 * under an "[imageN]" placeholder, and that placeholder is inserted into the body and drawn as the
 * picture. On submit the fields are checked, then the body text and the placeholder map go through
 * CommonUtils to build the request sent by HuDongBaseAsync. Its outcome comes back through
 * dataFinishSuccessfully.
 */
package com.taldatec.cyj.cyj;

import AsyncNetWork.HuDongBaseAsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.FormFile;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishExangeActivity extends Activity implements View.OnClickListener ,HuDongBaseAsync.DataFinishListener{

	public static final int TO_SELECT_PHOTO = 3;

	private ImageView choosePhone;
	private EditText editContent, editTitile;
	private Button uploadPicBtn;
	private String picPath;
	/**
	 * Maps each placeholder such as "[image0]" to its file path; the keys are the same strings
	 * inserted into the body, and both are passed to getForms on submit.
	 */
	private Map<String, String> imagePathMap = new HashMap<String, String>();
	/**
	 * Next placeholder number; it only ever grows, so keys stay unique even if a picture is
	 * deleted from the text.
	 */
	private int picNumIndex = 0;
	// 编辑内容
	private String editDespVal;
	// 编辑主题
	private String editTitleVal;

	private User user;
	
	private CharSequence[] cates={"主题讨论","品牌孵化","会议会展","行业研讨","食品安全","新闻事件","团队管理","企业营销"};
	
	/**
	 * Server ids parallel by position to cates: picking the item at index 1 stores 156.
	 */
	private int[] cateIds={155,156,157,158,159,160,161,162};
	
	/**
	 * Zero means no category chosen yet; uploadFile refuses to send while it stays zero.
	 */
	private int cateId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_exange);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded here rather than in onCreate, so coming back from LoginActivity picks up a user
		// saved meanwhile.
		user = SharedPreUtil.getInstance().getUser();
	}

	private void initView() {
		CommonUI.getCommonUI().backEvent(this, "发布交流");
		choosePhone = (ImageView) findViewById(R.id.choosePhoto);
		editContent = (EditText) findViewById(R.id.editContent);
		editTitile = (EditText) findViewById(R.id.editTitile);
		uploadPicBtn = (Button) findViewById(R.id.uploadPicButton);
		choosePhone.setOnClickListener(this);
		uploadPicBtn.setOnClickListener(this);
		final TextView cateETxt=(TextView) findViewById(R.id.cate);
		cateETxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder cateDialog = new AlertDialog.Builder(PublishExangeActivity.this);
				cateDialog.setTitle("选择分类");
				cateDialog.setItems(cates,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cateETxt.setText(cates[which]);
						cateId=cateIds[which];
					}
				}).show();
			}
		});
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isTrue = true;
		switch (item.getItemId()) {
		// Both the icon and home items close the screen; any other item falls to the default
		// handling.
		case android.R.id.icon:
			finish();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			isTrue = super.onOptionsItemSelected(item);
		}
		return isTrue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosePhoto:
			Intent intent = new Intent(this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.uploadPicButton:
			uploadFile();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_SELECT_PHOTO) {
				if (in != null) {
					picPath = in.getStringExtra("picUrl");
					// Decodes the chosen file through getBitmapSize with 200 as its size argument,
					// for the inline preview only.
					Bitmap bm = CommonUI.getCommonUI().getBitmapSize(picPath, 200);
					// 动态添加插入图片，并将图片文件和小标储存到容器中
					// 在哪里插入
					int index = editContent.getSelectionStart();
					imagePathMap.put("[image" + picNumIndex + "]", picPath);
					// 将图片加入editText
					Editable edit = editContent.getEditableText();
					ImageSpan imageSpan = new ImageSpan(this, bm);
					SpannableString spannableString = new SpannableString("[image" + picNumIndex + "]");
					// 图片覆盖整个占位标记
					spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A negative or end-of-text cursor appends; otherwise the placeholder goes in
					// at the cursor, e.g. at 5 in a 10-character body.
					if (index < 0 || index >= edit.length()) {
						edit.append(spannableString);
					} else {
						edit.insert(index, spannableString);
					}
					// Bumped after insertion so the next picture becomes "[image1]" and so on.
					picNumIndex++;
				}
			}
		}
	}



	private void uploadFile() {
		editTitleVal = editTitile.getText().toString();
		// toString returns the placeholder characters, not the bitmaps, so the checked and posted
		// text carries the "[imageN]" markers.
		editDespVal = editContent.getText().toString();
		if (TextUtils.isEmpty(editTitleVal)) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(editDespVal)) {
			Toast.makeText(this, "内容描述不能为空", Toast.LENGTH_SHORT).show();
		} else if (user.getUserId() == null) {
			Toast.makeText(this, "登陆之后才可以发布交流", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if(cateId==0){
			Toast.makeText(this, "分类不能为空", Toast.LENGTH_SHORT).show();
		}else {
			String url = HttpUrl.saveCommunicate();
			Map<String, Object> params = new HashMap<String, Object>();
			// Appending "" turns the value into a string for the form parameters.
			params.put("mid", user.getMid() + "");
			params.put("title", editTitleVal);
			params.put("cate",cateId+"");
			params.put("text", CommonUtils.getInstance().getOrderStr(editDespVal));
			params.put("type", "0");
			FormFile[] forms = CommonUtils.getInstance().getForms(editDespVal, imagePathMap);
			HuDongBaseAsync asy = new HuDongBaseAsync(url, params, forms, this);
			asy.setFinishListener(this);
			// Runs asynchronously; the result arrives later through dataFinishSuccessfully, which
			// this activity registered above.
			asy.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		 getMenuInflater().inflate(R.menu.publish_recument, menu);

		return true;
	}

	@Override
	public void dataFinishSuccessfully(boolean data) {
		if(data){
			Toast.makeText(this, "发布成功，等待审核！", Toast.LENGTH_SHORT).show();
			// The screen closes only on success; on failure the title, body and pictures stay so
			// the user can retry.
			finish();
		}else{
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		}
	}


}
