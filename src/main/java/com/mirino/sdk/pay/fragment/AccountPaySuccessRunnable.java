/*
 * Runs after an order for a channel whose balance flag is "1" succeeds: it records events 7 and 10
 * with the reply message and then closes the host activity.
 */
package com.mirino.sdk.pay.fragment;

import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;

class AccountPaySuccessRunnable implements Runnable {
    final CreateOrderCallback owner;
    final BaseResponse response;

    AccountPaySuccessRunnable(CreateOrderCallback createOrderCallback, BaseResponse baseResponse) {
        this.owner = createOrderCallback;
        this.response = baseResponse;
    }

    @Override
    public void run() {
        EventTracker.getInstance().post(7, this.response.getMessage());
        EventTracker.getInstance().post(10, this.response.getMessage());
        // The host is reached through the order callback that posted this runnable 500 ms after
        // the reply.
        this.owner.host.activity.finish();
    }
}
