/*
 * Opens PayRecordFragment for a tapped order, built from the order's game id and pay time, through
 * the owner's switchFragment with the container named fl_slidingview_parent.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.ui.slidingview.adapter.OrderAdapter;

class ConsumeRecordItemListener implements OrderAdapter.OnOrderClickListener {
    final ConsumeRecordFragment owner;
    ConsumeRecordItemListener(ConsumeRecordFragment fragment) {
        owner=fragment;
    }
    @Override
    public void onOrderClick(View view, String gameId, String payTime) {
        owner.switchFragment(owner, PayRecordFragment.newInstance(gameId, payTime), "fl_slidingview_parent");
    }
}
