/*
 * On a successful guest login reply, the callback stores the reply on the SdkManager and fills the
 * fragment's account and password fields. It saves the name and password under id_gen and
 * pass_gen, posts event code 4 with the reply, saves token, guid and name through AccountUtils,
 * notifies the login listener and saves the account on the fragment. 800 ms later,
 * ScreenshotTakenRunnable sets the fragment's screenshotTaken flag. A failed reply only shows its
 * message in the warning text.
 */
package com.mirino.sdk.login;

import android.os.Handler;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.CheckTokenEntity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

class GuestLoginCallback extends ResponseCallback<BaseResponse<CheckTokenEntity>> {

    final GuestLoginFragment fragment;

    GuestLoginCallback(GuestLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<CheckTokenEntity> response) {
        if (response.isSuccess()) {
            BSSDK.getInstance().getSdkManager().checkTokenResponse = response;
            fragment.accountText.setText(response.getData().bs_uname);
            fragment.passwordText.setText(response.getData().oldUserPwd);
            SharedPrefUtils.putString("id_gen", response.getData().bs_uname);
            SharedPrefUtils.putString("pass_gen", response.getData().oldUserPwd);

            EventTracker.getInstance().post(4, response);
            AccountUtils.saveUserInfo(
                    response.getData().bs_token,
                    response.getData().bs_guid,
                    response.getData().bs_uname);

            BSSDK.getInstance().getSdkManager().getLoginListener().onLoginSuccess();
            fragment.saveAccount(
                    response.getData().bs_uname,
                    response.getData().oldUserPwd);
            // new Handler() binds to the current thread's looper, and HttpClient runs onSuccess on
            // the main thread, so the runnable runs there too.
            new Handler().postDelayed(new ScreenshotTakenRunnable(this), 800);
        } else {
            fragment.warningText.setText(response.message);
        }
    }
}
