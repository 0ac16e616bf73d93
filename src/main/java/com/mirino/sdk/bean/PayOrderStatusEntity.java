/*
 * Carries nothing but the int status that a status query returns.
 */
package com.mirino.sdk.bean;

/**
 * Order status from a status query; 2 and 5 end the payment.
 */
public class PayOrderStatusEntity {

    public int status;
}
