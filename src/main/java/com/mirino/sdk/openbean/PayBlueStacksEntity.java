/*
 * Carries the order number, paid amount and payment payload returned for a payment order, as
 * public strings with a printable form.
 */
package com.mirino.sdk.openbean;

public class PayBlueStacksEntity {

    public String orderNo;
    public String realAmount;
    public String payData;


    @Override
    public String toString() {
        return "PayBlueStacksEntity{" +
                "orderNo='" + orderNo + '\'' +
                ", realAmount='" + realAmount + '\'' +
                ", payData='" + payData + '\'' +
                '}';
    }
}
