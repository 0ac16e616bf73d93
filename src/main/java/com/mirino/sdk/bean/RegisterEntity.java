/*
 * Token, guid and user name of the new account, all as text.
 */
package com.mirino.sdk.bean;

/**
 * The account a registration created.
 */
public class RegisterEntity {

    public String bs_token;
    public String bs_guid;
    public String bs_uname;
}
