/*
 * Loads a test by id from the server, lists its questions, and on confirm submits the chosen
 * answers for a score shown in a dialog that closes the screen. Both requests use the shared
 * MyHttpNet instance with codes 1 (load) and 2 (score), and both answers arrive in setBackData,
 * which branches on that code.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.QuestionAdapter;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.TestEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import org.json.JSONException;

public class TestDetaileActivity extends Activity implements MyHttpNet.OnBackDataListener{
	private ListView questionListView;
	private Button confirm;
	private EditText phoneNum;

	private TextView titiletest;
	private TextView allScore;
	private TextView testDate;
	private TextView waiting;
	private int testId;
	private QuestionAdapter adapter;
	private String titleName;
	private TestEntity testEntity;
	private MyHttpNet myHttpNet;
	private User user; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_test_detaile);
		user=SharedPreUtil.getInstance().getUser();
		// The arid extra must be a numeric string. If it is missing or not a number, parseInt
		// throws at startup.
		testId=Integer.parseInt(getIntent().getStringExtra("arid"));
		titleName=getIntent().getStringExtra("name");
		phoneNum= (EditText) this.findViewById(R.id.phoneNum);
		titiletest= (TextView) this.findViewById(R.id.titiletest);
		allScore= (TextView) this.findViewById(R.id.allScore);
		testDate= (TextView) this.findViewById(R.id.testDate);
		questionListView= (ListView) this.findViewById(R.id.questionList);
		waiting= (TextView) this.findViewById(R.id.waiting);
		myHttpNet=MyHttpNet.getInstance();
		// The listener is set on the shared MyHttpNet before the load request, so the reply with
		// code 1 reaches setBackData.
		myHttpNet.setOnBackDataListener(this);
		myHttpNet.getAsyBackData(1, null, HttpUrl.rootjavaUrl+"exam/getExamById.do?id="+testId, this);
		
		
		confirm= (Button) this.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// testEntity stays null until the load reply parses, so until then the button does
				// nothing.
				if (testEntity!=null) {
					String aids="";
					for (int i = 0; i < testEntity.getQuestionList().size(); i++) {
						// A maker value of 0 marks an unanswered question, and the first one found
						// is reported with a 1-based number: the third question gives "第3题".
						if (testEntity.getQuestionList().get(i).getMaker()==0) {
							Toast.makeText(TestDetaileActivity.this, "第"+(i+1)+"题还未做,请填完所有的题", Toast.LENGTH_LONG).show();
							return ;
						}
						// Answers are joined with a trailing comma, so answers 2, 1 and 3 give
						// "2,1,3,".
						aids+=testEntity.getQuestionList().get(i).getMaker()+",";
					}
					// The login check comes only after every question has an answer.
					if (user.getUserId()==null) {
						Toast.makeText(TestDetaileActivity.this, "请登录", Toast.LENGTH_LONG).show();
						return;
					}
					// The phone text goes into the URL exactly as typed.
					String url=HttpUrl.rootjavaUrl+"exam/getMyScore.do?examId="+testId+"&aids="+aids+"&tel="+phoneNum.getText().toString()+"&mid="+user.getMid()+"";
					myHttpNet.getAsyBackData(2, null, url, TestDetaileActivity.this);
				}
				
			}
		});
		CommonUI.getCommonUI().backEvent(this, titleName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.test_detaile, menu);
		return true;
	}
	@Override
	public void setBackData(int index, String data) {
		
		// A null reply to either request shows the slow-network message in the waiting view and
		// stops there.
		if (data==null) {
			waiting.setText("网络较慢，无法显示");
			return;
		}
		switch (index) {
		case 1:
			try {
				// If parsing throws, the list stays hidden and testEntity keeps its previous
				// value, so confirm stays inactive after a failed first load.
				testEntity=jsonToEntity.getTsetEntity(data);
				titiletest.setText(testEntity.getTitile());
				allScore.setText("总分"+testEntity.getScore()+"分");
				testDate.setText(testEntity.getDate());
				adapter=new QuestionAdapter(this);
				questionListView.setAdapter(adapter);
				adapter.setData(testEntity.getQuestionList());
				waiting.setVisibility(View.GONE);
				questionListView.setVisibility(View.VISIBLE);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case 2:
			try {
				System.out.println("data:"+data);
				JsonResult jr=jsonToEntity.parseJsonResult(data);
				// Only state 0 shows the score. Any other state, or a parse error, ends with no
				// message to the user.
				if (jr.getState()==0) {
					String score=jr.getResult();
					showDialogScore(score);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	private void showDialogScore(String score){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您的得分为："+score);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closing the score dialog also closes the test screen.
				finish();
			}
		});
		 
		builder.show();
	}
}
