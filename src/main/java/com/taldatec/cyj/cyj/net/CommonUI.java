/*
 * Shared UI helpers for activities: a title bar with a back button, full-screen loading dialogs or
 * overlays, toasts for registration and verification results, a date-time picker dialog, image
 * loader options and thumbnail creation. getCommonUI makes one instance on first use and returns
 * it after that, and it holds no state, so every method works only on its arguments. The thumbnail
 * path reads an image's bounds, picks a sample size, decodes and scales the image, runs it through
 * a low-quality JPEG round trip, and writes it to the image cache folder, returning the saved
 * file's path.
 */
package com.taldatec.cyj.cyj.net;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.hg.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUI {
	
	private  static CommonUI commUi=null;
	
	
	/**
	 * Creates the instance on the first call and returns that same one on later calls.
	 */
	public static CommonUI getCommonUI(){
		if(commUi==null){
			commUi=new CommonUI();
		}
		return commUi;
	}
	
	
	//后退按钮 + 标题
	public void backEvent(final Activity ctx,String title){
		// The activity's layout must contain backRel holding backBtn and titileBarName; the back
		// button only finishes the activity.
		RelativeLayout backRel=(RelativeLayout) ctx.findViewById(R.id.backRel);
		Button backBtn=(Button) backRel.findViewById(R.id.backBtn);
		TextView tBar=(TextView) backRel.findViewById(R.id.titileBarName);
		tBar.setText(title);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctx.finish();
			}
		});
	}

	/**
	 * The progressDialog argument is overwritten before use, so callers must keep the returned
	 * dialog. If show() throws, the dialog is returned without the custom layout.
	 */
	public ProgressDialog loadingDialog(String showMsg,ProgressDialog progressDialog,Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null).findViewById(R.id.dialog_view);
		TextView loadingText = (TextView) layout.findViewById(R.id.emptyView);
		loadingText.setText(showMsg);
		progressDialog = new ProgressDialog(context, R.style.new_circle_progress);
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			return progressDialog;
		}
		// setContentView comes after show() so the custom layout replaces the content
		// ProgressDialog builds when first shown; the layout is sized to the full screen in
		// pixels.
		progressDialog.setContentView(layout,new LinearLayout.LayoutParams(screenWidth, screenHeight));

		return progressDialog;
	}

	/**
	 * Same as the overload above, but an exception from show() reaches the caller.
	 */
	public ProgressDialog loadingDialog(String showMsg, Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null).findViewById(R.id.dialog_view);
		TextView loadingText = (TextView) layout.findViewById(R.id.emptyView);
		loadingText.setText(showMsg);
		ProgressDialog progressDialog = new ProgressDialog(context, R.style.new_circle_progress);
		progressDialog.show();
		progressDialog.setContentView(layout,new LinearLayout.LayoutParams(screenWidth, screenHeight));

		return progressDialog;
	}
	
	/**
	 * States 0 and 1 toast success or failure; every state, including any other value, finishes
	 * the activity.
	 */
	public void validateInfo(Activity act,int state){
		if(state==0){
			Toast.makeText(act, "恭喜您，注册成功", Toast.LENGTH_SHORT).show();
		}
		if(state==1){
			Toast.makeText(act, "注册失败", Toast.LENGTH_SHORT).show();
		}
		act.finish();
	}
	
	/**
	 * Checks run in order, and only the first failing one is toasted. The password must be 6 to 16
	 * characters inclusive, so 5 fails and 16 passes, and the confirmation must match it exactly.
	 */
	public boolean validateUserInfo(Activity act,EditText uPhoneEdit,EditText verifyCodEdit,EditText uPswEdit,EditText uagainPswEdit){
		boolean isOK=false;
		if(TextUtils.isEmpty(uPhoneEdit.getText())){
			Toast.makeText(act, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(verifyCodEdit.getText())){
				Toast.makeText(act, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(uPswEdit.getText())){
			Toast.makeText(act, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(uPswEdit.getText().length()<6||uPswEdit.getText().length()>16){
			Toast.makeText(act, "密码不能少于6位大于16位", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(uagainPswEdit.getText())){
			Toast.makeText(act, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!(uPswEdit.getText().toString().equals(uagainPswEdit.getText().toString()))){
			Toast.makeText(act, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			isOK=true;
		}
		return isOK;
	}
	
	public boolean validateUserTypeInfo(Activity act,EditText myTypeEdit){
		boolean isOK=false;
		if(TextUtils.isEmpty(myTypeEdit.getText())){
			Toast.makeText(act, "行业专委不能为空", Toast.LENGTH_SHORT).show();
		}else{
			isOK=true;
		}
		return isOK;
	}
	
	/**
	 * State 0 means the code was sent: it starts a 60-second countdown that ticks each second,
	 * keeps the button disabled and shows the seconds left, then re-enables it with a retry label.
	 * States 1 to 3 only toast, and other states do nothing.
	 */
	public void messageValidate(Activity act,int state,final Button mButton){
		if(state==0){
			Toast.makeText(act, "发送成功", Toast.LENGTH_SHORT).show();
			//按钮文字更改
			 CountDownTimer  time=new CountDownTimer( 1000*60,1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// Whole seconds left, truncated: 59,400 ms left shows 59.
						mButton.setText(millisUntilFinished/1000+"秒后重新发送");
						mButton.setEnabled(false);
					}

					@Override
					public void onFinish() {
						mButton.setText("重新获取验证码");
						mButton.setEnabled(true);
					}
				};
				time.start();
		}
		if(state==1){
			Toast.makeText(act, "未知错误", Toast.LENGTH_SHORT).show();
		}
		if(state==2){
			Toast.makeText(act, "用户名已经注册", Toast.LENGTH_SHORT).show();
		}
		if(state==3){
			Toast.makeText(act, "手机号码不可用", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same countdown as messageValidate, but for the retrieve flow, where states 2 and 3 mean the
	 * phone number does not exist or is not valid.
	 */
	public void messageRetrieveValidate(Activity act,int state,final Button mButton){
		if(state==0){
			Toast.makeText(act, "发送成功", Toast.LENGTH_SHORT).show();
			//按钮文字更改
			 CountDownTimer  time=new CountDownTimer( 1000*60,1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						mButton.setText(millisUntilFinished/1000+"秒后重新发送");
						mButton.setEnabled(false);
					}

					@Override
					public void onFinish() {
						mButton.setText("重新获取验证码");
						mButton.setEnabled(true);
					}
				};
				time.start();
		}
		if(state==1){
			Toast.makeText(act, "未知错误", Toast.LENGTH_SHORT).show();
		}
		if(state==2){
			Toast.makeText(act, "手机号不存在", Toast.LENGTH_SHORT).show();
		}
		if(state==3){
			Toast.makeText(act, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Toasts a message for states 1 to 5; state 0 or any other value shows nothing, and the
	 * activity is not finished.
	 */
	public void nextRegisterValidate(Activity act,int state){
		if(state==1){
			Toast.makeText(act, "两次密码不一致", Toast.LENGTH_SHORT).show();
		}
		if(state==2){
			Toast.makeText(act, "密码必须是由字母和数字组成", Toast.LENGTH_SHORT).show();
		}
		if(state==3){
			Toast.makeText(act, "验证码输入错误", Toast.LENGTH_SHORT).show();
		}
		if(state==4){
			Toast.makeText(act, "账号已经存在", Toast.LENGTH_SHORT).show();
		}
		if(state==5){
			Toast.makeText(act, "请求服务器失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The positive button writes the picked date and time into tv as year-month-day hour:minute;
	 * cancel leaves tv unchanged.
	 */
	public void showMessageDialog(final TextView tv,String title,Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_datetime_dialog, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datvepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		AlertDialog.Builder adb=new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setView(layout);
		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialog, int which) {
              int year = datePicker.getYear();
              int month = datePicker.getMonth();
              int dayOfMonth = datePicker.getDayOfMonth();
              int hour=timePicker.getCurrentHour();
              int min=timePicker.getCurrentMinute();
              // DatePicker months start at 0, hence month+1. Fields are not zero padded, so 7
              // minutes is written as 7, not 07.
              String date=year+"-"+(month+1)+"-"+dayOfMonth+" "+hour+":"+min;
              tv.setText(date);
           }
		});
		adb.setNegativeButton("取消", null);
		adb.show();
	}
	/**
	 * 初始化图片加载工具类
	 */
	public DisplayImageOptions getOptions(int res) {

		// The same drawable res is shown while loading, for an empty URI and on failure.
		// IN_SAMPLE_POWER_OF_2 lets the loader shrink large images by powers of two.
		return new DisplayImageOptions.Builder()
				// 设置图片加载或解码过程中的图片显示
				.showImageOnLoading(res)
				// 设置图片URI为空或是错误的时候显示的图片
				.showImageForEmptyUri(res)
				// 设置图片加载或解码过程错误时候显示的图片
				.showImageOnFail(res)
				// 设置重置ImageView后有可能会留存之前的内容
				.resetViewBeforeLoading(false)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片的解码配置
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				// 设置图片以如何的编码方式显示
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	public View loadingDialog1(String showMsg, View progressDialog, Activity context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		View v = LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView loadingText = (TextView) layout.findViewById(R.id.emptyView);
		loadingText.setText(showMsg);
		// The overlay covers the activity's content, and the caller removes the returned view to
		// hide it. The progressDialog argument is unused.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		context.addContentView(v, params);
		return v;
	}

	/**
	 * Like backEvent, but also fills titileBarPar with the parent title.
	 */
	public void backEventSencond(final Activity ctx, String oneTitle, String secondTitle) {
		RelativeLayout backRel = (RelativeLayout) ctx.findViewById(R.id.backRel);
		Button backBtn = (Button) backRel.findViewById(R.id.backBtn);
		TextView titileBarPar = (TextView) backRel.findViewById(R.id.titileBarPar);
		TextView tBar = (TextView) backRel.findViewById(R.id.titileBarName);
		tBar.setText(secondTitle);
		titileBarPar.setText(oneTitle);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.finish();
			}
		});
	}
	
	
	/**
	 * 获取缩略图
	 * @return
	 */
	public String getThumbUploadPath(String oldPath,int bitmapMaxWidth) throws Exception{
		// The first pass reads only the image's size; no pixels are decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int reqWidth = bitmapMaxWidth;
		// Height keeps the aspect ratio: a 4000x3000 image with a max width of 800 gives reqHeight
		// 600.
		int reqHeight = reqWidth * height / width;
		// The sample size shrinks the decode to save memory; the exact size comes from
		// createScaledBitmap below.
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		// The scaled bitmap is JPEG-compressed at quality 30 and decoded back, so the saved file
		// keeps that loss even though saveImg writes at quality 100.
		Bitmap thumb = compressImage(Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth, reqHeight, false));
		// The nanosecond clock keeps apart two thumbnails made in the same second.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + System.nanoTime();
		return saveImg(thumb, "hudong_" + timeStamp);
	}
	/**
	 * 获取缩略图
	 * @return
	 */
	public Bitmap getBitmapSize(String oldPath,int bitmapMaxWidth){
		// Uses the same sampling as getThumbUploadPath but returns the decoded bitmap without
		// exact scaling, so its width is only near bitmapMaxWidth.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int reqWidth = bitmapMaxWidth;
		int reqHeight = reqWidth * height / width;
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(oldPath, options);
	}
	/**
	 * Divides the shorter side by its requested size and rounds, or returns 1 when the image
	 * already fits. Example: a 4000x3000 landscape image with 800x600 requested gives
	 * round(3000/600) = 5, and a 1500x3000 portrait with 500x1000 requested gives round(1500/500)
	 * = 3.
	 */
	private  int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at JPEG quality 30 into memory, then decodes that back into a new bitmap.
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Writes b as a JPEG named name.jpg in the image loader cache folder and returns the file's
	 * path.
	 */
	public String saveImg(Bitmap b, String name) throws Exception {
		String path = CommonUtils.IAMGELOADER_CACHE_PATH;
		File mediaFile = new File(path + File.separator + name + ".jpg");
		// Any existing file with the same name is deleted first, and the folder is created if it
		// is absent.
		if (mediaFile.exists()) {
			mediaFile.delete();
		}
		if (!new File(path).exists()) {
			new File(path).mkdirs();
		}
		mediaFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(mediaFile);
		b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
		// b is recycled after writing, so callers must not draw or reuse it afterwards; System.gc
		// only requests a collection.
		b.recycle();
		System.gc();

		return mediaFile.getPath();
	}
	
}
