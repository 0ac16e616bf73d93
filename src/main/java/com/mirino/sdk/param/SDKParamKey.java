/*
 * Defines the string keys under which payment and role parameters, such as order number, client
 * IP, goods details and role name, are passed.
 */
package com.mirino.sdk.param;

public class SDKParamKey {

    public static final String CPORDERNO ="cp_order_no";
    public static final String CPCLIENTIP ="cp_client_ip";
    public static final String PROPID ="prop_id";
    public static final String GOODSNUMS ="goods_nums";
    public static final String EXTRA ="extra";
    public static final String GOODSPRICE ="goods_price";
    public static final String GOODSNAME ="goods_name";
    public static final String ROLENAME ="role_name";
}
