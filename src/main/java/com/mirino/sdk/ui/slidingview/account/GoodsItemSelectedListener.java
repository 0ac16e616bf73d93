/*
 * Applies an item selection made on the goods grid itself, dropping any typed custom amount and
 * any position saved for focus.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class GoodsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PayCenterFragment fragment;

    GoodsItemSelectedListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        fragment.priceEditText.setCursorVisible(false);
        // Clearing the field runs AmountTextWatcher's empty branch, which selects position 0, so
        // setting the position only after that keeps the item actually chosen.
        if (!TextUtils.isEmpty(fragment.priceEditText.getText().toString())) {
            fragment.priceEditText.setText("");
        }
        fragment.goodsAdapter.setSelectedPosition(position);
        fragment.goodsSelection = -1;
        fragment.goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected it stores the adapter's current position, as losing focus does in
        // GoodsFocusListener.
        fragment.goodsSelection = fragment.goodsAdapter.getSelectedPosition();
    }
}
