/*
 * A dialog where the user types a quantity and sees the unit price and a running total. The caller
 * sets the price with setSinglePrice before input matters. Each edit to the count field parses the
 * text into mycount and redraws the total as price times count. Confirm and cancel are returned to
 * the caller so it can attach its own click handling.
 */
package com.taldatec.cyj.cyj.MyView;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrera.hg.R;

public class MyMoneyPayDialog extends Dialog{
    private EditText count;
    private TextView singlePrice;
    private TextView allPrice;
    private TextView titile;
    private TextView confirm;
    private TextView cancel;
    private double price;
    /**
     * The last quantity parsed from the field; setMycount changes it without updating the field or
     * the total.
     */
    private int mycount;
    public int getMycount() {
        return mycount;
    }
    public void setMycount(int mycount) {
        this.mycount = mycount;
    }
    private Context context;
    public MyMoneyPayDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }
    public MyMoneyPayDialog(Context context) {
        super(context);
        this.context =context;
        initView();
    }

    /**
     * Both constructors call this, so every view field is bound before any setter runs.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //为view填充内容
        View view =  inflater.inflate(R.layout.edit_view, null);
        //设置view
        setContentView(view);
        titile  = (TextView)view.findViewById(R.id.textView8);
        singlePrice = (TextView)view.findViewById(R.id.textView4);
        allPrice =(TextView)view.findViewById(R.id.textView7);
        confirm = (TextView)view.findViewById(R.id.textView5);
        cancel =(TextView)view.findViewById(R.id.textView6);
        count = (EditText)view.findViewById(R.id.count);
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Text of seven or more characters is ignored, leaving mycount and the shown
                    // total at their last values; six digits at most keeps the count within int
                    // range.
                    if(s.toString().length()<7)
                    {
                        if(s.toString().equals("")){
                            // A cleared field counts as zero, so the total shows 0.0.
                            mycount = 0;
                        }
                        else {
                            String t = s.toString();
                            mycount = Integer.parseInt(t);
                        }
                        // For example, a unit price of 2.5 and the text "4" show 总价:10.0元, using
                        // Java's default double formatting.
                        allPrice.setText("总价:"+price*mycount+"元");
                    }
            }
        });
    }
    public void setTitle1(String s){

        titile.setText(s);
    }

    public void setSinglePrice(double price) {
        this.price = price;
        singlePrice.setText("单价:"+price+"元");
    }

    public View confirmbutton(){
return  confirm;
    }
    public View cancelbutton(){
        return cancel;
    }
}
