/*
 * Horizontal dotted divider that draws a row of small filled circles along its vertical centre.
 * init converts the sizes from dp to pixels once and truncates them to whole pixels: a 1dp dot
 * radius, 6dp between dot centres and a fixed 2dp height. onMeasure forces that height, and onDraw
 * repeats the dot across the measured width.
 */
package com.mirino.sdk.widget.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class PointDividerView extends View {

    private Paint mPaint;
    private int mColor = 0xFF171D3C;
    private float maxHeight;
    private float dividerWidth;
    private float radius;

    public PointDividerView(Context context) {
        super(context);
        init(context, null);
    }
    public PointDividerView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public PointDividerView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    protected void init(Context context, @Nullable AttributeSet attrs) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // At a display density of 3.0 this gives a height of 6px, a spacing of 18px and a radius
        // of 3px.
        maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2f,displayMetrics);
        dividerWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6f,displayMetrics);
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1f,displayMetrics);

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        int centerY = this.getMeasuredHeight()/2;
        int totalWidth = this.getMeasuredWidth();
        // The first centre sits one radius in, so that dot is not clipped at the left edge; with a
        // width of 60px, a radius of 3 and a step of 18, the centres fall at 3, 21, 39 and 57.
        for (float i = radius; i < totalWidth; i += dividerWidth) {
            canvas.drawCircle(i, centerY, radius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always replaced by the 2dp value, whatever height the parent allows.
        setMeasuredDimension(widthMeasureSpec, (int) maxHeight);
    }

}
