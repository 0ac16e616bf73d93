package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.ui.slidingview.adapter.OrderAdapter;

class PayRecordItemListener implements OrderAdapter.OnOrderClickListener {
    final PayRecordFragment2 owner;
    PayRecordItemListener(PayRecordFragment2 fragment) {
        owner=fragment;
    }
    @Override
    public void onOrderClick(View view, String gameId, String payTime) {
        owner.switchFragment(owner.self, PayRecordFragment.newInstance(gameId, payTime), "fl_slidingview_parent");
    }
}
