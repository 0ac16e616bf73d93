/*
 * Runs the QR-payment poll loop on messages with what 0 queued by
 * PayCenterFragment.scheduleStatusQuery, each carrying the order number as a String.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Handler;
import android.os.Message;

import com.mirino.sdk.utils.ToastUtils;

class PayStatusHandler extends Handler {
    final PayCenterFragment fragment;

    PayStatusHandler(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null && msg.obj instanceof String) {
                    String orderNo = (String) msg.obj;
                    // poll the order status every 4 seconds until the countdown runs out
                    fragment.scheduleStatusQuery(orderNo, 4000);
                    // The next poll is already queued above, so the loop goes on whatever this
                    // query does, and a reply with status 2 or 5 clears it.
                    fragment.queryOrderStatus(orderNo, 0);
                    fragment.pollsLeft = fragment.pollsLeft - 1;
                    // Removing all messages here also drops the poll queued just above, e.g. the
                    // 30th message takes pollsLeft from 1 to 0 and ends the loop.
                    if (fragment.pollsLeft <= 0) {
                        fragment.statusHandler.removeCallbacksAndMessages(null);
                        ToastUtils.showCustomToast(fragment.activity, "支付超时");
                        if (fragment.qrDialog != null && fragment.qrDialog.isShowing()) {
                            fragment.qrDialog.dismiss();
                        }
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
