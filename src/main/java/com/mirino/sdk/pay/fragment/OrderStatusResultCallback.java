/*
 * Handles an order status reply shown under a loading dialog. Either way it cancels all pending
 * polling and closes the activity: statuses 2 and 5 record event 10, and any other status records
 * event 11.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;

import com.mirino.sdk.bean.PayOrderStatusEntity;
import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;

class OrderStatusResultCallback extends LoadingDialogCallback<BaseResponse<PayOrderStatusEntity>> {
    final PayDialogFragment host;

    OrderStatusResultCallback(PayDialogFragment payDialogFragment, Activity activity) {
        super(activity);
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.callback.LoadingDialogCallback, com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<PayOrderStatusEntity> baseResponse) {
        int status = baseResponse.result.status;
        if (status == 2 || status == 5) {
            this.host.handler.removeCallbacksAndMessages(null);
            EventTracker.getInstance().post(10, baseResponse.getMessage());
            this.host.activity.finish();
            return;
        }
        // Unlike the polling reply, which keeps waiting on other statuses, this reply treats every
        // status as final.
        this.host.handler.removeCallbacksAndMessages(null);
        EventTracker.getInstance().post(11, baseResponse.getMessage());
        this.host.activity.finish();
    }
}
