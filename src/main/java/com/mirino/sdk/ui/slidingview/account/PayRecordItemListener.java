package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.ui.slidingview.adapter.OrderAdapter;

class PayRecordItemListener implements OrderAdapter.OnOrderClickListener {
    final PayRecordFragment2 owner;
    PayRecordItemListener(PayRecordFragment2 fragment) {
        owner=fragment;
    }
    @Override
    public void onOrderClick(View view, String orderId, String gameName) {
        PayRecordFragment2 fragment = owner;

        fragment.switchFragment(fragment.self, PayRecordFragment.newInstance(orderId, gameName), "fl_slidingview_parent");
    }
}
