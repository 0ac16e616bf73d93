/*
 * Saves the pay-type grid's selected position in payTypeSelection when the grid loses focus and
 * restores it when focus returns, then resets the slot to -1, which means nothing is saved and
 * makes a later focus gain leave the highlight alone.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

class PayTypeFocusListener implements View.OnFocusChangeListener {
    final PayCenterFragment fragment;

    PayTypeFocusListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.payTypeSelection >= 0) {
                fragment.payTypeAdapter.setSelectedPosition(fragment.payTypeSelection);
                fragment.payTypeSelection = -1;
                fragment.payTypeAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.payTypeSelection = fragment.payTypeAdapter.getSelectedPosition();
        }
    }
}
