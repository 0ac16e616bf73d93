/*
 * Maps status codes returned by the network layer to display messages and back, each constant
 * pairing a message with a code string; both lookups scan the constants in declaration order.
 */
package com.mirino.sdk.net.config;

import android.text.TextUtils;

public enum NetStatus {
    Server_Fail("服务器抽风中~", "False"),
    Success("成功", "True"),
    User_Not_Login("用户未登录", "1001");

    private String name;
    private String code;

    NetStatus(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Compares with TextUtils.equals, so a null or unknown code matches no constant and yields the
     * empty string.
     */
    public static String getName(String code) {
        for (NetStatus c : NetStatus.values()) {
            if (TextUtils.equals(c.getCode(), code)) {
                return c.name;
            }
        }
        return "";
    }

    public static String getString(String name) {
        for (NetStatus c : NetStatus.values()) {
            if (c.getName().equals(name)) {
                return c.code;
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters change the shared constant itself, so every later lookup through getName or
     * getString sees the new value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
