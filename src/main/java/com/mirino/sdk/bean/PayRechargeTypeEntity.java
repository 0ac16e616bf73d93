/*
 * Every field is text, so the balance flag is compared with "1" as a string, and the discount must
 * be parsed before any arithmetic.
 */
package com.mirino.sdk.bean;

/**
 * A pay channel. is_account_balance "1" marks the balance option; class_name is "Alipay",
 * "Wechat" or another channel name.
 */
public class PayRechargeTypeEntity {

    public String pay_type_id;
    public String pay_name;
    public String class_name;
    public String is_account_balance;
    public String discount;
    public String discount_price_text;
    public String img_icon;
    public String img_icon2;
}
