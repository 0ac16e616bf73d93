/*
 * Handles the bind-phone response: the server message is toasted in every case, and only on
 * success the trimmed phone from the fragment's input is copied into the SDK's cached token-check
 * result and the fragment is popped off the back stack.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

/**
 * 绑定手机号回调
 */
class BindPhoneCallback extends ResponseCallback<BaseResponse<Object>> {

    final BindPhoneFragment fragment;

    BindPhoneCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        ToastUtils.showCustomToast(fragment.activity, response.getMessage());
        if (response.isSuccess()) {
            BSSDK.getInstance().getSdkManager().checkTokenResponse.result.phone = fragment.phoneInput.getText().toString().trim();
            fragment.fragmentManagerOf(fragment.activity).popBackStack();
        }
    }

    @Override
    public void onFailure(Exception e) {
    }
}
