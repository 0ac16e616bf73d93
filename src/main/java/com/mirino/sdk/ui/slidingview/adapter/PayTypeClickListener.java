/*
 * Handles a tap on a payment-type row. A balance row tapped while the balance is disabled only
 * shows a toast and leaves the selection unchanged; any other tap selects the row, stores it in
 * BSSDKShowActivity.lastPayTypePosition and refreshes, so the adapter redraws the marks and
 * notifies its listener.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.text.TextUtils;
import android.view.View;

import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.utils.ToastUtils;

class PayTypeClickListener implements View.OnClickListener {

    final PayTypeAdapter adapter;
    final PayRechargeTypeEntity type;
    final int position;

    PayTypeClickListener(PayTypeAdapter adapter, PayRechargeTypeEntity type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.equals(type.is_account_balance, "1")) {
            if (!adapter.enabled) {
                ToastUtils.showCustomToast(adapter.context, "余额不足，请充值蓝叠币");
                return;
            }
        }
        adapter.selectedPosition = position;

        // The selection is also copied into the shared lastPayTypePosition, which setCoinInfo reads.
        BSSDKShowActivity.lastPayTypePosition=adapter.selectedPosition ;
        adapter.notifyDataSetChanged();
    }
}
