/*
 * Forwards a tap on an order row to the adapter's registered OnOrderClickListener, passing the
 * game_id and pay_time of the item captured at bind time; with no listener set, the tap is
 * ignored.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.view.View;

import com.mirino.sdk.bean.OrderListEntity;

class OrderClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final OrderListEntity.DataBean bean;

    OrderClickListener(OrderAdapter orderAdapter, OrderListEntity.DataBean dataBean) {
        adapter = orderAdapter;
        bean = dataBean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onOrderClick(v, bean.game_id, bean.pay_time);
        }
    }
}
