package com.taldatec.cyj.cyj.Entity;

/**
 * 直播，由 Gson 从接口数据中填充
 */
public class LiveEntity {
}
