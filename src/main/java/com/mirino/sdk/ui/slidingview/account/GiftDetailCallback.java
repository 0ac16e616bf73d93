/*
 * Routes the gift-detail reply to GiftDetailFragment. A successful response fills the screen
 * through showDetail, while an unsuccessful response or a network failure puts the shared
 * emptyView into its error state.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.bean.GiftDetailEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

class GiftDetailCallback extends ResponseCallback<BaseResponse<GiftDetailEntity>> {
    final GiftDetailFragment fragment;

    GiftDetailCallback(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseResponse<GiftDetailEntity> response) {
        if (response.isSuccess()) {
            this.fragment.showDetail(response.getData());
        } else {
            this.fragment.emptyView.showError();
        }
    }

    @Override
    public void onFailure(final Exception e) {
        this.fragment.emptyView.showError();
    }
}
