package com.mirino.sdk.ui.slidingview.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the pay-type item chosen on the grid and discards any position saved by
 * PayTypeFocusListener, and with nothing selected it saves the adapter's current position instead.
 */
class PayTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PayCenterFragment fragment;

    PayTypeItemSelectedListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // This only moves the highlight, while payType itself is set by PayTypeSelectListener.
        fragment.payTypeAdapter.setSelectedPosition(position);
        fragment.payTypeSelection = -1;
        fragment.payTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        fragment.payTypeSelection = fragment.payTypeAdapter.getSelectedPosition();
    }
}
