/*
 * Handles the single status check made for the second channel in handlePayCallback, shown behind a
 * loading dialog. Whatever the status, it stops the QR poll loop and toasts the reply message.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;
import android.os.Handler;

import com.mirino.sdk.bean.PayOrderStatusEntity;
import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class RechargeStatusCallback extends LoadingDialogCallback<BaseResponse<PayOrderStatusEntity>> {
    final PayCenterFragment fragment;

    RechargeStatusCallback(PayCenterFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<PayOrderStatusEntity> response) {
        int code = response.result.status;
        // Status 2 or 5 also closes the QR dialog and leaves the pay screen after 200 ms, while
        // any other status keeps the user on the pay screen.
        if (code == 2 || code == 5) {
            fragment.statusHandler.removeCallbacksAndMessages(null);
            if (fragment.qrDialog != null && fragment.qrDialog.isShowing()) {
                fragment.qrDialog.dismiss();
            }
            new Handler().postDelayed(new RechargePopBackRunnable(this),
                    200);
            ToastUtils.showCustomToast(fragment.activity, response.getMessage());

        } else {
            fragment.statusHandler.removeCallbacksAndMessages(null);
            ToastUtils.showCustomToast(fragment.activity, response.getMessage());
        }
    }
}
