/*
 * Drives order polling on the host handler. Each message 0 that carries an order number schedules
 * the next check, queries the order status at once and lowers the host's shared countdown. When
 * the countdown runs out, it drops all pending work, records event 11 and ends payment.
 */
package com.mirino.sdk.pay.fragment;

import android.os.Handler;
import android.os.Message;

import com.mirino.sdk.even.EventTracker;

class CountdownHandler extends Handler {
    final PayDialogFragment host;

    CountdownHandler(PayDialogFragment payDialogFragment) {
        this.host = payDialogFragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        if (message.what == 0) {
            Object obj = message.obj;
            if (obj != null && (obj instanceof String)) {
                String orderNo = (String) obj;
                // The next check is scheduled before the query is sent, so a check is still
                // pending when the status reply arrives.
                this.host.scheduleStatusCheck(orderNo, 2000);
                this.host.queryOrderStatus(orderNo, 0);
                // With the countdown at 1, this pass reaches 0, and removing callbacks also
                // cancels the check scheduled just above.
                this.host.countdown--;
                if (this.host.countdown <= 0) {
                    this.host.handler.removeCallbacksAndMessages(null);
                    EventTracker.getInstance().post(11, "");
                    this.host.finishPay();
                }
            }
        }
        super.handleMessage(message);
    }
}
