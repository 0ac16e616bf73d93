/*
 * Click handler for a dialog button that cancels the dialog it was constructed with, with no other
 * effect on the owner fragment.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消对话框回调
 */
class CancelDialogListener implements View.OnClickListener {

    final UserCenterFragment owner;
    final AlertDialog dialog;

    CancelDialogListener(UserCenterFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
