/*
 * Handles the create-order reply and picks how payment goes on. A balance-flagged channel or a
 * zero real amount finishes through a runnable after 500 ms. Otherwise, if the stored
 * "bs_login_flag" is set, the host shows a QR dialog for the order. If not, payment starts through
 * ActivityResultDispatcher with a PayCallback, and the activity closes one second later. A failed
 * reply shows its message as a toast, and an exception records event 8.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.payment.ActivityResultDispatcher;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.PayBlueStacksEntity;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.utils.ToastUtils;

import java.math.BigDecimal;

class CreateOrderCallback extends LoadingDialogCallback<BaseResponse<PayBlueStacksEntity>> {
    final PayDialogFragment host;

    CreateOrderCallback(PayDialogFragment payDialogFragment, Activity activity) {
        super(activity);
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.callback.LoadingDialogCallback, com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<PayBlueStacksEntity> baseResponse) {
        if (baseResponse.isSuccess()) {
            // This is checked before any reply data is read, so the balance path never parses
            // realAmount.
            if (TextUtils.equals("1", this.host.useBalance)) {
                new Handler().postDelayed(new AccountPaySuccessRunnable(this, baseResponse), 500L);
                return;
            }
            EventTracker.getInstance().post(7, baseResponse.getMessage());
            String payData = baseResponse.getData().payData;
            String realAmount = baseResponse.getData().realAmount;
            String orderNo = baseResponse.getData().orderNo;
            // compareTo ignores scale, so "0.00" and "0" both take the zero path, where equals
            // would not.
            if (new BigDecimal(realAmount).compareTo(new BigDecimal("0")) == 0) {
                new Handler().postDelayed(new ZeroAmountRunnable(this, baseResponse), 500L);
                return;
            } else if (SharedPrefUtils.getBooleanWithDefault("bs_login_flag", false)) {
                this.host.showQrDialog(this.host.selectedChannel, orderNo, payData, realAmount);
                return;
            } else {
                ActivityResultDispatcher.startPayment(this.host.activity, this.host.selectedChannel, payData, false, orderNo, new PayCallback(this));
                // The close is scheduled whatever the payment outcome, so the activity closes 1000
                // ms after the payment starts.
                new Handler().postDelayed(new FinishActivityRunnable(this), 1000L);
                return;
            }
        }
        ToastUtils.showCustomToast(this.host.activity, baseResponse.getMessage());
    }

    @Override // com.mirino.sdk.callback.LoadingDialogCallback, com.mirino.sdk.callback.ResponseCallback
    public void onError(Exception exc) {
        EventTracker.getInstance().post(8, exc.getMessage());
    }
}
