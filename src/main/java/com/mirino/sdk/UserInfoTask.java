/*
 * Runs the login-info request off the UI thread, then passes the body to LoginStatusTask on the UI
 * thread; the body is "" on any failure.
 */
package com.mirino.sdk;

import android.app.Activity;

class UserInfoTask implements Runnable {
    final SdkManager sdk;
    final Activity activity;

    UserInfoTask(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        // 在子线程发起请求
        String json = sdk.httpGet("http://10.0.2.2:2881/sdk_userinfo");
        // 返回主线程回调
        activity.runOnUiThread(new LoginStatusTask(this,json));
    }
}
