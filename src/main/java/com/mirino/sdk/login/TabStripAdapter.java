package com.mirino.sdk.login;

import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.viewpager.PagerSlidingTabStrip;

class TabStripAdapter extends PagerSlidingTabStrip.TabViewProvider {

    final LoginPagerFragment outer;

    TabStripAdapter(LoginPagerFragment outer) {
        this.outer = outer;
    }

    @Override
    public int getTabLayoutId(int position) {
        return ResourceUtils.getLayoutId(outer.activity, "bssdk_tab_layout_main");
    }

    @Override
    public boolean shouldScaleTitle() {
        return true;
    }
}
