/*
 * Reacts to the SMS send request: the server message is always toasted. On success the fragment's
 * countdown starts, and updateButtonStates then keeps the code button disabled while it ticks. The
 * superclass receives the activity.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

/**
 * 发送短信回调
 */
class SendSmsCallback extends LoadingDialogCallback<BaseResponse<Object>> {

    final BindPhoneFragment fragment;

    SendSmsCallback( BindPhoneFragment fragment,   Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        ToastUtils.showCustomToast(fragment.activity, response.getMessage());
        if (response.isSuccess()) {
            fragment.countDownTimer.start();
        }
    }
}
