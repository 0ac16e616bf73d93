/*
 * Dialog click handler whose only effect, for any button, is posting event code 16 with empty text
 * through EventTracker.
 */
package com.mirino.sdk;

import android.content.DialogInterface;

import com.mirino.sdk.even.EventTracker;

class ExitCancelListener implements DialogInterface.OnClickListener {

    final SdkManager manager;

    ExitCancelListener(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        EventTracker.getInstance().post(16, "");
    }
}
