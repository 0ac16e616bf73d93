/*
 * Handles each silent status poll: status 2 or 5 stops polling, closes the QR dialog, toasts the
 * reply and leaves the pay screen after 200 ms.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Handler;

import com.mirino.sdk.bean.PayOrderStatusEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class PayStatusCallback extends ResponseCallback<BaseResponse<PayOrderStatusEntity>> {
    final PayCenterFragment fragment;

    PayStatusCallback(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<PayOrderStatusEntity> response) {
        int code = response.result.status;
        // Any other status leaves the next queued poll in place, so PayStatusHandler keeps polling
        // until its countdown ends.
        if (code == 2 || code == 5) {
            fragment.statusHandler.removeCallbacksAndMessages(null);
            if (fragment.qrDialog != null && fragment.qrDialog.isShowing()) {
                fragment.qrDialog.dismiss();
            }
            new Handler().postDelayed(new PopBackRunnable(this),
                    200);
            ToastUtils.showCustomToast(fragment.activity, response.getMessage());

        }
    }
}
