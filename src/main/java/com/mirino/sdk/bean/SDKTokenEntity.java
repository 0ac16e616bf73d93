/*
 * Only token and guid are read, and this reply carries no user name.
 */
package com.mirino.sdk.bean;

/**
 * The emulator host's logged-in account (plain JSON, not wrapped in a BaseResponse).
 */
public class SDKTokenEntity {

    public String token;
    public String guid;
}
