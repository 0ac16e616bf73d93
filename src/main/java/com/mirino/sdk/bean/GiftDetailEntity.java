/*
 * Every field is text, the validity times included, so any date or number parsing falls to the
 * code that shows them.
 */
package com.mirino.sdk.bean;

/**
 * One gift bag's detail: its code (nums), validity window, content and rules.
 */
public class GiftDetailEntity {

    public String name;
    public String nums;
    public String exp_min_time;
    public String exp_max_time;
    public String con;
    public String rule;
}
