/*
 * Close-button handler for the dialog it holds. While that dialog is showing, it cancels all
 * polling on the host handler, dismisses the dialog and records event 9.
 */
package com.mirino.sdk.pay.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.mirino.sdk.even.EventTracker;

class QrCloseClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PayDialogFragment host;

    QrCloseClickListener(PayDialogFragment payDialogFragment, AlertDialog alertDialog) {
        this.host = payDialogFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A tap after dismissal does nothing, so event 9 is recorded only once per dialog.
        if (this.dialog.isShowing()) {
            this.host.handler.removeCallbacksAndMessages(null);
            this.dialog.dismiss();
            EventTracker.getInstance().post(9, "用户关闭二维码");
        }
    }
}
