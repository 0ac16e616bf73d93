/*
 * Handles the balance lookup reply. On success it passes one balance figure from the reply to the
 * host to load the pay channels; otherwise it shows the reply message as a toast.
 */
package com.mirino.sdk.pay.fragment;

import com.mirino.sdk.bean.UserRowInfoEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.SdkConstants;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class BalanceCallback extends ResponseCallback<BaseResponse<UserRowInfoEntity>> {
    final PayDialogFragment host;

    BalanceCallback(PayDialogFragment payDialogFragment) {
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<UserRowInfoEntity> baseResponse) {
        if (baseResponse.isSuccess()) {
            // The choice rests on the region prefix. "cpsL01" or "cpsl01" use bindBsCoin, while
            // any other region, such as "cpsX", uses accountBalance.
            if (!SdkConstants.REGION.startsWith("cpsL") && !SdkConstants.REGION.startsWith("cpsl")) {
                this.host.fetchPayChannels(baseResponse.getData().accountBalance);
                return;
            } else {
                this.host.fetchPayChannels(baseResponse.getData().bindBsCoin);
                return;
            }
        }
        ToastUtils.showCustomToast(this.host.activity, baseResponse.getMessage());
    }
}
