package com.mirino.sdk.forgotpassword;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class ResetPasswordCallback extends ResponseCallback<BaseResponse<Object>> {

    final ForgotPasswordFragment fragment;

    ResetPasswordCallback(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        if (response.isSuccess()) {
            fragment.fragmentManagerOf(fragment.activity).popBackStack();
        }
        ToastUtils.showCustomToast(fragment.activity, response.getMessage());
    }
}
