/*
 * Listens to the payment that the order callback starts. Success records event 10 with the result.
 * Failure shows the message, records event 11 and closes the activity. Start and finish do
 * nothing.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;

import com.mirino.sdk.payment.listener.PayResultListener;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.utils.ToastUtils;

class PayCallback implements PayResultListener<String> {
    final CreateOrderCallback owner;

    @Override // com.mirino.sdk.payment.listener.PayResultListener
    public void onStart(Activity activity) {
    }

    @Override // com.mirino.sdk.payment.listener.PayResultListener
    public void onFinish(Activity activity) {
    }

    PayCallback(CreateOrderCallback createOrderCallback) {
        this.owner = createOrderCallback;
    }

    @Override // com.mirino.sdk.payment.listener.PayResultListener
    public void onSuccess(Activity activity, String result) {
        // The activity stays open here, because the order callback already schedules its close one
        // second after the payment starts.
        EventTracker.getInstance().post(10, result);
    }

    @Override // com.mirino.sdk.payment.listener.PayResultListener
    public void onFailure(Activity activity, int errCode, String msg) {
        ToastUtils.showCustomToast(activity, msg);
        EventTracker.getInstance().post(11, msg);
        activity.finish();
    }
}
