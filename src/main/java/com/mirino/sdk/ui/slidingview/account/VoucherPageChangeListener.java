package com.mirino.sdk.ui.slidingview.account;

import android.support.v4.view.ViewPager;

import com.mirino.sdk.widget.viewpager.PagerSlidingTabStrip;

class VoucherPageChangeListener implements ViewPager.OnPageChangeListener {
    final VoucherFragment owner;
    VoucherPageChangeListener(VoucherFragment fragment) {
        super();
        owner = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        PagerSlidingTabStrip tabStrip = owner.tabStrip;
        tabStrip.onPageScrollStateChanged(state);
        owner.pageScrollState = state;
        this.owner.refreshCurrentPage(owner.viewPager.getCurrentItem());
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerSlidingTabStrip tabStrip = owner.tabStrip;
        tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        owner.pagerAdapter.hideFragment(position);
    }
    @Override
    public void onPageSelected(int position) {
        owner.tabStrip.onPageSelected(position);
        owner.refreshCurrentPage(position);
    }
}
