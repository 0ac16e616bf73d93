/*
 * Gesture callbacks for one tab that forward a double tap, with the tab's position, to the strip's
 * double-tap listener.
 */
package com.mirino.sdk.widget.viewpager;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabGestureListener(final PagerSlidingTabStrip strip, final int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if(this.strip.tabDoubleTapListener != null) {
            this.strip.tabDoubleTapListener.onTabDoubleTap(this.position);
        }

        // Returns true even when no listener is set, so the double tap is treated as handled.
        return true;
    }
}
