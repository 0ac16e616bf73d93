/*
 * Fills PayCenterFragment's payment-type grid from the server's list. Its loading view is hidden
 * on success and kept visible on failure.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

import java.util.List;

class RechargeTypeCallback extends ResponseCallback<BaseResponse<List<PayRechargeTypeEntity>>> {
    final PayCenterFragment fragment;

    RechargeTypeCallback(PayCenterFragment payCenterFragment) {
        this.fragment = payCenterFragment;
    }

    @Override
    public void onSuccess(BaseResponse<List<PayRechargeTypeEntity>> result) {
        if (result.isSuccess()) {
            this.fragment.payTypeLoadingView.setVisibility(View.GONE);
            this.fragment.payTypeGridView.setVisibility(View.VISIBLE);
            // Caps the grid at three columns: two types give two columns, and five types give
            // three.
            this.fragment.payTypeGridView.setNumColumns(Math.min(result.getData().size(), 3));
            this.fragment.payTypeAdapter.setTypes(result.getData());
            // The first type is preselected, so a payment type is chosen before the user taps one.
            this.fragment.payTypeAdapter.setSelectedPosition(0);
            return;
        }
        this.fragment.payTypeLoadingView.setVisibility(View.VISIBLE);
    }
}
