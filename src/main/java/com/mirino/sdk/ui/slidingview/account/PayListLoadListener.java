package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

/**
 * Requests the next page of pay records when the list reaches its end.
 */
class PayListLoadListener implements BSLoadListView.IloadListener {
    final PayRecordFragment fragment;

    PayListLoadListener(PayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(View view) {
        // isRefresh false makes SearchOrderCallback append this page instead of replacing the list.
        fragment.recordList.getBsPageBean().isRefresh = false;
        fragment.loadData();
    }
}
