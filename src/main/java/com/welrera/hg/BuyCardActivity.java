/*
 * Shows the prices of two card types, buys the chosen type for the stored user, and opens the
 * wallet screen for top-up. On create, one request fetches the card types and fills the two price
 * labels. The buy button sends a second request with the user's mid and the checked button's tag
 * as the type. A successful purchase updates the cached user's rank and expiry before the screen
 * finishes.
 */
package com.welrera.hg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VipCard;
import com.taldatec.cyj.cyj.MyWalletActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BuyCardActivity extends Activity {

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_card);
		// Read once here and reused by the buy click listener below.
		final long userId = SharedPreUtil.getInstance().getUser().getMid();
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
			
			@Override
			public void setBackResult(int flag, String result) {
				if(result==null||result.length()==0){
					Toast.makeText(BuyCardActivity.this, "", 1).show();
					finish();
				}
				String jo = null;
				jo = JsonTool.query(result, "result");
				// The result field is parsed as a list of cards. Tid 3 fills the first label and
				// tid 4 the second, and a type missing from the list shows 0.
				List<VipCard> list = new Gson().fromJson(jo, new TypeToken<List<VipCard>>(){}.getType());
				int c1=0,c3=0;
				for(VipCard vipCard:list){
					if(vipCard.getTid()==3){
						c1 = vipCard.getMoney();
					}else if(vipCard.getTid()==4){
						c3 = vipCard.getMoney();
					}
				}
				((TextView)findViewById(R.id.vip1CardMoney)).setText(c1+"餐豆");
				((TextView)findViewById(R.id.vip3CardMoney)).setText(c3+"餐豆");
			}
		});
		httpNet.getAsyBackResult(0, new HashMap(), HttpUrl.rootjavaUrl+"moneycardrecord/getMoneyCardType.do", this);
		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type sent is the tag of the checked radio button in the vips group, as a
				// string.
				String type = findViewById(((RadioGroup)findViewById(R.id.vips)).getCheckedRadioButtonId()).getTag().toString();
				
				HttpNet httpNet = new HttpNet();
				httpNet.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
					
					@Override
					public void setBackResult(int flag, String result) {
						JsonResult jresult = null;
						if(result == null||"".equals(result)){
							// The duration 1 equals Toast.LENGTH_LONG.
							Toast.makeText(BuyCardActivity.this, "购买失败！", 1).show();
						}else{
							try {
								jresult = jsonToEntity.parseJsonResult(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if(jresult==null){
								Toast.makeText(BuyCardActivity.this, "购买失败！", 1).show();
							}else{
								// State 6 shows the server's own result text, any other nonzero
								// state is a generic failure, and 0 is success.
								if(jresult.getState()==6){
									Toast.makeText(BuyCardActivity.this, jresult.getResult(), 1).show();
								}else if(jresult.getState()!=0){
									Toast.makeText(BuyCardActivity.this, "购买失败！", 1).show();
								}else if (jresult.getState()==0){
									Toast.makeText(BuyCardActivity.this, "购买成功！", 1).show();
									User user = SharedPreUtil.getInstance().getUser();
									user.setRank(11);
									// Expiry is set one year ahead: the current time in seconds
									// plus 3600*24*365 = 31,536,000, passed as a string with the
									// pattern yyyy-MM-dd. Rank 11 and this date are then saved
									// back to the stored user.
									user.setExptime(jsonToEntity.TimeStamp2Date((new Date().getTime()/1000+3600*24*365)+"", "yyyy-MM-dd"));
									SharedPreUtil.getInstance().putUser(user);
									finish();
								}
							}							
						}
					}
				});
				// The request sends the checked card's type, with mid taken from the user read in onCreate.
				httpNet.getAsyBackResult(0, new HashMap(), HttpUrl.rootjavaUrl+"moneycardrecord/memberBuyCarByMidAndType.do?mid="+userId+"&type="+type, BuyCardActivity.this);
			}
		});
		findViewById(R.id.chongzhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BuyCardActivity.this,MyWalletActivity.class));
			}
		});
	}
}
