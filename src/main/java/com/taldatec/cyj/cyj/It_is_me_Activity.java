/*
 * Shows the signed-in user's profile, taken from the locally stored user, and lets each field be
 * changed. Nickname, signature, job and hobby are edited on a separate screen whose result comes
 * back through onActivityResult. Sex, birthday, area and industry are picked in dialogs. Every
 * change is sent with HttpNet to the user-detail endpoint, and each reply goes through
 * setBackResult to updateItIsMe, which stores and shows the server's copy. A new face picture is
 * chosen on another screen, shown at once and then uploaded through a Handler message.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.MyView.CircleBitmapDisplayer;
import com.taldatec.cyj.cyj.MyView.MyAlertDialog;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.CommonUtils;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DateUtill;
import com.taldatec.cyj.cyj.tools.UploadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * @Function:个人信息界面
 * */
public class It_is_me_Activity extends Activity implements View.OnClickListener,
		UploadUtil.OnUploadProcessListener, HttpNet.OnBackResultDataListener {

	/**
	 * Loaded from SharedPreUtil in initData and replaced by the copy returned from the edit screen
	 * or by a successful server reply; every handler dereferences it without a null check.
	 */
	private User user = null;
	private RelativeLayout nickNameRel, birthDayRel, sexRel, signatureRel,
			jobRel, faceRel, hobbyRel, areaRel,industryRel;
	private TextView unameTextView, birthDayTextView, sexTextView,
			signatureTextView, jobTextView, hobbyTextView, areaTextView,
			useridTextView,industryTextView;
	private ImageView faceImageView;

	/**
	 * Request code for the edit screen; it differs from TO_SELECT_PHOTO (3), so onActivityResult
	 * can tell the two results apart.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Set only from the edit screen's result and used by updateUI to pick the one TextView to
	 * refresh; the default 0 matches no KEY_ constant, so updateUI then changes nothing.
	 */
	private int personalInfoType;

	private String picPath = null;

	/**
	 * What codes for the Handler below. They share values 1 and 2 with ASY_INDEX_ONE and
	 * ASY_INDEX_TWO, but the two sets travel on separate channels and never meet.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	public static final int TO_SELECT_PHOTO = 3;
	
	/**
	 * Tags handed to HttpNet and returned in setBackResult; both tags are handled the same way
	 * there.
	 */
	private static final int ASY_INDEX_ONE = 1;
	private static final int ASY_INDEX_TWO = 2;

	/**
	 * Kept across dialogs: it is reset from the user's sex only when that is "男" or "女", and
	 * otherwise keeps the last value, which starts at 0.
	 */
	private int sexIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_it_is_me_);

		initData();
	}

	// 个人信息
	public static final int KEY_NICKNAME_ID = 0x01;
	public static final int KEY_SEX_ID = 0x02;
	public static final int KEY_BIRTHDAY_ID = 0x03;
	public static final int KEY_JOB_ID = 0x04;
	public static final int KEY_HOBBY_ID = 0x05;
	public static final int KEY_AREA_ID = 0x06;
	public static final int KEY_INDUSTRY_ID = 0x07;
	public static final int KEY_SIGNATURE_ID = 0x08;

	// 初始化页面数据
	private void initData() {
		// Fills every row from the stored user, showing "暂无" for empty values, and routes all row
		// clicks to onClick.
		CommonUI.getCommonUI().backEvent(this, "个人信息");

		// Shows the face as a circle, falling back to user_img when the URI is empty or loading
		// fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img)
				.showImageOnFail(R.drawable.user_img)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new CircleBitmapDisplayer()).build();

		user = SharedPreUtil.getInstance().getUser();
		nickNameRel = (RelativeLayout) findViewById(R.id.nickNameRel);
		birthDayRel = (RelativeLayout) findViewById(R.id.birthDayRel);
		sexRel = (RelativeLayout) findViewById(R.id.sexRel);
		signatureRel = (RelativeLayout) findViewById(R.id.signatureRel);
		jobRel = (RelativeLayout) findViewById(R.id.jobRel);
		faceRel = (RelativeLayout) findViewById(R.id.faceRel);
		hobbyRel = (RelativeLayout) findViewById(R.id.hobbyRel);
		areaRel = (RelativeLayout) findViewById(R.id.areaRel);
		industryRel = (RelativeLayout) findViewById(R.id.industryRel);
		
		useridTextView = (TextView) findViewById(R.id.useridTextView);
		unameTextView = (TextView) findViewById(R.id.unameTextView);
		sexTextView = (TextView) findViewById(R.id.sexTextView);
		signatureTextView = (TextView) findViewById(R.id.signatureTextView);
		birthDayTextView = (TextView) findViewById(R.id.birthDayTextView);
		jobTextView = (TextView) findViewById(R.id.jobTextView);
		hobbyTextView = (TextView) findViewById(R.id.hobbyTextView);
		areaTextView = (TextView) findViewById(R.id.areaTextView);
		industryTextView = (TextView)findViewById(R.id.industryTextView);
		faceImageView = (ImageView) findViewById(R.id.faceImageView);

		useridTextView.setText(user.getUserId());
		ImageLoader.getInstance().displayImage(String.valueOf(user.getFace()).startsWith("local:") ? "file://" + user.getFace().substring(6)
				: HttpUrl.rootjavaUrl + user.getFace(), faceImageView, options);
		unameTextView.setText(CommonUtils.isNull(user.getUname()) ? "暂无" : user
				.getUname());
		sexTextView.setText(CommonUtils.isNull(user.getSex()) ? "暂无" : user
				.getSex());
		signatureTextView
				.setText(CommonUtils.isNull(user.getSignature()) ? "暂无" : user
						.getSignature());

		String birthDay = "";
		// The birth date is stored as a timestamp string and is only converted when it is present.
		if (!CommonUtils.isNull(user.getBirthdate())) {
			birthDay = DateUtill.TimeStamp2Date(user.getBirthdate(), "yyyy-MM-dd");
		}
		birthDayTextView.setText(CommonUtils.isNull(user.getBirthdate()) ? "暂无"
				: birthDay);
		jobTextView.setText(CommonUtils.isNull(user.getJob()) ? "暂无" : user
				.getJob());
		hobbyTextView.setText(CommonUtils.isNull(user.getHobby()) ? "暂无" : user
				.getHobby());
		areaTextView.setText(CommonUtils.isNull(user.getArea()) ? "暂无" : user
				.getArea());
		industryTextView.setText(CommonUtils.isNull(user.getIndustry()) ? "暂无" : user
				.getIndustry());

		nickNameRel.setOnClickListener(It_is_me_Activity.this);
		sexRel.setOnClickListener(It_is_me_Activity.this);
		signatureRel.setOnClickListener(It_is_me_Activity.this);
		birthDayRel.setOnClickListener(It_is_me_Activity.this);
		jobRel.setOnClickListener(It_is_me_Activity.this);
		hobbyRel.setOnClickListener(It_is_me_Activity.this);
		faceRel.setOnClickListener(It_is_me_Activity.this);
		areaRel.setOnClickListener(this);
		industryRel.setOnClickListener(this);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {

		// 昵称
		if (v.getId() == R.id.nickNameRel) {
			// Nickname, signature, job and hobby all open the same edit screen and differ only in
			// the KEY_ id. Sex, birthday and industry use dialogs in this class.
			startIntentActivity(KEY_NICKNAME_ID);
		}

		// 性别的跳转
		if (v.getId() == R.id.sexRel) {
			showSexMessageDialog();
		}

		// 签名
		if (v.getId() == R.id.signatureRel) {
			startIntentActivity(KEY_SIGNATURE_ID);
		}

		// 日期的跳转
		if (v.getId() == R.id.birthDayRel) {
			showMessageDialog();
		}

		// 职业
		if (v.getId() == R.id.jobRel) {
			startIntentActivity(KEY_JOB_ID);
		}

		// 爱好
		if (v.getId() == R.id.hobbyRel) {
			startIntentActivity(KEY_HOBBY_ID);
		}

		// 头像
		if (v.getId() == R.id.faceRel) {
			// 选择图片的地址
			selectPicUrl();
		}

		// 地区
		if (v.getId() == R.id.areaRel) {
			MyAlertDialog dia = new MyAlertDialog(It_is_me_Activity.this);
			dia.init();
		}
		
		// 行业
		if (v.getId() == R.id.industryRel) {
			chooseindustry();
		}
	}

	/**
	 * The edit screen gets the whole user plus the field id, and must return both
	 * ("activity_b_bundle" and "personalInfoType") with RESULT_OK for onActivityResult to act.
	 */
	private void startIntentActivity(int id) {
		Intent intent = new Intent(It_is_me_Activity.this,
				SetMyPersonalInfomation.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("user", user);
		intent.putExtras(mBundle);
		intent.putExtra("personalInfoType", id);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Picks a birthday, sends only that field and shows the new date at once, without waiting for
	 * the server.
	 */
	public void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				It_is_me_Activity.this);
		builder.setTitle("请选择生日日期");

		final DatePicker datePicker = new DatePicker(It_is_me_Activity.this);

		builder.setView(datePicker);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();

				// DatePicker months start at 0, hence the +1: 5 March 1990 reads as 1990, 2, 5 and
				// becomes "1990-3-5".
				String birth = DateUtill.date2TimeStamp(year + "-"
						+ (month + 1) + "-" + dayOfMonth, "yyyy-MM-dd");

				// Each update request carries all ten keys; only birthdate holds a value here and
				// the rest go as null.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mid", user.getMid() + "");
				params.put("face", null);
				params.put("uname", null);
				params.put("sex", null);
				params.put("birthdate", birth);
				params.put("job", null);
				params.put("hobby", null);
				params.put("area", null);
				params.put("industry", null);
				params.put("signature", null);
				HttpNet httpNet = new HttpNet();
				httpNet.setOnBackResultDataListener(It_is_me_Activity.this);
				httpNet.getAsyBackResult(ASY_INDEX_TWO, params,
						HttpUrl.updateUserDetail(), It_is_me_Activity.this);

				// Shown without zero padding, unlike the "yyyy-MM-dd" text that initData shows.
				birthDayTextView.setText(year + "-" + (month + 1) + "-"
						+ dayOfMonth);
			}
		});

		builder.setNegativeButton("取消", null);
		builder.show();
	}

	public void showSexMessageDialog() {

		// Preselects the stored sex. A choice made and then cancelled still leaves sexIndex
		// changed, but a stored sex overrides it the next time.
		if (!CommonUtils.isNull(user.getSex())) {
			if (user.getSex().equals("男")) {
				sexIndex = 0;
			}
			if (user.getSex().equals("女")) {
				sexIndex = 1;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				It_is_me_Activity.this);
		builder.setTitle("请选择性别");

		final String[] sex = new String[] { "男", "女" };
		builder.setSingleChoiceItems(sex, sexIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sexIndex = which;
					}
				});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mid", user.getMid() + "");
				params.put("face", null);
				params.put("uname", null);
				// Sends the label itself ("男" or "女"), not the index.
				params.put("sex", sex[sexIndex]);
				params.put("birthdate", null);
				params.put("job", null);
				params.put("hobby", null);
				params.put("area", null);
				params.put("industry", null);
				params.put("signature", null);
				HttpNet httpNet = new HttpNet();
				httpNet.setOnBackResultDataListener(It_is_me_Activity.this);
				httpNet.getAsyBackResult(ASY_INDEX_TWO, params,
						HttpUrl.updateUserDetail(), It_is_me_Activity.this);
				sexTextView.setText(sex[sexIndex]);
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.it_is_me_, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Replaces the user field with the edited copy before any server reply arrives.
			user = (User) intent.getSerializableExtra("activity_b_bundle");
			personalInfoType = intent.getIntExtra("personalInfoType", 0);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", user.getMid() + "");
			params.put("face", null);
			// Sends every text field from the edited user, with empty values as null; face and
			// birthdate are always null here.
			params.put("uname", CommonUtils.isNull(user.getUname()) ? null
					: user.getUname());
			params.put("sex", CommonUtils.isNull(user.getSex()) ? null : user
					.getSex());
			params.put("birthdate", null);
			params.put("job", CommonUtils.isNull(user.getJob()) ? null : user
					.getJob());
			params.put("hobby", CommonUtils.isNull(user.getHobby()) ? null
					: user.getHobby());
			params.put("area", CommonUtils.isNull(user.getArea()) ? null : user
					.getArea());
			params.put(
					"industry",
					CommonUtils.isNull(user.getIndustry()) ? null : user
							.getIndustry());
			params.put("signature",
					CommonUtils.isNull(user.getSignature()) ? null : user
							.getSignature());
			HttpNet httpNet = new HttpNet();
			httpNet.setOnBackResultDataListener(this);
			httpNet.getAsyBackResult(ASY_INDEX_ONE, params,
					HttpUrl.updateUserDetail(), It_is_me_Activity.this);
		}

		// The picker screen returns the chosen file path under "picUrl"; a null intent is ignored.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			if (intent != null) {
				picPath = intent.getStringExtra("picUrl");

				// Saves the local path in the stored user so that initData later shows the file
				// from disk. The user field itself is not changed here.
				User u = SharedPreUtil.getInstance().getUser();
				u.setFace("local:" + picPath);
				SharedPreUtil.getInstance().putUser(u);

				Bitmap bm = getBitmap(picPath);
				// Only queues the upload. handleMessage runs it after this method returns, by
				// which time picPath has already been set.
				handler.sendEmptyMessage(TO_UPLOAD_FILE);

				faceImageView.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Decodes the file twice, first for its size and then scaled down. A 1000 px wide picture
	 * gives inSampleSize 1000/200 = 5, and one narrower than 200 px gives 0, raised to 1 by
	 * Math.max.
	 */
	public Bitmap getBitmap(String picUrl) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只返回图片的高度和宽度
		BitmapFactory.decodeFile(picUrl, options);
		// The first decode only fills in the bounds; the picture is then decoded about 200 px wide.
		options.inSampleSize = Math.max(1, options.outWidth / 200);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(picUrl, options);
	}

	private void selectPicUrl() {
		Intent intent = new Intent(It_is_me_Activity.this,
				SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
		// Applies the slide-up animation to the picker screen that was just started.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	/**
	 * Created with no Looper argument, so it is tied to the thread that builds the activity.
	 * Upload callbacks post here, and their work, such as the final toast, runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				uploadFile();
				break;
			// Upload size and progress messages are received but ignored.
			case UPLOAD_INIT_PROCESS:
				break;
			case UPLOAD_IN_PROCESS:
				break;
			case UPLOAD_FILE_DONE:
				// Shows the upload's message text; the response code in arg1 is not read.
				Toast.makeText(It_is_me_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called by UploadUtil when the upload ends; hands the result to the Handler.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	/**
	 * The same key "upfile" is used both in the request URL, which is built with the user's mid,
	 * and as the file's field name in the upload.
	 */
	private void uploadFile() {
		String fileKey = "upfile";
		String requestUrl = HttpUrl.updateUserDetail(user.getMid() + "",
				fileKey);

		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		uploadUtil.uploadFile(picPath, fileKey, requestUrl, null);
	}

	@Override
	public void setBackResult(int index, String data) {
		// Both tags lead to the same handling, so the tag does not decide what happens to the
		// reply.
		if (index == ASY_INDEX_ONE) {
			updateItIsMe(data);
		}
		if (index == ASY_INDEX_TWO) {
			updateItIsMe(data);
		}
	}

	/**
	 * Parses a reply from the user-detail endpoint; both jsonToEntity calls can throw the checked
	 * exceptions caught below.
	 */
	public void updateItIsMe(String data) {
		if (data != null) {
			try {
				JsonResult jsonResult = jsonToEntity.parseJsonResult(data);
				// State 0 replaces the cached and shown user with the server's copy, and state 1 shows a
				// failure. Any other state, a null reply or a parse error changes nothing on
				// screen.
				if (jsonResult.getState() == 0) {
					// The server's user is stored before it replaces the field, so the cache and
					// the screen hold the same copy.
					User u = jsonToEntity.jsonToUser(jsonResult.getResult());
					SharedPreUtil.getInstance().putUser(u);
					user = u;
					Toast.makeText(It_is_me_Activity.this, "更改数据成功",
							Toast.LENGTH_SHORT).show();
					// Only the row for the last edit-screen field is refreshed. Sex, birthday,
					// area and industry already set their own text before the request, and
					// updateUI has no branch for KEY_SEX_ID or KEY_BIRTHDAY_ID.
					updateUI(u, personalInfoType);
				}

				if (jsonResult.getState() == 1) {
					Toast.makeText(It_is_me_Activity.this, "更改数据失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets exactly one TextView, chosen by infoType. The value is written as given, even an empty
	 * one, with no "暂无" fallback.
	 */
	private void updateUI(User newUser, int infoType) {

		if (KEY_NICKNAME_ID == infoType) {
			unameTextView.setText(newUser.getUname());
		}
		if (KEY_JOB_ID == infoType) {
			jobTextView.setText(newUser.getJob());
		}
		if (KEY_HOBBY_ID == infoType) {
			hobbyTextView.setText(newUser.getHobby());
		}
		if (KEY_AREA_ID == infoType) {
			areaTextView.setText(newUser.getArea());
		}
		if (KEY_INDUSTRY_ID == infoType) {
			industryTextView.setText(newUser.getIndustry());
		}
		if (KEY_SIGNATURE_ID == infoType) {
			signatureTextView.setText(newUser.getSignature());
		}
	}

	/**
	 * @Fuction:设置用户地区
	 * */
	public void setArea(String area) {
		// Public entry point for setting the area: sends only that field, then shows the new area
		// at once; the reply reaches updateItIsMe like any other.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", user.getMid() + "");
		params.put("face", null);
		params.put("uname", null);
		params.put("sex", null);
		params.put("birthdate", null);
		params.put("job", null);
		params.put("hobby", null);
		params.put("area", area);
		params.put("industry", null);
		params.put("signature", null);
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(ASY_INDEX_ONE, params,
				HttpUrl.updateUserDetail(), It_is_me_Activity.this);
		
		areaTextView.setText(area);
	}
	
	/**
	 * Industry labels, shown in this order; the index the user taps selects the label that is
	 * sent.
	 */
	private CharSequence[] items = {"IT","通信","电子","互联网","金融业","房地产","建筑业","商业服务","贸易","批发",
									"零售","租赁","文体教育","工艺美术","生产","加工","制造",
									"交通","运输","物流","仓储","服务业","文化","传媒","娱乐","体育",
									"能源","矿产","环保","政府","非盈利机构","农|林|牧|渔|","其它"};

	/**
	 * @Fuction:行业选择 
	 * */
	private void chooseindustry() {
		
		// A plain item list, so tapping an item sends it at once and closes the dialog; there is
		// no confirm button.
		AlertDialog.Builder builder = new AlertDialog.Builder(It_is_me_Activity.this);
		builder.setTitle("选择您的行业");
		builder.setItems(items, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	Map<String, Object> params = new HashMap<String, Object>();
        				params.put("mid", user.getMid() + "");
        				params.put("face", null);
        				params.put("uname", null);
        				params.put("sex", null);
        				params.put("birthdate", null);
        				params.put("job", null);
        				params.put("hobby", null);
        				params.put("area", null);
        				// The label text is sent as the industry and is also passed on for
        				// display.
        				params.put("industry", items[which]);
        				params.put("signature", null);
        				doHttpIndustry(params,items[which]);
                    }
                }).show();
	}
	
	/**
	 * Sends the industry update and shows the chosen label immediately, before the reply arrives.
	 */
	private void doHttpIndustry(Map<String, Object> params,CharSequence charSequence){
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(ASY_INDEX_ONE, params,
				HttpUrl.updateUserDetail(), It_is_me_Activity.this);
		
		industryTextView.setText(charSequence);
	}
}
