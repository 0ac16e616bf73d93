/*
 * Saves the goods grid's selected position in goodsSelection when the grid loses focus and
 * restores it when focus returns, where -1 means nothing is saved.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

class GoodsFocusListener implements View.OnFocusChangeListener {
    final PayCenterFragment fragment;

    GoodsFocusListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // E.g. position 2 saved when focus left is reapplied here, and the slot then goes back
            // to -1 so it is applied only once.
            if (fragment.goodsSelection >= 0) {
                fragment.goodsAdapter.setSelectedPosition(fragment.goodsSelection);
                fragment.goodsSelection = -1;
                fragment.goodsAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.goodsSelection = fragment.goodsAdapter.getSelectedPosition();
        }
    }
}
