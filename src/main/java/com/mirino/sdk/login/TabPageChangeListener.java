package com.mirino.sdk.login;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoginPagerFragment outer;

    TabPageChangeListener(LoginPagerFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        outer.tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        outer.pagerAdapter.hideFragment(position);
    }

    @Override
    public void onPageSelected(int position) {
        outer.tabStrip.onPageSelected(position);
        outer.refreshCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        outer.tabStrip.onPageScrollStateChanged(state);
        outer.scrollState = state;
        outer.refreshCurrentPage(outer.viewPager.getCurrentItem());
    }
}
