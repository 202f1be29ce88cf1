package com.taldatec.cyj.cyj.MyView;

/**
 * 圆形头像
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
