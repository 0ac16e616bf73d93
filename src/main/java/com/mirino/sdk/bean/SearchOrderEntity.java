/*
 * Every field is text, and the pay type arrives both as pay_type and as the description
 * payTypeDesc.
 */
package com.mirino.sdk.bean;

/**
 * One order found by the order search.
 */
public class SearchOrderEntity {

    public String order_no;
    public String pay_time;
    public String pay_type;
    public String payTypeDesc;
    public String order_amount;
    public String real_amount;
    public String game_name;
}
