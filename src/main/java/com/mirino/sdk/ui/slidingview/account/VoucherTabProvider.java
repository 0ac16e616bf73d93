/*
 * Supplies the tab layout for the voucher tab strip: every position gets the same
 * bssdk_tab_layout_main layout, looked up through the owner's activity, and titles are set to
 * scale.
 */
package com.mirino.sdk.ui.slidingview.account;

import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.viewpager.PagerSlidingTabStrip;

class VoucherTabProvider extends PagerSlidingTabStrip.TabViewProvider {
    final VoucherFragment owner;
    VoucherTabProvider(VoucherFragment fragment) {
        super();
        owner = fragment;
    }
    @Override
    public int getTabLayoutId(int position) {
        return ResourceUtils.getLayoutId(owner.activity, "bssdk_tab_layout_main");
    }
    @Override
    public boolean shouldScaleTitle() {
        return true;
    }
}
