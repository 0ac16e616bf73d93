/*
 * Keeps the shared amount in step with the custom-amount field: typing a value deselects any goods
 * item and relabels the confirm button, while emptying the field reselects the first goods item.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mirino.sdk.utils.ResourceUtils;

import java.math.BigDecimal;

class AmountTextWatcher implements TextWatcher {
    final PayCenterFragment fragment;

    AmountTextWatcher(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.priceEditText.setCursorVisible(false);
        if (!TextUtils.isEmpty(s)) {
            fragment.goodsAdapter.setSelectedPosition(-1);
            fragment.goodsAdapter.notifyDataSetChanged();
            // "-1" marks the order as a custom amount rather than a goods item when submitOrder
            // sends goods_id.
            fragment.goodsId = "-1";
            // A lone "." would make BigDecimal throw, so it counts as "0", and other input is
            // normalized, e.g. "050" becomes "50".
            fragment.amount = new BigDecimal(TextUtils.equals(s.toString(), ".") ? "0" : s.toString()).toString();
            fragment.confirmButton.setText(fragment.getString(ResourceUtils.getStringId(fragment.activity, "bssdk_confirm_payment_price_text"), fragment.amount));
        } else {
            fragment.goodsAdapter.setSelectedPosition(0);
            fragment.goodsAdapter.notifyDataSetChanged();
        }
    }
}
