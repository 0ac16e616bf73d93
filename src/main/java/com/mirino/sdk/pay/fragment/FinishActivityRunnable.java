/*
 * Delayed task posted by the order callback after payment starts; it closes the host activity one
 * second later unless the activity is null.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {
    final CreateOrderCallback owner;

    FinishActivityRunnable(CreateOrderCallback createOrderCallback) {
        this.owner = createOrderCallback;
    }

    @Override
    public void run() {
        Activity activity = this.owner.host.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
