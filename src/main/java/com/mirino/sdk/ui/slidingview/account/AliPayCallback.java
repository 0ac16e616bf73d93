/*
 * Handles the reply to the payment callback request sent by PayCenterFragment.handlePayCallback,
 * while LoadingDialogCallback uses the activity for its loading dialog.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.LogUtils;
import com.mirino.sdk.utils.ToastUtils;

class AliPayCallback extends LoadingDialogCallback<BaseResponse<Object>> {
    final PayCenterFragment fragment;

    AliPayCallback(PayCenterFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        LogUtils.error("TAG", "response => " + response.getMessage());
        // Only a successful reply toasts its message and leaves the pay screen; a failed one is
        // just logged above.
        if (response.isSuccess()) {
            ToastUtils.showCustomToast(fragment.activity, response.getMessage());
            fragment.fragmentManagerOf(fragment.activity).popBackStack();
        }
    }
}
