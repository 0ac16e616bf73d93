package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.payment.listener.PayResultListener;
import com.mirino.sdk.utils.ToastUtils;

/**
 * A success (result is the order number) is confirmed through the recharge page's pay callback; a
 * failure is toasted and sent as event 11, while start and finish do nothing.
 */
class PayCallback implements PayResultListener<String> {
    final PayBlueStacksCallback callback;

    PayCallback(PayBlueStacksCallback payBlueStacksCallback) {
        this.callback = payBlueStacksCallback;
    }

    @Override
    public void onSuccess(Activity activity, String result) {
        callback.fragment.handlePayCallback(callback.fragment.payTypeClassName, result, result);
    }

    @Override
    public void onFinish(Activity activity) {
    }

    @Override
    public void onFailure(Activity activity, int errCode, String msg) {
        ToastUtils.showCustomToast(activity, msg);
        EventTracker.getInstance().post(11, msg);
    }

    @Override
    public void onStart(Activity activity) {
    }
}
