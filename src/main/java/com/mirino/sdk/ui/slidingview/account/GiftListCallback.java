/*
 * Applies one page of gifts to GiftListFragment. A null or unsuccessful response shows the error
 * view and calls loadComplete. Otherwise the first page replaces the adapter's gifts and later
 * pages are appended, and then the page counts decide whether more may load.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.GiftListEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

class GiftListCallback extends ResponseCallback<BaseResponse<GiftListEntity>> {
    final GiftListFragment fragment;

    GiftListCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseResponse<GiftListEntity> response) {
        if (response == null || !response.isSuccess()) {
            this.fragment.emptyView.showError();
            this.fragment.listView.loadComplete();
            return;
        }
        // the first page replaces the list, later pages are appended
        if (this.fragment.listView.getBsPageBean().isRefresh) {
            if (response.getData().data == null || response.getData().data.isEmpty()) {
                this.fragment.emptyView.showError();
                // Returning here leaves emptyView in its error state and skips the end-of-list
                // checks below.
                return;
            }
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.VISIBLE);
            this.fragment.adapter.setGifts(response.getData().data);
        } else {
            this.fragment.listView.loadComplete();
            this.fragment.adapter.addGifts(response.getData().data);
        }
        // Example with totalPage 3: reaching currentPage 3 calls loadFinish, while currentPage 2
        // calls neither method, so more can load. A totalPage of 1 skips this check and goes to
        // loadFinishNoHaveText below.
        if (response.getData().currentPage == response.getData().totalPage && response.getData().totalPage != 1) {
            this.fragment.listView.loadFinish();
        }
        if (response.getData().totalPage == 1) {
            this.fragment.listView.loadFinishNoHaveText();
        }
    }

    @Override
    public void onFailure(final Exception e) {
        this.fragment.emptyView.showError();
        this.fragment.listView.loadComplete();
    }
}
