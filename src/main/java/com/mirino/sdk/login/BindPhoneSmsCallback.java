package com.mirino.sdk.login;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class BindPhoneSmsCallback extends LoadingDialogCallback<BaseResponse<Object>> {

    final BindPhoneFragment fragment;

    BindPhoneSmsCallback(BindPhoneFragment fragment, Activity activity) {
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
