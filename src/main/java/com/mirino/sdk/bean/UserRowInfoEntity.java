/*
 * Both balances are text and must be parsed before they can be compared with a price.
 */
package com.mirino.sdk.bean;

/**
 * Balances read before a payment; both are decimal text such as "0.00".
 */
public class UserRowInfoEntity {

    public String accountBalance;
    public String bindBsCoin;
}
