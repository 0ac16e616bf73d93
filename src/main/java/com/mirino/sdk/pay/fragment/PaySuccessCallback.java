/*
 * Handles a reply that confirms payment under a loading dialog. The message is always logged, and
 * only a successful reply records event 10 and calls the host's finishPay. A failed reply does
 * nothing more.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.LogUtils;

class PaySuccessCallback extends LoadingDialogCallback<BaseResponse<Object>> {
    final PayDialogFragment host;

    PaySuccessCallback(PayDialogFragment payDialogFragment, Activity activity) {
        super(activity);
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.callback.LoadingDialogCallback, com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<Object> baseResponse) {
        // This logs at error level under the tag "TAG" whatever the outcome.
        LogUtils.error("TAG", "response => " + baseResponse.getMessage());
        if (baseResponse.isSuccess()) {
            EventTracker.getInstance().post(10, baseResponse.getMessage());
            this.host.finishPay();
        }
    }
}
