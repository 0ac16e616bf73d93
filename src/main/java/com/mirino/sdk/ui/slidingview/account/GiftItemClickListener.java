/*
 * When a gift row is tapped, asks the list fragment to switch to a GiftDetailFragment built from
 * that row's bean, with an empty source, in the container named fl_slidingview_parent.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.view.View;

import com.mirino.sdk.bean.GiftListEntity;
import com.mirino.sdk.ui.slidingview.adapter.GiftListAdapter;

class GiftItemClickListener implements GiftListAdapter.OnGiftClickListener {
    final GiftListFragment fragment;

    GiftItemClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final View view, final GiftListEntity.DataBean data) {
        this.fragment.switchFragment(this.fragment, GiftDetailFragment.newInstance(data, ""), "fl_slidingview_parent");
    }
}
