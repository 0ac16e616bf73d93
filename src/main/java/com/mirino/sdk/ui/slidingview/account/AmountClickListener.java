/*
 * Shows the amount field's cursor on tap, and AmountTextWatcher, GoodsItemSelectedListener and
 * GoodsSelectListener hide it again.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

class AmountClickListener implements View.OnClickListener {
    final PayCenterFragment fragment;

    AmountClickListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.priceEditText.setCursorVisible(true);
    }
}
