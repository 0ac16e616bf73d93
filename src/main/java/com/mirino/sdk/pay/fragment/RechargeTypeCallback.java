/*
 * Fills the pay channel grid when the channel list arrives, using the balance text captured when
 * this callback was built. On success it enables paying, swaps the loading bar for the grid, hands
 * the channels to the adapter and tells it whether the balance covers the price less any voucher.
 * On failure it disables paying, keeps the loading bar visible and toasts the message.
 */
package com.mirino.sdk.pay.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.NumberUtils;
import com.mirino.sdk.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

class RechargeTypeCallback extends ResponseCallback<BaseResponse<List<PayRechargeTypeEntity>>> {
    /**
     * This balance text is parsed as a BigDecimal below, so it must be numeric.
     */
    final String amount;
    final PayDialogFragment host;

    RechargeTypeCallback(PayDialogFragment payDialogFragment, String accountBalance) {
        this.host = payDialogFragment;
        this.amount = accountBalance;
    }

    @Override // com.mirino.sdk.callback.ResponseCallback
    public void onSuccess(BaseResponse<List<PayRechargeTypeEntity>> baseResponse) {
        if (baseResponse.isSuccess()) {
            this.host.payButton.setEnabled(true);
            this.host.loadingBar.setVisibility(View.GONE);
            this.host.channelGrid.setVisibility(View.VISIBLE);
            // The grid has at most three columns; two channels give two columns and five give
            // three.
            this.host.channelGrid.setNumColumns(Math.min(baseResponse.getData().size(), 3));
            this.host.channelAdapter.setTypes(baseResponse.getData());
            BigDecimal balance = new BigDecimal(this.amount);
            BigDecimal payable = NumberUtils.subtract(this.host.price, new BigDecimal(TextUtils.isEmpty(this.host.ticketPrice) ? "0" : this.host.ticketPrice));
            boolean balanceCovers = false;
            // A compareTo result below 1 means payable is at most the balance. For example, a
            // balance of 10 covers a payable of exactly 10, but not one of 10.01.
            if (payable.compareTo(balance) < 1) {
                balanceCovers = true;
            }
            this.host.channelAdapter.setCoinInfo(this.amount, balanceCovers);
            // This restores the position kept in a static field on BSSDKShowActivity, so the last
            // choice carries over between screens.
            this.host.channelAdapter.setSelectedPosition(BSSDKShowActivity.lastPayTypePosition);
            return;
        }
        this.host.payButton.setEnabled(false);
        this.host.loadingBar.setVisibility(View.VISIBLE);
        ToastUtils.showCustomToast(this.host.activity, baseResponse.getMessage());
    }
}
