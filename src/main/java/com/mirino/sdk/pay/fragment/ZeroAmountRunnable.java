/*
 * Delayed task for an order whose real amount is zero: it records events 7 and 10 with the reply
 * message and closes the host activity.
 */
package com.mirino.sdk.pay.fragment;

import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;

class ZeroAmountRunnable implements Runnable {
    final CreateOrderCallback owner;
    final BaseResponse response;

    ZeroAmountRunnable(CreateOrderCallback createOrderCallback, BaseResponse baseResponse) {
        this.owner = createOrderCallback;
        this.response = baseResponse;
    }

    @Override
    public void run() {
        EventTracker.getInstance().post(7, this.response.getMessage());
        EventTracker.getInstance().post(10, this.response.getMessage());
        // No payment screen is started for such an order; closing here ends the flow.
        this.owner.host.activity.finish();
    }
}
