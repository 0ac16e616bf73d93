/*
 * Click handler for one tab. Clicking the tab that is already current reports a re-click to the
 * strip's tab click listener; any other click smoothly scrolls the pager to this tab.
 */
package com.mirino.sdk.widget.viewpager;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(final PagerSlidingTabStrip strip, final int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicking the current tab only sets the same item again.
        if(this.strip.pager.getCurrentItem() == this.position && this.strip.tabClickListener != null) {
            this.strip.tabClickListener.onTabClick(this.position);
        } else {
            this.strip.pager.setCurrentItem(this.position, true);
        }
    }
}
