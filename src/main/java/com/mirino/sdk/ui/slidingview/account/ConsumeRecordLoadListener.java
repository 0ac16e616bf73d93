/*
 * Links BSLoadListView's load-more event to ConsumeRecordFragment.loadData; with the refresh flag
 * cleared, BSPageBean.getPage returns the page after the last one, for example 2 after the first
 * load.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

/**
 * Load-more handler for ConsumeRecordFragment's list.
 */
class ConsumeRecordLoadListener implements BSLoadListView.IloadListener {

    final ConsumeRecordFragment owner;

    ConsumeRecordLoadListener(ConsumeRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad(View view) {
        // The refresh flag is cleared before the request, so the response is handled as a further
        // page, not a first load.
        owner.recordList.getBsPageBean().isRefresh = false;
        owner.loadData();
    }
}
