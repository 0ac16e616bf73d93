package com.mirino.sdk.pay.fragment;

import com.mirino.sdk.bean.PayOrderStatusEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;

/**
 * Polling response. Statuses 2 and 5 stop polling, record event 10 and close the activity; any
 * other status leaves the scheduled checks running. A reply counts only while a check is still
 * scheduled: every end of the flow drops them, and a query sent with a delay may answer later.
 */
class OrderStatusCallback extends ResponseCallback<BaseResponse<PayOrderStatusEntity>> {
    final PayDialogFragment host;

    OrderStatusCallback(PayDialogFragment payDialogFragment) {
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<PayOrderStatusEntity> baseResponse) {
        int status = baseResponse.result.status;
        if ((status == 2 || status == 5) && this.host.handler.hasMessages(0)) {
            this.host.handler.removeCallbacksAndMessages(null);
            EventTracker.getInstance().post(10, baseResponse.getMessage());
            this.host.activity.finish();
        }
    }
}
