/*
 * Handles a voucher tap by passing the chosen ticket back to the pay screen and closing the
 * voucher list.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mirino.sdk.bean.PayTicketEntity;
import com.mirino.sdk.pay.voucher.VoucherAdapter;

class TicketPickListener implements VoucherAdapter.OnVoucherSelectedListener {
    final VoucherFragment fragment;

    TicketPickListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoucherSelected(View view, PayTicketEntity payTicketBean, String payTicketId) {
        // An empty ticket id means deselection, so price and name are sent as empty strings and
        // payTicketBean is not read for them.
        fragment.returnResult(Activity.RESULT_OK, payTicketId, TextUtils.isEmpty(payTicketId) ? "" : payTicketBean.value, !TextUtils.isEmpty(payTicketId) ? payTicketBean.name : "");
        // The result is delivered before the pop, so the pay screen already holds the new voucher
        // when it is shown again.
        fragment.fragmentManagerOf(fragment.activity).popBackStack();
    }
}
