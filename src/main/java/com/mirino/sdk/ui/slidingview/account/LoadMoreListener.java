/*
 * Load-more hook for the voucher list: it clears isRefresh on the list's page bean before calling
 * the owner's loadData, so loadData runs with the refresh flag off.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

class LoadMoreListener implements BSLoadListView.IloadListener {
    final UserVoucherFragment owner;
    LoadMoreListener(UserVoucherFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onLoad(View view) {
        owner.listView.getBsPageBean().isRefresh = false;
        owner.loadData();
    }
}
