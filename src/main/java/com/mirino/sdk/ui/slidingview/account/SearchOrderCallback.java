/*
 * Fills PayRecordFragment's list from an order search reply, which comes as a plain list of
 * SearchOrderEntity with no page counts. Each entity is copied field by field into a new
 * RechargeOrderListEntity.DataBean so the adapter that shows recharge records can show search hits
 * too. The list's BSPageBean refresh flag decides whether the converted rows replace or extend the
 * adapter's items, and every successful page ends with loadFinishNoHaveText.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.RechargeOrderListEntity;
import com.mirino.sdk.bean.SearchOrderEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills PayRecordFragment's list from the order search, turning each SearchOrderEntity into a
 * DataBean.
 */
class SearchOrderCallback extends ResponseCallback<BaseResponse<List<SearchOrderEntity>>> {
    final PayRecordFragment fragment;

    SearchOrderCallback(PayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<List<SearchOrderEntity>> response) {

        // Unlike RechargeRecordCallback, there is no currentPage or totalPage to compare here, so
        // the end state is set the same way after every successful page.
        if (response.isSuccess()) {
            // first page replaces the list, later pages are appended
            if (fragment.recordList.getBsPageBean().isRefresh) {
                // An empty or null first page shows the error view and stops; list visibility is
                // left as it was.
                if (response.getData() == null || response.getData().isEmpty()) {
                    fragment.emptyView.showError();
                    return;
                }
                // Show the list only once the first page has rows.
                fragment.emptyView.setVisibility(View.GONE);
                fragment.recordList.setVisibility(View.VISIBLE);
                // Field names differ between the two beans: payTypeDesc feeds payTypeText and the
                // snake_case fields feed their camelCase or same-named counterparts. A field added
                // to SearchOrderEntity shows nothing until it is copied here and in the later-page
                // loop below.
                List<RechargeOrderListEntity.DataBean> orders = new ArrayList<>();
                for (SearchOrderEntity entity : response.getData()) {
                    RechargeOrderListEntity.DataBean dataBean = new RechargeOrderListEntity.DataBean();
                    dataBean.orderNo = entity.order_no;
                    dataBean.payTime = entity.pay_time;
                    dataBean.payType = entity.pay_type;
                    dataBean.order_amount = entity.order_amount;
                    dataBean.real_amount = entity.real_amount;
                    dataBean.payTypeText = entity.payTypeDesc;
                    dataBean.gameName = entity.game_name;
                    orders.add(dataBean);
                }
                fragment.adapter.setItems(orders);
            } else {
                // Entries from a later page are appended to those already shown.
                List<RechargeOrderListEntity.DataBean> orders = new ArrayList<>();
                // a later page may come back empty (null)
                for (SearchOrderEntity entity : response.getData() == null
                        ? new ArrayList<SearchOrderEntity>() : response.getData()) {
                    // This loop must stay in step with the first-page loop above; the two differ
                    // only in how a null reply is handled.
                    RechargeOrderListEntity.DataBean dataBean = new RechargeOrderListEntity.DataBean();
                    dataBean.orderNo = entity.order_no;
                    dataBean.payTime = entity.pay_time;
                    dataBean.payType = entity.pay_type;
                    dataBean.order_amount = entity.order_amount;
                    dataBean.real_amount = entity.real_amount;
                    dataBean.payTypeText = entity.payTypeDesc;
                    dataBean.gameName = entity.game_name;
                    orders.add(dataBean);
                }
                // Unlike the first-page path, loadComplete runs here before the rows are appended,
                // even when the page came back empty.
                fragment.recordList.loadComplete();
                fragment.adapter.addItems(orders);
            }
            // Runs after every successful page, first or later.
            fragment.recordList.loadFinishNoHaveText();
        } else {
            // A failed response shows the error view for any page and ends the pending load.
            fragment.emptyView.showError();
            // The adapter keeps its rows on a rejected reply; only the error view and the pending
            // load change.
            fragment.recordList.loadComplete();
        }
    }

    @Override
    public void onFailure(Exception error) {
        // Errors shown here cover later pages as well as the first; the pending load ends.
        fragment.emptyView.showError();
        fragment.recordList.loadComplete();
    }
}
