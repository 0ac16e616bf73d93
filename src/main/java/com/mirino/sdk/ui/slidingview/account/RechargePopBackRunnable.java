/*
 * Runs 200 ms after RechargeStatusCallback sees a status of 2 or 5 and pops the back stack, unless
 * the fragment has lost its activity.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

class RechargePopBackRunnable implements Runnable {
    final RechargeStatusCallback callback;

    RechargePopBackRunnable(RechargeStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = callback.fragment.activity;
        if (activity != null) {
            callback.fragment.fragmentManagerOf(activity).popBackStack();
        }
    }
}
