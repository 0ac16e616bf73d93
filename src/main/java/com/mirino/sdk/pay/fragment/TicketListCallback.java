/*
 * Fills the voucher list from the paged ticket response, switching between the list and the empty
 * view. A successful response with no tickets shows the empty view and hides the list. A failed
 * response or a request error only puts the empty view into its error state and ends list loading,
 * leaving visibility unchanged.
 */
package com.mirino.sdk.pay.fragment;

import android.view.View;

import com.mirino.sdk.bean.PayTicketEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

import java.util.List;

class TicketListCallback extends ResponseCallback<BaseResponse<List<PayTicketEntity>>> {
    final VoucherFragment fragment;

    TicketListCallback(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<List<PayTicketEntity>> bean) {
        if (bean.isSuccess()) {
            // A null or empty list counts as "no vouchers", so return before the adapter is
            // touched.
            if (bean.getData() == null || bean.getData().isEmpty()) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.ticketList.setVisibility(View.GONE);
                fragment.emptyView.showError();
                return;
            }
            fragment.emptyView.setVisibility(View.GONE);
            fragment.ticketList.setVisibility(View.VISIBLE);
            fragment.voucherAdapter.setTickets(bean.getData());
            // Called on every outcome so the list's loading state always ends.
            fragment.ticketList.loadFinishNoHaveText();
        } else {
            fragment.emptyView.showError();
            fragment.ticketList.loadFinishNoHaveText();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        fragment.emptyView.showError();
        fragment.ticketList.loadFinishNoHaveText();
    }
}
