/*
 * Lets a user compose and submit an activity post with a title, a body that can hold inline
 * pictures, a category, a contact name and phone, and an end time chosen on a wheel in a bottom
 * popup. Pictures returned by the picker are inserted into the body as "[imageN]" text drawn as
 * images, while picPathMap remembers each placeholder's file path. uploadFile checks the fields,
 * builds form parameters and files from the body and that map, and sends them through
 * HuDongBaseAsync, whose result arrives in dataFinishSuccessfully. The current user is read again
 * in onStart, so the login check in uploadFile sees a fresh value.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PublishActivityActivity extends Activity implements View.OnClickListener, HuDongBaseAsync.DataFinishListener {
    private LayoutInflater inflater;
    private ImageView choosePhone;
    private Button uploadPicBtn;
    /**
     * Keys are the placeholder strings put into the body, such as "[image0]", and values are local
     * file paths; entries are only ever added here, so a placeholder deleted from the text keeps
     * its entry.
     */
    private Map<String, String> picPathMap = new HashMap<String, String>();
    /**
     * Number for the next placeholder, so placeholders stay unique within this screen.
     */
    private int picNumIndex = 0;
    /**
     * Request code sent to the picture picker and checked in onActivityResult.
     */
    public static final int TO_SELECT_PHOTO = 3;
    private String picPath = "";
    private EditText editContent;
    private EditText editTitile;
    //设置时间
    private TextView endTimeTextView;
    private String endTime;
    private View view;
    private PopupWindow mPopupWindowDialog;
    private Button cacel, determine;
    private WheelMain wheelMain;
    private User user;
    private String editTitleVal;
    private String editDespVal;
    /**
     * Captured once in initView from the current time and used to seed the wheel every time it
     * opens; month is zero-based as Calendar returns it, and picking a time does not update these
     * fields.
     */
    int year, month, day, hour, min;
    private EditText contactEditText;
    private EditText contactNumberEditText;
    private String contact;
    private String contactNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_activity);
        initView();

    }
    @Override
    protected void onStart() {
        // Reading the user here rather than in onCreate means it is fetched again whenever the
        // screen comes back to the front, such as after the login screen started by uploadFile.
        super.onStart();
        //获取当前登录的用户
        user=SharedPreUtil.getInstance().getUser();

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onresume");
    }

    private void initView() {
        CommonUI.getCommonUI().backEvent(this, "发布活动");
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        choosePhone = (ImageView) findViewById(R.id.choosePhoto);
        editContent = (EditText) findViewById(R.id.editContent);
        editTitile = (EditText) findViewById(R.id.editTitile);

        uploadPicBtn = (Button) findViewById(R.id.uploadPicButton);
        endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
        contactEditText=(EditText)findViewById(R.id.contactEditText);
        contactNumberEditText=(EditText)findViewById(R.id.contactNumberEditText);

        choosePhone.setOnClickListener(this);
        uploadPicBtn.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);

        endTimeTextView.setText(DateUtill.DateToStr(new Date()));
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);
        //设置分类名称
        final TextView cateETxt = (TextView) this.findViewById(R.id.cate);
        // Categories use two parallel arrays: the picked index sets both the label and cateId, so
        // picking the third item shows cates[2] and sets cateId to 147.
        cateETxt.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                AlertDialog.Builder cateDialog = new AlertDialog.Builder(PublishActivityActivity.this);
                cateDialog.setTitle("选择分类");
                cateDialog.setItems(cates, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cateETxt.setText(cates[which]);
                        cateId = cateIds[which];
                    }
                }).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private CharSequence[] cates = new CharSequence[]{"招商","招租","转让","会议","培训","招募","聚会","供应","团购","拓展"};
    private int[] cateIds = new int[]{145,146,147,148,149,150,151,152,153,154};
    /**
     * Zero means no category has been chosen yet; uploadFile refuses to send until one is picked.
     */
    private int cateId = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosePhoto:
                Intent intent = new Intent(PublishActivityActivity.this, SelectPicDanimicActivity.class);
                startActivityForResult(intent, TO_SELECT_PHOTO);
                break;
            case R.id.uploadPicButton:

                uploadFile();
                break;
            case R.id.endTimeTextView:

                selectEndTime();
                break;

        }
    }

    /**
     * Each call inflates a new dialog view and popup; setPopupWindowDialog must run before
     * bottomBtn because it assigns the determine and cacel buttons that bottomBtn wires up.
     */
    private void selectEndTime() {
        view = inflater.inflate(R.layout.choose_dialog, null);
        setPopupWindowDialog();
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(view, 0);
        wheelMain.screenheight = screenInfo.getHeight();
        wheelMain.initDateTimePicker(year, month, day, hour, min);
        if (mPopupWindowDialog != null) {
            mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        bottomBtn();
    }

    protected void setPopupWindowDialog() {
        determine = (Button) view.findViewById(R.id.textview_dialog_album);
        cacel = (Button) view.findViewById(R.id.textview_dialog_cancel);
        mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.update();
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindowDialog.setOutsideTouchable(true);
    }


    public void bottomBtn() {
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Formats the wheel's time with "yyyy-MM-dd HH:mm", the same pattern uploadFile
                // uses to turn this text back into a timestamp, so the two must stay in step.
                endTimeTextView.setText(DateUtill.getStrFormitTime(wheelMain.getTime(), "yyyy-MM-dd HH:mm"));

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the picker request is handled; the picture's local path
        // comes in the extra "picUrl".
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_SELECT_PHOTO) {
                if (data != null) {
                    picPath = data.getStringExtra("picUrl");
                    Bitmap bm = CommonUI.getCommonUI().getBitmapSize(picPath, 200);

                    int index = editContent.getSelectionStart();
                    // The same "[imageN]" string is both the map key and the text inserted into
                    // the body, which is how each placeholder is tied to its file.
                    picPathMap.put("[image" + picNumIndex + "]", picPath);
                    Editable edit = editContent.getEditableText();//获取EditText的文字
                    ImageSpan imageSpan = new ImageSpan(this, bm);
                    SpannableString spannableString = new SpannableString("[image" + picNumIndex + "]");
                    // The span covers the whole placeholder, "[image3]" as well as "[image10]".
                    spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // getSelectionStart gives -1 when there is no cursor, so the picture is
                    // appended; with an empty body the index 0 equals the length 0 and it is
                    // appended too, otherwise it goes in at the cursor.
                    if (index < 0 || index >= edit.length()) {
                        edit.append(spannableString);
                    } else {
                        edit.insert(index, spannableString);
                    }
                    // Numbering moves on after each insert, so the first picture is "[image0]" and
                    // the second "[image1]".
                    picNumIndex++;

                }
            }
        }

    }
    private void uploadFile() {
        editTitleVal = editTitile.getText().toString();
        editDespVal = editContent.getText().toString();
        endTime=endTimeTextView.getText().toString();
        contact=contactEditText.getText().toString();
        contactNumber=contactNumberEditText.getText().toString();
       // Computed before any check runs by comparing the end-time text with today's date; a result
       // of -1 rejects the end time below.
       int timeState= DateUtill.compare_date(endTime, DateUtill.DateToStrYMD(new Date()));
        // Checks run in this order and the first failure shows its toast and stops, so nothing is
        // sent until every field passes.
        if (TextUtils.isEmpty(editTitleVal)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(editDespVal)) {
            Toast.makeText(this, "内容描述不能为空", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(contact)){
            Toast.makeText(this, "联系人姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(contactNumber)){
            Toast.makeText(this, "联系人电话不能为空", Toast.LENGTH_SHORT).show();
        }else if(timeState==-1){
            Toast.makeText(this, "截止时间必须大于当前时间", Toast.LENGTH_SHORT).show();
        }else if(user.getUserId()==null){
            Toast.makeText(this, "登陆之后才可以发布活动", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else if(cateId==0){
            Toast.makeText(this, "分类不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String url = HttpUrl.saveCommunicate();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mid", user.getMid()+"");
            params.put("title", editTitleVal);
            // The body text goes through getOrderStr, while type is fixed to "2" and mid and cate
            // are sent as strings.
            params.put("text", CommonUtils.getInstance().getOrderStr(editDespVal));
            params.put("type", "2");
            params.put("cate", cateId+"");
            params.put("contact",contact);
            params.put("contactPhoneNum",contactNumber);
            params.put("endtime", DateUtill.date2TimeStamp(endTimeTextView.getText().toString(), "yyyy-MM-dd HH:mm"));
            // The files to upload are derived from the raw body and the placeholder map, not from
            // the processed text sent as "text".
            FormFile[] forms = CommonUtils.getInstance().getForms(editDespVal, picPathMap);
            HuDongBaseAsync asy = new HuDongBaseAsync(url, params, forms, this);
            // The listener is set before execute so the result is delivered to
            // dataFinishSuccessfully.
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
        // On success the screen closes; on failure it stays open with the entered data so the user
        // can try again.
        if (data) {
            Toast.makeText(PublishActivityActivity.this, "发布成功，等待审核！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
        }
    }
}
