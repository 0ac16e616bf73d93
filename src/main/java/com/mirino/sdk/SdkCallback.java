/*
 * Declares the calls a host app makes into the SDK, each taking the current Activity and a string
 * map of parameters. pay alone requires a HashMap rather than a Map, so callers must pass that
 * concrete type.
 */
package com.mirino.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface SdkCallback {

    void init(Activity activity, Map<String, String> params);

    /**
     * 自动登录
     */
    void autoLogin(Activity activity, Map<String, String> params);

    /**
     * 用户支付（跳转界面）
     */
    void pay(Activity activity, HashMap<String, String> params);

    /**
     * 用户登出
     */
    void logout(Activity activity, Map<String, String> params);

    /**
     * 用户退出游戏
     */
    void exit(Activity activity, Map<String, String> params);

    /**
     * 切换账号
     */
    void switchAccount(Activity activity, Map<String, String> params);

    void onDestroy(Activity activity, Map<String, String> params);

}
