/*
 * Dialog click handler that rebuilds the manager's float window on the given activity, then posts
 * event code 15 with empty text through EventTracker.
 */
package com.mirino.sdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.mirino.sdk.even.EventTracker;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final SdkManager manager;

    ExitConfirmListener(SdkManager sdkManager, Activity activity) {

        this.manager = sdkManager;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Hide, reset and release run before attach so the window is rebound from a cleared state;
        // without a float window, only the event is posted.
        if (null != manager.floatWindow) {

            manager.floatWindow.hide();
            manager.floatWindow.reset();
            manager.floatWindow.release();

            manager.floatWindow.attach(activity);
        }

        EventTracker.getInstance().post(15, "");
    }
}
