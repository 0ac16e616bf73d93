package com.mirino.sdk.login;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoginPagerFragment outer;

    TabPageChangeListener(LoginPagerFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        outer.tabStrip.onPageScrolled(arg0, arg1, arg2);
        outer.pagerAdapter.hideFragment(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        outer.tabStrip.onPageSelected(arg0);
        outer.refreshCurrentPage(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        outer.tabStrip.onPageScrollStateChanged(position);
        outer.scrollState = position;
        outer.refreshCurrentPage(outer.viewPager.getCurrentItem());
    }
}
