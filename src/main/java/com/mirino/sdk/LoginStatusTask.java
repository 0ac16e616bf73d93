/*
 * Runs on the UI thread with the body fetched by UserInfoTask. It records in bs_login_flag whether
 * any response came back and saves the token and guid when the JSON holds both. Whatever the
 * outcome, it ends by asking the owner's SdkManager to verify the stored token against the owner's
 * activity.
 */
package com.mirino.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.mirino.sdk.bean.SDKTokenEntity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.GsonUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

class LoginStatusTask implements Runnable {
    final String responseJson;
    final UserInfoTask owner;

    LoginStatusTask(UserInfoTask owner, String responseJson) {
        this.owner = owner;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        // An empty body means httpGet failed or the server sent nothing.
        if(TextUtils.isEmpty(responseJson)) {
            SharedPrefUtils.putBoolean("bs_login_flag",false);
        }
        else {
            SharedPrefUtils.putBoolean("bs_login_flag",true);
            SDKTokenEntity sdkTokenEntity = GsonUtils.fromJson(responseJson, SDKTokenEntity.class);
            if (sdkTokenEntity != null) {
                // Credentials are saved only when both values are non-empty; otherwise anything
                // stored earlier stays as it is, and verifyToken decides.
                if (!TextUtils.isEmpty(sdkTokenEntity.token)&&!TextUtils.isEmpty(sdkTokenEntity.guid)) {
                    AccountUtils.saveUserInfo(sdkTokenEntity.token,sdkTokenEntity.guid,"");
                }
                else {
                    Log.d("BSSDKInit","模拟器未登录");
                }
            } else {
                Log.e("BSSDKInit","响应为空，需要检查模拟器响应结构");
            }

        }
        // 检查当前的旧的token是否过期
        owner.sdk.verifyToken(owner.activity);
    }
}
