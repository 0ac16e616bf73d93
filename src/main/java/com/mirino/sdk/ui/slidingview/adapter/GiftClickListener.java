/*
 * Forwards a click on one gift row to the adapter's listener together with that row's gift, doing
 * nothing when no listener is set.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.view.View;

import com.mirino.sdk.bean.GiftListEntity;

class GiftClickListener implements android.view.View.OnClickListener {

    final GiftListAdapter adapter;
    final GiftListEntity.DataBean gift;

    GiftClickListener(GiftListAdapter adapter, GiftListEntity.DataBean gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onItemClick(v, gift);
        }
    }
}
