/*
 * Refreshes the pay button text and the voucher labels from the host's price and ticket fields;
 * any exception blanks the three voucher labels.
 */
package com.mirino.sdk.pay.fragment;

import android.text.TextUtils;

import com.mirino.sdk.utils.NumberUtils;
import com.mirino.sdk.utils.ResourceUtils;

import java.math.BigDecimal;

class PriceUpdater implements Runnable {
    final PayDialogFragment host;

    PriceUpdater(PayDialogFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            BigDecimal payable = NumberUtils.subtract(this.host.price, new BigDecimal(TextUtils.isEmpty(this.host.ticketPrice) ? "0" : this.host.ticketPrice));
            // A voucher worth more than the price is clamped. For example, a price of 6 with a
            // ticket of 10 gives a payable of -4, which shows as "0.00".
            String payableText = payable.compareTo(new BigDecimal("0")) < 0 ? "0.00" : payable.toString();
            this.host.payButton.setText(String.format(this.host.getString(ResourceUtils.getStringId(this.host.activity, "bssdk_confirm_payment_price_text")), payableText));
            // A ticket price of "5.50" shows as "5" and ".50元". A price with no dot, or an empty
            // or null one, throws here or below and falls to the catch, after the button text has
            // already been set.
            this.host.voucherMoneyView.setText(this.host.ticketPrice.split("\\.")[0]);
            this.host.voucherPriceView.setText(String.format(".%s元", this.host.ticketPrice.split("\\.")[1]));
            this.host.voucherNameView.setText(this.host.ticketName);
        } catch (Exception unused) {
            this.host.voucherMoneyView.setText("");
            this.host.voucherPriceView.setText("");
            this.host.voucherNameView.setText("");
        }
    }
}
