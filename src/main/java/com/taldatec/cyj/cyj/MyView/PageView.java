package com.taldatec.cyj.cyj.MyView;

import android.os.Bundle;

/**
 * Page contract driven by the host activity's lifecycle; isCreated and isVisible report the
 * resulting state.
 */
public interface PageView {
    public void visible();
    public void disVisible();
    void onCreate(Bundle savedInstanceState);
    // activity onResume时回调
    void onResume();
    // activity onPause时回调
    void onPause();
    // activity onSaveInstanceState时回调
    void onSaveInstanceState(Bundle outState);
    // 是否已经创建
    boolean isCreated();
    // 是否显示
    boolean isVisible();
    // 释放
    void onDestroy();
}
