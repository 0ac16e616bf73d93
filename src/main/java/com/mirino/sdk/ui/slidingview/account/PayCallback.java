package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.payment.listener.PayResultListener;
import com.mirino.sdk.utils.ToastUtils;

/**
 * Only failures are acted on here. The message is toasted and sent as event 11, while success,
 * start and finish do nothing.
 */
class PayCallback implements PayResultListener<String> {
    final PayBlueStacksCallback callback;

    PayCallback(PayBlueStacksCallback payBlueStacksCallback) {
        this.callback = payBlueStacksCallback;
    }

    @Override
    public void onSuccess(Activity activity, String result) {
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
