/*
 * Handles the phone-login SMS reply and extends LoadingDialogCallback, which is given the
 * activity. The server message is always toasted, and only a successful reply starts the countdown
 * that updateButtonStates checks before enabling send-code.
 */
package com.mirino.sdk.login;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class SendSmsCallback extends LoadingDialogCallback<BaseResponse<Object>> {

    final PhoneLoginFragment fragment;

    SendSmsCallback(PhoneLoginFragment phoneloginfragment, Activity activity) {
        super(activity);
        fragment = phoneloginfragment;
    }

    public void onSuccess(BaseResponse<Object> baseresponse) {
        ToastUtils.showCustomToast(fragment.activity, baseresponse.getMessage());
        if(baseresponse.isSuccess())
        {
            // A failed send leaves the countdown idle, so the user can request a code again at
            // once.
            fragment.countDownTimer.start();
        }
    }
}
