package com.taldatec.cyj.cyj.Entity;

/**
 * 商品中心的支付记录
 */
public class GoodsPayEntity {
}
