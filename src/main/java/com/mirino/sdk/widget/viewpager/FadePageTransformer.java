/*
 * Fades ViewPager pages by setting each page's alpha from its offset from the centre. A page is
 * fully opaque at position 0 and fully transparent one page width or more away.
 */
package com.mirino.sdk.widget.viewpager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {
    public FadePageTransformer() {
    }

    @SuppressLint({"NewApi"})
    @Override
    public void transformPage(View page, float position) {
        if(position < -1.0F) {
            page.setAlpha(0.0F);
        } else if(position < 0.0F) {
            // Alpha changes linearly on both sides. Position -0.25 gives alpha 0.75, and position
            // 0.25 in the next branch also gives 0.75.
            page.setAlpha(position + 1.0F);
        } else if(position < 1.0F) {
            page.setAlpha(1.0F - position);
        } else {
            page.setAlpha(0.0F);
        }

    }
}
