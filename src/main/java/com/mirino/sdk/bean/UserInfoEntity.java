/*
 * Flat account fields plus a nested SdkConfigBean; giftCount is the only int, while the balance
 * and tikectCount stay text.
 */
package com.mirino.sdk.bean;

/**
 * The user centre's account data. The flags (rename_num, repwd_num, is_check_idcard) are "1"
 * when set.
 */
public class UserInfoEntity {

    public String guid;
    public String userName;
    public String register_type;
    public String rename_num;
    public String repwd_num;
    public String is_check_idcard;
    public String real_name;
    public String id_number;
    public String accountBalance;
    public String tikectCount;
    public int giftCount;
    public SdkConfigBean sdkConfig;

    /**
     * A nested object, so it is null when the reply omits it and must be checked before its fields
     * are read.
     */
    public static class SdkConfigBean {
        public String tikectRule;
        public String hotActivity;
        public String customerService;
    }
}
