/*
 * Records the chosen channel: pay_type_id goes into payType for submitOrder, and class_name into
 * payTypeClassName, which picks the QR dialog title.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.ui.slidingview.adapter.PayTypeAdapter;

class PayTypeSelectListener implements PayTypeAdapter.OnPayTypeSelectListener {
    final PayCenterFragment fragment;

    PayTypeSelectListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPayTypeSelected(PayRechargeTypeEntity payType) {
        fragment.payType = payType.pay_type_id;
        fragment.payTypeClassName = payType.class_name;
    }
}
