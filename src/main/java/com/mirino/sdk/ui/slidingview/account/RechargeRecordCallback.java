/*
 * Applies a recharge order page to PayRecordFragment the same way ConsumeRecordCallback does for
 * consumption records: the list's BSPageBean refresh flag decides whether the adapter's items are
 * replaced or extended, and the page counts in the reply decide which end state the list shows.
 * Both failure paths leave the rows already shown in the adapter.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.RechargeOrderListEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

/**
 * 充值记录界面回调
 */
class RechargeRecordCallback extends ResponseCallback<BaseResponse<RechargeOrderListEntity>> {

    /**
     * The fragment whose list, empty view and adapter this callback updates; its fields are
     * touched directly on every response.
     */
    final PayRecordFragment fragment;

    RechargeRecordCallback(PayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<RechargeOrderListEntity> httpResponse) {
        if (httpResponse.isSuccess()) {
            // The refresh flag picks the path: a first load replaces the adapter items, a later
            // page appends them.
            if (fragment.recordList.getBsPageBean().isRefresh) {
                // An empty first page shows the error view and returns before the last-page checks
                // below.
                if (httpResponse.getData().data == null || httpResponse.getData().data.isEmpty()) {
                    fragment.emptyView.showError();
                    return;
                }

                fragment.emptyView.setVisibility(View.GONE);
                fragment.recordList.setVisibility(View.VISIBLE);

                fragment.adapter.setItems(httpResponse.getData().data);
            } else {
                // loadComplete is called only on the load-more path; a first load instead swaps
                // the empty view for the list.
                fragment.recordList.loadComplete();
                fragment.adapter.addItems(httpResponse.getData().data);
            }


            // Marks the end of the list once the last page is reached, but only when there is more
            // than one page.
            if (httpResponse.getData().currentPage == httpResponse.getData().totalPage && httpResponse.getData().totalPage != 1) {
                // Example: page 2 of 2 calls loadFinish; page 1 of 3 calls neither end state, so
                // further loads stay possible.
                fragment.recordList.loadFinish();
            }
            // A single page gets its own end state instead of the one above.
            if (httpResponse.getData().totalPage == 1) {
                fragment.recordList.loadFinishNoHaveText();
            }
        } else {
            // Server rejection and transport failure are handled the same way: error view shown,
            // load state cleared.
            fragment.emptyView.showError();
            fragment.recordList.loadComplete();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // The adapter is not touched here, so rows from earlier pages stay in it.
        fragment.emptyView.showError();
        fragment.recordList.loadComplete();
    }
}
