package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

class GiftListLoadListener implements BSLoadListView.IloadListener {
    final GiftListFragment fragment;

    GiftListLoadListener(GiftListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onLoad(final View view) {
        this.fragment.listView.getBsPageBean().isRefresh = false;
        this.fragment.onRetry();
    }
}
