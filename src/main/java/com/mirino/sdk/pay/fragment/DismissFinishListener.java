/*
 * Closes the host's activity whenever this dialog is dismissed, by any means, so dismissal ends
 * the whole screen; a null activity is skipped.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;
import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
    final PayDialogFragment host;

    DismissFinishListener(PayDialogFragment payDialogFragment) {
        this.host = payDialogFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        Activity activity = this.host.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
