package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

/**
 * Load-more handler for PayRecordFragment2's list.
 */
class PayRecordLoadListener implements BSLoadListView.IloadListener {

    final PayRecordFragment2 owner;

    PayRecordLoadListener(PayRecordFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad(View view) {
        // The refresh flag is cleared before the request, so the response is handled as a further
        // page, not a first load.
        owner.recordList.getBsPageBean().isRefresh = false;
        owner.onRetry();
    }
}
