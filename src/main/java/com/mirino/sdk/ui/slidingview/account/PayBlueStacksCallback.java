/*
 * Handles the reply to a pay-order request from PayCenterFragment. On success it posts event 7
 * with the message, then either shows a QR dialog or starts the payment flow with PayCallback,
 * depending on a stored flag. On failure it toasts the message.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.payment.ActivityResultDispatcher;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.PayBlueStacksEntity;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.utils.ToastUtils;

class PayBlueStacksCallback extends ResponseCallback<BaseResponse<PayBlueStacksEntity>> {
    final PayCenterFragment fragment;

    PayBlueStacksCallback(PayCenterFragment payCenterFragment) {
        this.fragment = payCenterFragment;
    }

    @Override
    public void onSuccess(BaseResponse<PayBlueStacksEntity> result) {
        if (result.isSuccess()) {
            EventTracker.getInstance().post(7, result.getMessage());
            String data = result.getData().payData;
            String fee = result.getData().realAmount;
            String orderNo = result.getData().orderNo;
            // The flag defaults to false, so without a stored value the payment-activity path is
            // taken.
            if (SharedPrefUtils.getBooleanWithDefault("bs_login_flag", false)) {
                this.fragment.showQrDialog(orderNo, data, fee);
            } else {
                ActivityResultDispatcher.startPayment(this.fragment.activity, this.fragment.payTypeClassName, data, true, orderNo, new PayCallback(this));
            }
        } else {
            ToastUtils.showCustomToast(this.fragment.activity, result.getMessage());
        }
        // Cleared after both branches and in onError, so the fragment can submit again whatever
        // the outcome.
        this.fragment.submitting = false;
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
        this.fragment.submitting = false;
    }
}
