/*
 * Prices come twice, as values and as ready-made display text, both before and after discount;
 * every field is a string.
 */
package com.mirino.sdk.bean;

/**
 * A recharge goods item. discount must parse as a number.
 */
public class PayRechargeGoodsEntity {

    public String id;
    public String name;
    public String goods_price;
    public String goods_price_text;
    public String discount;
    public String discount_price;
    public String discount_price_text;
}
