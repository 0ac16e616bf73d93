/*
 * Applies an order list page to ConsumeRecordFragment by writing straight into the fragment's
 * package-visible list, empty view and adapter. The list's BSPageBean refresh flag tells a first
 * load from a load-more, and the page counts in the reply pick the list's end state.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.OrderListEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

class ConsumeRecordCallback extends ResponseCallback<BaseResponse<OrderListEntity>> {
    final ConsumeRecordFragment owner;
    ConsumeRecordCallback(ConsumeRecordFragment fragment) {
        super();
        this.owner = fragment;
    }
    @Override
    public void onFailure(Exception e) {
        owner.emptyView.showError();
        owner.recordList.loadComplete();
    }
    @Override
    public void onSuccess(BaseResponse<OrderListEntity> response) {
        
        if (response.isSuccess()) {
            if (owner.recordList.getBsPageBean().isRefresh) {
                // An empty first page shows the error view and returns before loadComplete or the
                // last-page checks run, so the list stays hidden.
                if(response.getData().data==null || response.getData().data.isEmpty()) {
                    owner.emptyView.showError();
                    return;
                }
                owner.emptyView.setVisibility(View.GONE);
                owner.recordList.setVisibility(View.VISIBLE);
                owner.adapter.setItems(response.getData().data);

            } else {
                owner.recordList.loadComplete();
                owner.adapter.addItems(response.getData().data);
            }
            // Example: page 3 of 3 calls loadFinish; a single page, 1 of 1, skips it and gets
            // loadFinishNoHaveText below instead; page 1 of 3 gets neither, so more pages can
            // still load.
            if( response.getData().currentPage ==   response.getData().totalPage && response.getData().totalPage !=1){
                owner.recordList.loadFinish();
            }
            if(response.getData().totalPage ==1){
                owner.recordList.loadFinishNoHaveText();
            }
        } else {
            owner.emptyView.showError();
            owner.recordList.loadComplete();
        }
    }
}
