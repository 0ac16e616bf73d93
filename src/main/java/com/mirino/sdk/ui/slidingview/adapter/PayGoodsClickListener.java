/*
 * Makes the tapped row the selected one and refreshes the adapter, whose rebinding then marks the
 * row and notifies the goods listener.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.view.View;

class PayGoodsClickListener implements  View.OnClickListener {

    final PayGoodsAdapter adapter;
    final int position;

    PayGoodsClickListener(PayGoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
