/*
 * Dismiss hook that showQrDialog installs on the QR dialog; it does nothing, and each path that
 * dismisses the dialog clears the poll messages itself.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.content.DialogInterface;

class QrDismissListener implements DialogInterface.OnDismissListener {
    final PayCenterFragment fragment;

    QrDismissListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
