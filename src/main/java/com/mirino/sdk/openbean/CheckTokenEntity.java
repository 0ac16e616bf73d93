/*
 * Holds the account data returned when a login token is checked: identity, group, token and age
 * fields, all public and read directly by callers.
 */
package com.mirino.sdk.openbean;

public class CheckTokenEntity {

    public String phone;
    public String rename_num;
    public String repwd_num;
    public String bs_uname;
    public String bs_guid;
    public String user_group_id;
    public String user_group_level;
    public String usersign;
    public String bs_token;
    public String singleToken;
    public String oldUserPwd;
    public int is_adult;
    public int age;


    /**
     * Lists all thirteen fields by name, including the token and password fields, with is_adult
     * and age printed as plain numbers.
     */
    @Override
    public String toString() {
        return "CheckTokenEntity{" +
                "phone='" + phone + '\'' +
                ", rename_num='" + rename_num + '\'' +
                ", repwd_num='" + repwd_num + '\'' +
                ", bs_uname='" + bs_uname + '\'' +
                ", bs_guid='" + bs_guid + '\'' +
                ", user_group_id='" + user_group_id + '\'' +
                ", user_group_level='" + user_group_level + '\'' +
                ", usersign='" + usersign + '\'' +
                ", bs_token='" + bs_token + '\'' +
                ", singleToken='" + singleToken + '\'' +
                ", oldUserPwd='" + oldUserPwd + '\'' +
                ", is_adult=" + is_adult +
                ", age=" + age +
                '}';
    }
}
