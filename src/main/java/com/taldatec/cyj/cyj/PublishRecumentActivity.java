/*
 * Collects a job posting and submits it as a multipart upload. The posting covers title, city,
 * position, company details, headcount, requirements, pay, benefits, description, contact and
 * start/end dates. onCreate wires the views and requests the city list, whose response replaces
 * the built-in city arrays that the city dialog reads. Picker activities return image paths to
 * onActivityResult, which files them in imageMap under placeholder keys: [image0]–[image4] for the
 * five fixed image slots and [image5] upward for pictures embedded in the description. uploadFile
 * validates the fields in a fixed order, builds the form parameters and file parts, and
 * dataFinishSuccessfully reports the outcome.
 */
package com.taldatec.cyj.cyj;

import AsyncNetWork.HuDongBaseAsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.City;
import com.taldatec.cyj.cyj.Entity.FormFile;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.DateUtill;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for most views and as the finish listener of the upload task that
 * uploadFile starts.
 */
public class PublishRecumentActivity extends Activity implements View.OnClickListener , HuDongBaseAsync.DataFinishListener {

	private EditText editContent, editTitile;
	/**
	 * Request codes for startActivityForResult, which onActivityResult matches to pick the
	 * imageMap slot and the view. TO_SELECT_PHOTO inserts into the description, and codes 11 to 15
	 * fill the fixed slots [image0] to [image4].
	 */
	public static final int TO_SELECT_PHOTO = 3;
	public static final int TO_SELECT_PHOTO_1 = 11;
	public static final int TO_SELECT_PHOTO_2 = 12;
	public static final int TO_SELECT_PHOTO_3 = 13;
	public static final int TO_SELECT_PHOTO_4 = 14;
	public static final int TO_SELECT_PHOTO_5 = 15;
	
	/** 选择的图片的路径 */
	private String picPath;
	private Button uploadPicBtn;
	private User user;

	// 图片占位符（如 [image0]）到图片路径的映射
	private Map<String, String> imageMap = new HashMap<String, String>();
	/**
	 * Next placeholder number for description images. It starts at 5 so inline keys never collide
	 * with the fixed slots [image0]–[image4]. It only grows, so each inline pick gets a fresh key.
	 */
	private int picNumIndex = 5;
	private ImageView selectLogo, selectYYZZ, selectSWDJZ, selectWSXKZ, selectQTZZ;
	/**
	 * Fallback city labels, shown if the dialog opens before the city list response arrives. The
	 * response replaces this array and cityCodes together.
	 */
	private CharSequence[] cityItems = {"北京","西安","上海","广州"};
	
	/**
	 * Parallel to cityItems: choosing dialog item i stores cityCodes[i], so both arrays must keep
	 * the same length and order.
	 */
	private String[] cityCodes= {"1002","14001","5016","10001"};
	
	// 这里记录的是选中城市的cityCode
	private String cityCode = null;
	private TextView editCity;
	
	/**
	 * Position labels and their ids are parallel arrays; choosing item i in selectZhiwei stores
	 * zhiweiIds[i], e.g. the third label yields 138.
	 */
	private CharSequence[] zhiweiItems = {"总监","店长","厨师长","餐厅服务","主管","财务","总经理","服务员","楼面经理"};
	private int[] zhiweiIds = {136,137,138,139,140,141,142,143,144};
	private TextView editZhiwei;
	/**
	 * Zero means no position is chosen yet. Every real id is 136 or above, so uploadFile treats 0
	 * as unselected.
	 */
	private int zhiweiId = 0;
	/**
	 * Empty until a date is confirmed. They hold the value returned by DateUtill.date2TimeStamp,
	 * not the text shown in the date views.
	 */
	private String startTime = "", endTime = "";
	private TextView startTimeTxt;
	private TextView endTimeTxt;
	private String editTitleVal;
	private String editDespVal;
	private EditText contactEditText, contactNumberEditText;
	private String contactNumber;
	private String contact;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_recument);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, so a user who leaves for LoginActivity from uploadFile is
		// re-read on return.
		user = SharedPreUtil.getInstance().getUser();
	}

	private void initView() {
		CommonUI.getCommonUI().backEvent(this, "发布招聘");
		editContent = (EditText) findViewById(R.id.editContent);
		editTitile = (EditText) findViewById(R.id.editTitile);
		contactEditText = (EditText) findViewById(R.id.contactEditText);
		contactNumberEditText = (EditText) findViewById(R.id.contactNumberEditText);
		uploadPicBtn = (Button) findViewById(R.id.uploadPicButton);
		uploadPicBtn.setOnClickListener(this);
		
		editCity = (TextView) findViewById(R.id.editCity);
		editCity.setOnClickListener(this);
		
		editZhiwei = (TextView) findViewById(R.id.editZhiwei);
		editZhiwei.setOnClickListener(this);

		selectLogo = (ImageView) findViewById(R.id.selectLogo);
		selectLogo.setOnClickListener(this);
		selectYYZZ = (ImageView) findViewById(R.id.selectYYZZ);
		selectYYZZ.setOnClickListener(this);
		selectSWDJZ = (ImageView) findViewById(R.id.selectSWDJZ);
		selectSWDJZ.setOnClickListener(this);
		selectWSXKZ = (ImageView) findViewById(R.id.selectWSXKZ);
		selectWSXKZ.setOnClickListener(this);
		selectQTZZ = (ImageView) findViewById(R.id.selectQTZZ);
		selectQTZZ.setOnClickListener(this);
		findViewById(R.id.choosePhoto).setOnClickListener(this);
		
		startTimeTxt = (TextView) findViewById(R.id.startTime);	
		startTimeTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showStartTimeDialog();
			}
		});
		
		endTimeTxt = (TextView) findViewById(R.id.endTime);
		endTimeTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEndTimeDialog();
			}
		});
		
		// Until setBackData runs, selectCity still shows the fallback arrays declared above.
		MyHttpNet http = new MyHttpNet();
		http.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
			
			@Override
			public void setBackData(int index, String data) {
				
				//  开始解析含有城市的Json数据
				List<City> citys = GsonUtil.getObjectList(JsonTool.query(data, "result"), City.class);
				// Both arrays are rebuilt from the same list, so cityItems[i] and cityCodes[i]
				// stay paired. An empty "result" list leaves the city dialog with no choices.
				cityItems = new String[citys.size()];
				cityCodes = new String[citys.size()];
				for (int i = 0; i< citys.size(); i++) {
					City city = citys.get(i);
					cityItems[i] = city.getCityname();
					cityCodes[i] = city.getCitycode();
				}
			}
		});
		
		http.getAsyBackData(0, null,HttpUrl.cityList(), this);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The icon and the home item both close the screen without submitting anything.
		switch (item.getItemId()) {
	    case android.R.id.icon:
	        finish();
	        return true;
	    
		case android.R.id.home:
		    finish();
		    return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosePhoto:
			// 跳转至选择图片界面
			Intent intent = new Intent(PublishRecumentActivity.this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.uploadPicButton:
			// 执行上传图片
			uploadFile();
			break;
		case R.id.selectLogo:
			// The logo slot uses SelectPicActivity, while the description and the other four slots
			// use SelectPicDanimicActivity. onActivityResult reads the path from the "picUrl"
			// extra for every request code.
			intent = new Intent(PublishRecumentActivity.this, SelectPicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO_1);
			break;
		case R.id.editCity:
			selectCity();
			break;
		case R.id.editZhiwei:
			selectZhiwei();
			break;
		case R.id.selectYYZZ:
			intent = new Intent(PublishRecumentActivity.this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO_2);
			break;
		case R.id.selectSWDJZ:
			intent = new Intent(PublishRecumentActivity.this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO_3);
			break;
		case R.id.selectWSXKZ:
			intent = new Intent(PublishRecumentActivity.this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO_4);
			break;
		case R.id.selectQTZZ:
			intent = new Intent(PublishRecumentActivity.this, SelectPicDanimicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO_5);
			break;
		default:
			break;
		}

	}

	private void selectCity() {
		AlertDialog.Builder cityDialog = new AlertDialog.Builder(PublishRecumentActivity.this);
		cityDialog
				.setTitle("选择城市")
				.setItems(cityItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
									// which indexes the arrays as they stood when the dialog was
									// built. The pick sets both the shown label and the cityCode
									// that uploadFile sends as "nativeplace".
									editCity.setText(cityItems[which]);
									cityCode = cityCodes[which];
							}
						}).show();
	}
	
	private void selectZhiwei() {
		AlertDialog.Builder zhiweiDialog = new AlertDialog.Builder(PublishRecumentActivity.this);
		zhiweiDialog
				.setTitle("选择职位")
				.setItems(zhiweiItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
									editZhiwei.setText(zhiweiItems[which]);
									zhiweiId = zhiweiIds[which];
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 对请求结果进行判断
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO_1) {
			 // A RESULT_OK reply without an Intent leaves the slot unchanged. Picking again for
			 // the same slot overwrites its imageMap entry, so each fixed slot holds at most one
			 // path.
			 if (data != null) {
				 picPath = data.getStringExtra("picUrl");
				 Bitmap bm = getBitmap(picPath);
				 // [image0] (logo) and [image1] are the two slots uploadFile requires; [image2] to
				 // [image4] are optional.
				 imageMap.put("[image0]", picPath);
				 selectLogo.setImageBitmap(bm);
			 }
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO_2) {
			 if (data != null) {
				 picPath = data.getStringExtra("picUrl");
				 Bitmap bm = getBitmap(picPath);
				 imageMap.put("[image1]", picPath);
				 selectYYZZ.setImageBitmap(bm);
			 }
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO_3) {
			 if (data != null) {
				 picPath = data.getStringExtra("picUrl");
				 Bitmap bm = getBitmap(picPath);
				 imageMap.put("[image2]", picPath);
				 selectSWDJZ.setImageBitmap(bm);
			 }
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO_4) {
			 if (data != null) {
				 picPath = data.getStringExtra("picUrl");
				 Bitmap bm = getBitmap(picPath);
				 imageMap.put("[image3]", picPath);
				 selectWSXKZ.setImageBitmap(bm);
			 }
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO_5) {
			 if (data != null) {
				 picPath = data.getStringExtra("picUrl");
				 Bitmap bm = getBitmap(picPath);
				 imageMap.put("[image4]", picPath);
				 selectQTZZ.setImageBitmap(bm);
			 }
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			if (data == null){
				return ;
			}
                picPath = data.getStringExtra("picUrl");
                Bitmap bm = getBitmap(picPath);
                // The cursor is read before any edit, because the placeholder is inserted at that
                // position.
                int contentIndex = editContent.getSelectionStart();
                // Key and inserted text use the same picNumIndex, e.g. the first inline image
                // becomes "[image5]" both in imageMap and in the description. This keeps the text
                // and the map linked when the post is sent.
                imageMap.put("[image" + picNumIndex + "]", picPath);
                Editable edit = editContent.getEditableText();
                ImageSpan imageSpan = new ImageSpan(PublishRecumentActivity.this, bm);
                SpannableString  spannableString = new SpannableString("[image"+picNumIndex+"]");
                // The ImageSpan covers the whole placeholder, so the picture shows in place of the
                // text. getText().toString() in uploadFile still yields the literal "[imageN]"
                // text.
                spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A cursor at the very end (equal to length) or a missing one (negative) falls to
                // append, which places the image at the end. Any position inside the text inserts
                // there.
                if (contentIndex >=0 && contentIndex < edit.length()) {
        			edit.insert(contentIndex, spannableString);
                } else {
        			edit.append(spannableString);
                }
				
				// Incremented only after an insert, so a cancelled result or one without data does
				// not use up a number.
				picNumIndex++;
		} 

	}

	/**
	 * 根据一个图片的路径，将图片加载并返回一个Bitmap
	 */
	public Bitmap getBitmap(String picUrl) {

		// Decodes in two passes: the first only measures the image, the second decodes a
		// downscaled copy.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// 先只读取图片的尺寸信息
		BitmapFactory.decodeFile(picUrl, options);
		
		// The picture is decoded about 200 px wide, as the other publishing screens show theirs.
		options.inSampleSize = Math.max(1, options.outWidth / 200);
		// Worked example: a 1000 px wide image gives 1000 / 200 = 5, and BitmapFactory rounds that
		// down to a power of two, sampling by 4 and yielding 250 px. Images under 400 px wide give
		// 0 or 1, clamped to 1, and load at full size. The flag must be cleared here or the second
		// decode would also return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(picUrl, options);
	}

	// 上传图片
	private void uploadFile() {
		 // Kept in fields. The description text still contains every inline "[imageN]"
		 // placeholder, and that text is what both the "text" parameter and getForms receive.
		 editTitleVal = editTitile.getText().toString();
		 editDespVal = editContent.getText().toString();
		 
		final String gongsiName = ((TextView) findViewById(R.id.gongsiName)).getText().toString();
		final String gongsiDizhi = ((TextView) findViewById(R.id.gongsiDizhi)).getText().toString();
		final String renshu = ((TextView) findViewById(R.id.renshu)).getText().toString();
		final String xueli = ((TextView) findViewById(R.id.xueli)).getText().toString();
		final String nianxian = ((TextView) findViewById(R.id.nianxian)).getText().toString();
		final String xinzi = ((TextView) findViewById(R.id.xinzi)).getText().toString();
		final String fuli = ((TextView) findViewById(R.id.fuli)).getText().toString();

		String lxr = ((TextView) findViewById(R.id.lxr)).getText().toString();
		String lxdh = ((TextView) findViewById(R.id.lxdh)).getText().toString();
		
		
		// Checks run in a fixed order and stop at the first failure, so each tap shows one toast.
		// The login check sits between the contact fields and the dates, so a logged-out user who
		// filled the form is sent to LoginActivity before the dates are checked.
		if (TextUtils.isEmpty(editTitleVal)) {
			Toast.makeText(PublishRecumentActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (cityCode == null) {
			Toast.makeText(PublishRecumentActivity.this, "城市不能为空", Toast.LENGTH_SHORT).show();
		} else if (zhiweiId == 0) {
			Toast.makeText(PublishRecumentActivity.this, "职位不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(gongsiName)) {
			Toast.makeText(PublishRecumentActivity.this, "公司名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(gongsiDizhi)) {
			Toast.makeText(PublishRecumentActivity.this, "公司地址不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(renshu)) {
			Toast.makeText(PublishRecumentActivity.this, "招聘人数不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(xueli)) {
			Toast.makeText(PublishRecumentActivity.this, "学历不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(nianxian)) {
			Toast.makeText(PublishRecumentActivity.this, "工作年限不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(xinzi)) {
			Toast.makeText(PublishRecumentActivity.this, "薪资不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(fuli)) {
			Toast.makeText(PublishRecumentActivity.this, "福利不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(editDespVal)) {
			Toast.makeText(PublishRecumentActivity.this, "招聘描述不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(lxr)) {
			Toast.makeText(PublishRecumentActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(lxdh)) {
			Toast.makeText(PublishRecumentActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		} 	
		else if (user.getUserId() == null){
			Toast.makeText(PublishRecumentActivity.this, "登陆之后才可以发布招聘", Toast.LENGTH_SHORT).show();
			// The login screen opens on top of this one, so the entered fields remain when the
			// user comes back.
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(PublishRecumentActivity.this, "开始时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(endTime)) {
			Toast.makeText(PublishRecumentActivity.this, "结束时间不能为空", Toast.LENGTH_SHORT).show();
		}  else if (!imageMap.containsKey("[image0]")) {
			Toast.makeText(PublishRecumentActivity.this, "请选择企业LOGO", Toast.LENGTH_SHORT).show();
		} else if (!imageMap.containsKey("[image1]")) {
			Toast.makeText(PublishRecumentActivity.this, "请选择营业执照", Toast.LENGTH_SHORT).show();
		}  else {
			// Every value goes out as a string; the "" + prefix turns the int zhiweiId and other
			// values into text.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "1");
			params.put("_mid", ""+user.getMid());
			params.put("cate", ""+zhiweiId);
			params.put("_title", ""+editTitleVal);
			params.put("nativeplace", ""+cityCode);
			params.put("_companyname", ""+gongsiName);
			params.put("comaddress", ""+gongsiDizhi);
			params.put("text", ""+editDespVal);
			params.put("person_num", ""+renshu);
			params.put("xueli", ""+xueli);
			params.put("hadworkyear", ""+nianxian);
			// "ifaccpetfresh" and "fuli" are sent empty, while the benefits field's text goes out
			// as "other_fuli".
			params.put("ifaccpetfresh",""); 
			params.put("jobmoney", ""+xinzi);
			params.put("fuli", "");
			params.put("other_fuli", ""+fuli);
			params.put("start_time", startTime);
			params.put("end_time", endTime);
			params.put("lxr", lxr);
			params.put("lxdh", lxdh);
			
			// Receives both the description and imageMap, the two places where the placeholders
			// and their paths are held.
			FormFile[] forms = CommonUtils.getInstance().getForms(editDespVal, imageMap);
			HuDongBaseAsync asy = new HuDongBaseAsync(HttpUrl.rootjavaUrl + "memberpub/savejob.do", params, forms, this);
			// The task is given this activity both in its constructor and as its finish listener;
			// the result arrives in dataFinishSuccessfully.
			asy.setFinishListener(this);
			asy.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_recument, menu);
		return true;
	}

	@Override
	public void dataFinishSuccessfully(boolean data) {
		// Only a true result closes the screen. On failure every entered field stays in place so
		// the user can submit again.
		if (data) {
			Toast.makeText(PublishRecumentActivity.this, "发布成功，等待审核！", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(PublishRecumentActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Shows a DatePicker inside a dialog; only the confirm button stores a date, and cancel leaves
	 * startTime unchanged.
	 */
	public void showStartTimeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecumentActivity.this);
		builder.setTitle("请选择开始日期");
		final DatePicker datePicker = new DatePicker(PublishRecumentActivity.this);
		builder.setView(datePicker);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				// DatePicker months are zero-based, hence month + 1, so the first month becomes
				// "1". No zero padding is added, so the fifth day of the third month builds "-3-5"
				// in both the parsed string and the shown text.
				String time = DateUtill.date2TimeStamp(year+"-"+(month+1)+"-"+dayOfMonth, "yyyy-MM-dd");
				String timeText = year+"-"+(month+1)+"-"+dayOfMonth;
				startTime = time;
				startTimeTxt.setText(timeText);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	/**
	 * Same flow as showStartTimeDialog, but it fills endTime and endTimeTxt; cancel leaves endTime
	 * unchanged.
	 */
	public void showEndTimeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecumentActivity.this);
		builder.setTitle("请选择结束日期");
		final DatePicker datePicker = new DatePicker(PublishRecumentActivity.this);
		builder.setView(datePicker);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				String time = DateUtill.date2TimeStamp(year+"-"+(month+1)+"-"+dayOfMonth, "yyyy-MM-dd");
				String timeText = year+"-"+(month+1)+"-"+dayOfMonth;
				endTime = time;
				endTimeTxt.setText(timeText);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

}
