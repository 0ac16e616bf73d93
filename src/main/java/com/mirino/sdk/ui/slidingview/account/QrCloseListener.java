package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

/**
 * Click handler for the close icon in the QR dialog.
 */
class QrCloseListener implements View.OnClickListener {
    final PayCenterFragment fragment;

    QrCloseListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closing abandons the payment: the poll pending on statusHandler goes too.
        fragment.statusHandler.removeCallbacksAndMessages(null);
        if (fragment.qrDialog != null && fragment.qrDialog.isShowing()) {
            fragment.qrDialog.dismiss();
        }
    }
}
