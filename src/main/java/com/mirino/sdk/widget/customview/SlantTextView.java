/*
 * Draws TextView's own content on a canvas rotated about the view's centre, so measurement and
 * layout stay those of an unrotated TextView.
 */
package com.mirino.sdk.widget.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn slanted 45 degrees up, as a corner label.
 */
public class SlantTextView extends TextView {
    /**
     * Negative is counter-clockwise on an Android canvas, which tilts the text upward from left to
     * right.
     */
    private static final float SLANT_DEGREES = -45f;

    public SlantTextView(Context context) {
        super(context);
    }

    public SlantTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlantTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so it does not carry over to later drawing on the
        // same canvas.
        canvas.save();
        canvas.rotate(SLANT_DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
