/*
 * ActivityResultDispatcher calls onStart before the channel starts, then exactly one of onSuccess
 * or onFailure, then onFinish.
 */
package com.mirino.sdk.payment.listener;

import android.app.Activity;

/**
 * Hears how a payment handed to a pay channel app went.
 */
public interface PayResultListener<T> {

    void onStart(Activity activity);

    void onSuccess(Activity activity, T result);

    void onFailure(Activity activity, int errCode, String msg);

    void onFinish(Activity activity);
}
