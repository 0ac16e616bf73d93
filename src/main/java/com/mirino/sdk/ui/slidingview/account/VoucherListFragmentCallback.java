/*
 * Handles a voucher page for UserVoucherListFragment. A successful first page with items replaces
 * the TicketAdapter's contents and reveals the list, while an empty one shows the error view. A
 * successful later page calls loadComplete and is appended. Failures of either kind show the error
 * view and call loadComplete.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.text.TextUtils;
import android.view.View;

import com.mirino.sdk.bean.TicketsEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

class VoucherListFragmentCallback extends ResponseCallback<BaseResponse<TicketsEntity>> {
    final UserVoucherListFragment fragment;

    VoucherListFragmentCallback(UserVoucherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseResponse<TicketsEntity> response) {
        if (response.isSuccess()) {
            // the first page replaces the list, later pages are appended
            if (this.fragment.listView.getBsPageBean().isRefresh) {
                // An empty first page returns early, which keeps the list hidden and skips the
                // end-of-list checks.
                if (response.getData().data == null || response.getData().data.isEmpty()) {
                    this.fragment.emptyView.showError();
                    return;
                }
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.listView.setVisibility(View.VISIBLE);
                this.fragment.adapter.setItems(response.getData().data);
            } else {
                this.fragment.listView.loadComplete();
                this.fragment.adapter.addItems(response.getData().data);
            }
            // The page counts are strings compared by TextUtils.equals, which treats two nulls as
            // equal. For example, currentPage "4" with totalPage "4" calls loadFinish, and a
            // totalPage of "1" takes the branch below.
            if (TextUtils.equals(response.getData().currentPage, response.getData().totalPage) && !TextUtils.equals("1", response.getData().totalPage)) {
                this.fragment.listView.loadFinish();
            }
            if (TextUtils.equals("1", response.getData().totalPage)) {
                this.fragment.listView.loadFinishNoHaveText();
                return;
            }
            return;
        }
        this.fragment.emptyView.showError();
        this.fragment.listView.loadComplete();
    }

    @Override
    public void onFailure(final Exception e) {
        this.fragment.emptyView.showError();
        this.fragment.listView.loadComplete();
    }
}
