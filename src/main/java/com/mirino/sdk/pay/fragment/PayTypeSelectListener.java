/*
 * Copies the channel the user picks in the pay type list onto the host: its type id, its class
 * name as the selected channel, and its balance flag.
 */
package com.mirino.sdk.pay.fragment;

import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.ui.slidingview.adapter.PayTypeAdapter;

class PayTypeSelectListener implements PayTypeAdapter.OnPayTypeSelectListener {
    final PayDialogFragment host;

    PayTypeSelectListener(PayDialogFragment payDialogFragment) {
        this.host = payDialogFragment;
    }

    @Override // com.mirino.sdk.ui.slidingview.adapter.PayTypeAdapter.OnPayTypeSelectListener
    public void onPayTypeSelected(PayRechargeTypeEntity payRechargeTypeEntity) {
        this.host.payType = payRechargeTypeEntity.pay_type_id;
        this.host.selectedChannel = payRechargeTypeEntity.class_name;
        // CreateOrderCallback compares this flag with "1" to choose the balance path once the
        // order is created.
        this.host.useBalance = payRechargeTypeEntity.is_account_balance;
    }
}
