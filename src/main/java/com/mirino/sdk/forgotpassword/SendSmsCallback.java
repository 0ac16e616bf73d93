package com.mirino.sdk.forgotpassword;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class SendSmsCallback extends ResponseCallback<BaseResponse<Object>> {

    final ForgotPasswordFragment fragment;

    SendSmsCallback(ForgotPasswordFragment fragment) {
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
