package com.taldatec.cyj.cyj;

/**
 * 发布内容里插入的图片，和 SelectPicActivity 一样选取
 */
public class SelectPicDanimicActivity extends SelectPicActivity {
}
