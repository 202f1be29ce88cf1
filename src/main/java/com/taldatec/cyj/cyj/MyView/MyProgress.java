/*
 * A ProgressBar that can be inflated from XML and adds no behaviour of its own.
 */
package com.taldatec.cyj.cyj.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgress extends ProgressBar{
    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
