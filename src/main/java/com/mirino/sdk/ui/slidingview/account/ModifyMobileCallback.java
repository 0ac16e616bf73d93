/*
 * Reports the result of a phone change. The server's message is always shown as a toast, and only
 * a successful response pops ChangePhoneFragment off the back stack.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class ModifyMobileCallback extends ResponseCallback<BaseResponse<Object>> {
    final ChangePhoneFragment fragment;

    ModifyMobileCallback(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseResponse<Object> response) {
        ToastUtils.showCustomToast(this.fragment.activity, response.getMessage());
        if (response.isSuccess()) {
            this.fragment.fragmentManagerOf(this.fragment.activity).popBackStack();
        }
    }

    @Override
    public void onFailure(final Exception e) {
    }
}
