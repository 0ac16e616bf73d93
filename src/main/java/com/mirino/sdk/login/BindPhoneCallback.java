package com.mirino.sdk.login;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class BindPhoneCallback extends ResponseCallback<BaseResponse<Object>> {

    final BindPhoneFragment fragment;

    BindPhoneCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        ToastUtils.showCustomToast(fragment.activity, response.getMessage());
        if (response.isSuccess()) {
            fragment.activity.finish();
        }
    }

    @Override
    public void onFailure(Exception e) {

    }
}
