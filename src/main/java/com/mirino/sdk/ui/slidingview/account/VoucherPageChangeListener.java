/*
 * Forwards each pager event to the owner's tab strip and drives page refresh. Scroll offsets hide
 * the fragment at the scrolled position, and the new state is stored before refreshCurrentPage
 * runs, so a selection made mid-swipe is shown only once the pager reaches idle.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.support.v4.view.ViewPager;

class VoucherPageChangeListener implements ViewPager.OnPageChangeListener {
    final VoucherFragment owner;
    VoucherPageChangeListener(VoucherFragment fragment) {
        super();
        owner = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        owner.tabStrip.onPageScrollStateChanged(state);
        owner.pageScrollState = state;
        this.owner.refreshCurrentPage(owner.viewPager.getCurrentItem());
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        owner.pagerAdapter.hideFragment(position);
    }
    @Override
    public void onPageSelected(int position) {
        owner.tabStrip.onPageSelected(position);
        owner.refreshCurrentPage(position);
    }
}
