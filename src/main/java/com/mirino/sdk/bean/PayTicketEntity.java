/*
 * Value and end time are text, so value must be parsed before it is used as a number.
 */
package com.mirino.sdk.bean;

/**
 * A voucher usable for a payment; value is an amount such as "5.00".
 */
public class PayTicketEntity {

    public String id;
    public String name;
    public String value;
    public String end_time;
}
