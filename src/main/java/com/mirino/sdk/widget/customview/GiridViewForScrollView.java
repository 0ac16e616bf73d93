/*
 * GridView that measures itself at its full content height, so inside a scrolling parent it shows
 * every row instead of scrolling by itself.
 */
package com.mirino.sdk.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GiridViewForScrollView extends GridView {

    public GiridViewForScrollView(Context context) {
        this(context, null);
    }
    public GiridViewForScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GiridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 按最大高度测量，使GridView嵌在ScrollView中时显示全部内容
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // fit; AT_MOST with this large bound lets the grid take all the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
