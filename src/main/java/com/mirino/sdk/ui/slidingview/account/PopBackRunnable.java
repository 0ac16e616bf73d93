/*
 * Leaves the pay screen after PayStatusCallback's 200 ms delay, and skips the pop when the
 * fragment no longer has an activity.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

class PopBackRunnable implements Runnable {
    final PayStatusCallback callback;

    PopBackRunnable(PayStatusCallback callback) {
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
