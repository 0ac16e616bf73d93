/*
 * Row tap handler bound to one ticket. It toggles the adapter's selected id between this ticket's
 * id and an empty string, redraws the list and reports the view, the ticket and the new id to the
 * listener.
 */
package com.mirino.sdk.pay.voucher;

import android.text.TextUtils;
import android.view.View;

import com.mirino.sdk.bean.PayTicketEntity;

class VoucherClickListener implements View.OnClickListener {
    final VoucherAdapter adapter;
    final PayTicketEntity ticket;

    VoucherClickListener(VoucherAdapter voucherAdapter, PayTicketEntity payTicketEntity) {
        this.adapter = voucherAdapter;
        this.ticket = payTicketEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With no listener set, a tap leaves the selection unchanged.
        if (this.adapter.listener != null) {
            if (TextUtils.equals(this.adapter.selectedId, this.ticket.id)) {
                this.adapter.selectedId = "";
            } else {
                this.adapter.selectedId = this.ticket.id;
            }
            // The list is redrawn before notifying, so the marks already match the id the listener
            // receives.
            this.adapter.notifyDataSetChanged();
            this.adapter.listener.onVoucherSelected(view, this.ticket, this.adapter.selectedId);
        }
    }
}
