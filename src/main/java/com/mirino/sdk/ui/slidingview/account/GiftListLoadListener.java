/*
 * Handles load-more on the gift list: it clears isRefresh so that GiftListCallback appends rather
 * than replaces, then calls loadData for the page bean's page.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.widget.customview.BSLoadListView;

class GiftListLoadListener implements BSLoadListView.IloadListener {
    final GiftListFragment fragment;

    GiftListLoadListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(final View view) {
        this.fragment.listView.getBsPageBean().isRefresh = false;
        this.fragment.loadData();
    }
}
