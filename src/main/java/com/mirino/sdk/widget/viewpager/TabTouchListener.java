/*
 * Touch listener that passes every touch event on a tab to that tab's GestureDetector.
 */
package com.mirino.sdk.widget.viewpager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {
    final PagerSlidingTabStrip strip;
    final GestureDetector detector;

    TabTouchListener(final PagerSlidingTabStrip strip, final GestureDetector detector) {
        this.strip = strip;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When the detector returns true, the event is consumed, and the view's own click handling
        // does not see it.
        return this.detector.onTouchEvent(event);
    }
}
