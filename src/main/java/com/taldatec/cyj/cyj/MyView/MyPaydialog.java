/*
 * A purchase confirmation dialog whose confirm button acts on a money state set by the caller.
 * setPay stores the amount, and setMoneyState must come after it, because that call writes the
 * amount into the pay text and relabels confirm. In state 1, confirm calls pay() on the context.
 * In state 0, it opens MyWalletActivity. Cancel dismisses the dialog.
 */
package com.taldatec.cyj.cyj.MyView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.MyWalletActivity;

public class MyPaydialog extends Dialog implements View.OnClickListener{
    Context context;
    private TextView heCount;
    private TextView pay;
    private TextView confirm;
    private TextView cancel;
    private TextView unitPriceTextView;
    private TextView oldDesp;
    private int price;
    private View progress;

    public MyPaydialog(Context context, int theme) {
        super(context, theme);
      this.context = context;
        initView();
    }

    public MyPaydialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    private void initView() {
        //获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //为view填充内容
        View view =  inflater.inflate(R.layout.confirm_buy_detial, null);
         // Exposed through progress() so the caller can show or hide it while a payment runs.
         progress = view.findViewById(R.id.progress);
        //设置view
        setContentView(view);
        oldDesp = (TextView ) view.findViewById(R.id.oldDesp);
        // This is looked up on the dialog, not the inflated view, which works only because
        // setContentView has already run.
        unitPriceTextView = (TextView) findViewById(R.id.unitPrice);
        heCount = (TextView) view.findViewById(R.id.heCount);
        pay = (TextView) view.findViewById(R.id.pay);
        confirm = (TextView)view.findViewById(R.id.confirm);
        cancel  =(TextView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        getWindow().setBackgroundDrawableResource(R.drawable.touming);

    }

    @Override
    public void setTitle(CharSequence title) {
    }

    public void setUnitPrice(int unitPrice){
    }
    public void setDesp(String name){
        oldDesp.setText(name);
    }
    /**
     * The number is shown as the account balance line and is not stored.
     */
    public void setheBaoCount(int price){
      heCount.setText("您目前账户有"+price+"餐豆");
    }
    public void setPay(int price){
        // The amount is only stored here; it appears on screen when setMoneyState(1) is next
        // called.
        this.price = price;
    }

    public View progress(){
        return progress;
    }
    public void enoughMoney(int i, double price){

    }
    /**
     * Starts at 0, so confirm opens the wallet until setMoneyState(1) is called.
     */
    private int moneyState;
    public interface pay{
        void pay();
    };
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.confirm:
                if(moneyState == 1) {
                    // The context must implement the nested pay interface, or this cast throws
                    // ClassCastException.
                    pay aty = (pay) context;
                    aty.pay();
                }
                // Any state other than 0 or 1 makes confirm do nothing.
                if(moneyState == 0){
                    Intent intent = new Intent(context, MyWalletActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:break;
        }
    }

    public void setMoneyState(int i) {
        moneyState = i;
        if(i == 1){
            pay.setText("需要支付"+price+"餐豆");
             confirm.setText("确定");
        }
        if(i == 0)
        {
            pay.setText("余额不足，请前往产品中心充值餐豆");
            confirm.setText("前往充值餐豆");
        }
    }
}
