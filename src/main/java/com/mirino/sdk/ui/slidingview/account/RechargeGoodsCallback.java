/*
 * Fills PayCenterFragment's goods grid from the server's list. On success the loading view is
 * hidden, the grid is shown and the adapter gets the goods; on failure the loading view stays
 * visible.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.PayRechargeGoodsEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

import java.util.List;

class RechargeGoodsCallback extends ResponseCallback<BaseResponse<List<PayRechargeGoodsEntity>>> {
    final PayCenterFragment fragment;

    RechargeGoodsCallback(PayCenterFragment payCenterFragment) {
        this.fragment = payCenterFragment;
    }

    @Override
    public void onSuccess(BaseResponse<List<PayRechargeGoodsEntity>> result) {
        if (result.isSuccess()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.payGridView.setVisibility(View.VISIBLE);
            this.fragment.goodsAdapter.setGoods(result.getData());
            return;
        }
        // The grid's visibility is left unchanged on failure.
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
