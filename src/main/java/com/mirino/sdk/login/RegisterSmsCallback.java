/*
 * Handles the reply to the registration SMS request. The server message is always toasted, and
 * only a successful reply starts the fragment's countdown, which updateSubmitState then treats as
 * ticking when deciding whether to enable send-code.
 */
package com.mirino.sdk.login;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

/**
 * Sms回调
 */
class RegisterSmsCallback extends ResponseCallback<BaseResponse<Object>> {
    final RegisterFragment fragment;

    RegisterSmsCallback(final RegisterFragment registerFragment) {
        super();
        fragment = registerFragment;
    }

    public void onSuccess(final BaseResponse<Object> baseResponse) {
        ToastUtils.showCustomToast(fragment.activity, baseResponse.getMessage());
        if (baseResponse.isSuccess()) {
            fragment.countDownTimer.start();
        }
    }
}
