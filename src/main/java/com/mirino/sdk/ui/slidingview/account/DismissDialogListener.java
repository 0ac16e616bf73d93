/*
 * Click handler that cancels its dialog and does nothing else. Any cancel listener registered on
 * that dialog is still notified by the cancel.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消界面回调
 */
class DismissDialogListener implements View.OnClickListener {

    final UserCenterFragment owner;
    final AlertDialog dialog;

    DismissDialogListener(UserCenterFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
