/*
 * Horizontal scrolling tab strip kept in step with a ViewPager. setViewPager stores the pager and
 * builds one tab view per adapter page through notifyDataSetChanged, addTextTab and addTabView. A
 * one-shot global layout listener then marks the pager's current page and scrolls to it. Page
 * callbacks update currentPosition and positionOffset: onDraw uses them to slide the indicator
 * between tabs, and scrollToChild uses them to keep the current tab in view. Tab clicks and double
 * taps go through helper listener classes, which call back into the pager or the registered tab
 * listeners.
 */
package com.mirino.sdk.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ScreenUtils;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int[] TEXT_ATTRS;
    private boolean allCaps;
    /**
     * checkedTextColor and textColorAlpha hold colour resource ids, not colour values. They are
     * resolved with getColor only when titles are recoloured.
     */
    private int checkedTextColor;
    private int dividerColor;
    private int dividerPadding;
    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorStrokeWidth;
    private Locale locale;
    /**
     * Number of tabs built by the last notifyDataSetChanged. While it is zero, onDraw and
     * scrollToChild do nothing.
     */
    private int pageCount;
    private Paint rectPaint;
    private Paint strokePaint;
    OnTabClickListener tabClickListener;
    OnTabDoubleTapListener tabDoubleTapListener;
    private TabViewProvider tabViewProvider;
    private int tabPaddingLeftRight;
    private LinearLayout tabsContainer;
    /**
     * Index of the tab the indicator starts from. It is package-visible so the layout listener can
     * set it.
     */
    int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next tab, taken from the
     * last onPageScrolled.
     */
    private float positionOffset;
    ViewPager pager;
    /**
     * Pixels kept visible to the left of the current tab when scrolling. The constructor starts
     * from 52 dp; setScrollOffset takes pixels directly.
     */
    private int scrollOffset;
    private int textColorAlpha;
    private int underlineColor;
    private int underlineHeight;
    /**
     * One LayoutParams instance is shared by all tabs. Its width of 0 with weight 1 makes the tabs
     * split the container width equally.
     */
    private LinearLayout.LayoutParams tabLayoutParams;
    /**
     * Last scroll x applied, so that scrollTo can be skipped when the target is unchanged.
     */
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.currentPosition = 0;
        this.positionOffset = 0.0F;
        this.indicatorColor = -16741393;
        this.underlineColor = Color.WHITE;
        this.dividerColor = Color.WHITE;
        this.checkedTextColor = ResourceUtils.getColorId(this.getContext(), "text_color_normal");
        this.textColorAlpha = ResourceUtils.getColorId(this.getContext(), "alpha_70_white");
        this.allCaps = true;
        this.scrollOffset = 52;
        this.indicatorHeight = 3;
        this.underlineHeight = 0;
        this.dividerPadding = 3;
        this.tabPaddingLeftRight = 8;
        this.indicatorStrokeWidth = 2;
        this.lastScrollX = 0;
        this.tabClickListener = null;
        this.tabDoubleTapListener = null;
        this.tabViewProvider = null;
        // Fill viewport stretches the tab container to the strip's width so the weighted tabs span
        // it. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // underline and indicator are drawn there.
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(this.tabsContainer);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Most defaults above are dp values converted once here with the display density. For
        // example, scrollOffset 52 at density 2.0 becomes 104 px; later setters take pixels.
        this.scrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, dm);
        this.indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, dm);
        this.underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.underlineHeight, dm);
        this.dividerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, dm);
        this.tabPaddingLeftRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPaddingLeftRight, dm);
        this.indicatorStrokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorStrokeWidth, dm);
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.indicatorStrokeWidth);
        this.tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        if(this.locale == null) {
            this.locale = this.getResources().getConfiguration().locale;
        }

    }

    /**
     * A custom tab without tab_title_label keeps its own text colour, as addTextTab keeps its text.
     */
    final void setChooseTabViewTextColor(int position) {
        int i = 0;

        for(int count = this.tabsContainer.getChildCount(); i < count; ++i) {
            View view = this.tabsContainer.getChildAt(i);
            TextView titleTextView = view.findViewById(ResourceUtils.getIdId(this.getContext(), "tab_title_label"));
            if(titleTextView == null) {
                continue;
            }
            if(i == position) {
                // Selected tab: the checked colour, opaque white unless set.
                titleTextView.setTextColor(this.getResources().getColor(this.checkedTextColor));
            } else {
                // unselected tabs use translucent white
                titleTextView.setTextColor(this.getResources().getColor(this.textColorAlpha));
            }
        }

    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in layout-editor preview or before any tabs exist, because the tab
        // lookups below need real child views.
        if(!this.isInEditMode() && this.pageCount != 0) {
            int height = this.getHeight();
            this.rectPaint.setColor(this.underlineColor);
            // The underline spans the whole tab container along the bottom edge. It is painted
            // first, so the indicator covers it.
            canvas.drawRect(0.0F, height - this.underlineHeight, this.tabsContainer.getWidth(), height, this.rectPaint);
            this.rectPaint.setColor(this.indicatorColor);
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // while scrolling, move the indicator between the current and the next tab
            if(this.positionOffset > 0.0F && this.currentPosition < this.pageCount - 1) {
                // Reached only when a next tab exists. On the last tab, or with offset 0, the
                // indicator stays exactly over the current tab.
                View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                float nextTabLeft = nextTab.getLeft();
                float nextTabRight = nextTab.getRight();
                // The blend is linear in positionOffset. With the current tab spanning 0 to 100,
                // the next spanning 100 to 200 and offset 0.25, the indicator runs from 25 to 125.
                lineLeft = this.positionOffset * nextTabLeft + (1.0F - this.positionOffset) * lineLeft;
                lineRight = this.positionOffset * nextTabRight + (1.0F - this.positionOffset) * lineRight;
            }

            // The indicator fills the bottom indicatorHeight pixels, using the indicator colour
            // set before the interpolation.
            canvas.drawRect(lineLeft, height - this.indicatorHeight, lineRight, height, this.rectPaint);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager settles, the strip snaps its scroll to the pager's current page with no
        // partial offset. This removes any drift left by the last onPageScrolled.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            this.scrollToChild(this.pager.getCurrentItem(), 0);
        }

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Stores position and offset for onDraw, then scrolls in proportion to the drag. For
        // example, offset 0.5 on a 200 px tab scrolls 100 px past that tab's left edge.
        this.currentPosition = position;
        this.positionOffset = offset;
        this.scrollToChild(position, (int)(offset * this.tabsContainer.getChildAt(position).getWidth()));
        this.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection changes only the title colours; the indicator's position comes from
        // onPageScrolled.
        this.setChooseTabViewTextColor(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast needs a state produced by onSaveInstanceState below; any other Parcelable
        // throws ClassCastException.
        PagerSlidingTabStrip.SavedState savedState = (PagerSlidingTabStrip.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.currentPosition;
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PagerSlidingTabStrip.SavedState savedState = new PagerSlidingTabStrip.SavedState(superState);
        savedState.currentPosition = this.currentPosition;
        return savedState;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Takes a colour resource id, not a colour. invalidate only redraws, so titles pick up the new
     * colour the next time setChooseTabViewTextColor runs.
     */
    public void setCheckedTextColorResource(int colorId) {
        this.checkedTextColor = colorId;
        this.invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        this.invalidate();
    }

    public void setDividerColorResource(int dividerColorResource) {
        this.dividerColor = this.getResources().getColor(dividerColorResource);
        this.invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        this.invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        this.invalidate();
    }

    /**
     * The provider is read only while tabs are built. Set it before setViewPager, or call
     * notifyDataSetChanged again afterwards.
     */
    public void setTabViewProvider(TabViewProvider provider) {
        this.tabViewProvider = provider;
    }

    /**
     * The helper listener classes read the tab listeners at event time, so these can be set before
     * or after the tabs exist.
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setOnTabDoubleTapListener(OnTabDoubleTapListener tabDoubleTapListener) {
        this.tabDoubleTapListener = tabDoubleTapListener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        this.invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        this.invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        this.invalidate();
    }

    /**
     * The adapter must be set on the pager first, or this throws before any tab is built. This
     * method does not add the strip as a page change listener, so its page callbacks run only once
     * the caller registers it with the pager.
     */
    public void setViewPager(ViewPager viewpager) {
        this.pager = viewpager;
        if(viewpager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds every tab from the adapter and discards the old tab views with their listeners.
     * Each page title must be non-null, because toString is called on it. Each call adds a fresh
     * one-shot layout listener, which syncs the current page once the new tabs are laid out.
     */
    public void notifyDataSetChanged() {
        this.tabsContainer.removeAllViews();
        this.pageCount = this.pager.getAdapter().getCount();

        for(int i = 0; i < this.pageCount; ++i) {
            this.addTextTab(i, this.pager.getAdapter().getPageTitle(i).toString());
        }

        this.getViewTreeObserver().addOnGlobalLayoutListener(new TabStripGlobalLayoutListener(this));
    }

    /**
     * Chooses the tab view in this order: the provider's layout id if nonzero, then the provider's
     * createTabView. The default layout is used when there is no provider or the provider yields
     * no view.
     */
    private void addTextTab(final int position, String title) {
        View tabContentView = null;
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        boolean scaleTitleForSmallDensity = false;
        if(this.tabViewProvider != null) {
            int tabLayoutId = this.tabViewProvider.getTabLayoutId(position);
            if(tabLayoutId != 0) {
                tabContentView = inflater.inflate(tabLayoutId, null);
            } else {
                tabContentView = this.tabViewProvider.createTabView(inflater, position);
            }

            scaleTitleForSmallDensity = this.tabViewProvider.shouldScaleTitle();
        }

        if(tabContentView == null) {
            tabContentView = inflater.inflate(ResourceUtils.getLayoutId(this.getContext(),"bssdk_tab_layout_main"), null);
        }

        TextView titleView = tabContentView.findViewById(ResourceUtils.getIdId(this.getContext(),"tab_title_label"));
        // The smaller 15 sp title is used only when the provider asks for it and screen density is
        // at most 1.5. At density 2.0, for example, the title is always 16 sp.
        if(ScreenUtils.density <= 1.5D && scaleTitleForSmallDensity) {
            scaleTitleForSmallDensity = true;
        } else {
            scaleTitleForSmallDensity = false;
        }

        // A view without a tab_title_label child gets no title text and no text size.
        if(titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.spToPx(scaleTitleForSmallDensity ? 15.0F : 16.0F));
            titleView.setText(title);
        }

        this.addTabView(position, tabContentView);
    }

    /**
     * Each tab gets its own GestureDetector, fed by a touch listener, so that a double tap can
     * reach the double-tap callback alongside the plain click listener.
     */
    private void attachGestureDetector(final int position, View view) {
        GestureDetector gestureDetector = new GestureDetector(this.getContext(), new TabGestureListener(this,position));
        view.setOnTouchListener(new TabTouchListener(this,gestureDetector));
    }

    /**
     * Tabs are inserted at their position index, so calls must arrive in order 0 to n-1, as
     * notifyDataSetChanged makes them. Every tab gets the same horizontal padding.
     */
    private void addTabView(final int position, View view) {
        view.setFocusable(true);
        view.setOnClickListener(new TabClickListener(this,position));
        this.attachGestureDetector(position, view);
        view.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
        this.tabsContainer.addView(view, position, this.tabLayoutParams);
    }

    /**
     * Scrolls so that the tab at position, advanced by offset pixels, sits scrollOffset px from
     * the left edge. The first tab at offset 0 stays flush at scroll 0. For example, scrollOffset
     * 104, tab left 600 and offset 0 give 496.
     */
    private void scrollToChild(int position, int offset) {
        if(this.pageCount != 0) {
            int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset - 0;
            if(position > 0 || offset > 0) {
                newScrollX -= this.scrollOffset;
            }

            // Skips scrollTo when the target is unchanged, which often happens while
            // onPageScrolled fires repeatedly.
            if(newScrollX != this.lastScrollX) {
                this.lastScrollX = newScrollX;
                this.scrollTo(newScrollX, 0);
            }

        }
    }

    public boolean isAllCaps() {
        return this.allCaps;
    }

    static {
        TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    }

    public interface OnTabDoubleTapListener {
        void onTabDoubleTap(int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The default hooks do nothing. A layout id of 0 and a null view fall through to the built-in
     * tab layout, and titles are not scaled. Subclasses may override any of the three hooks.
     */
    public static class TabViewProvider {
        public TabViewProvider() {
        }

        public int getTabLayoutId(int position) {
            return 0;
        }

        public View createTabView(LayoutInflater inflater, int position) {
            return null;
        }

        public boolean shouldScaleTitle() {
            return false;
        }
    }

    static class TabStripGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final PagerSlidingTabStrip strip;

        TabStripGlobalLayoutListener(PagerSlidingTabStrip strip) {
            this.strip = strip;
        }

        /**
         * Runs once after the tabs are laid out: marks and scrolls to the pager's current page.
         */
        @Override
        public void onGlobalLayout() {
            // Removing itself first makes the listener one-shot. Otherwise it would rerun on every
            // later layout and pull the strip back to the pager's page.
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            strip.currentPosition = strip.pager.getCurrentItem();
            strip.setChooseTabViewTextColor(strip.currentPosition);
            strip.scrollToChild(strip.currentPosition, 0);
        }
    }

    /**
     * Rebuilds a SavedState from a Parcel for the framework, using the private Parcel constructor.
     */
    static class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {
        @Override
        public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
            return new PagerSlidingTabStrip.SavedState(in);
        }

        @Override
        public PagerSlidingTabStrip.SavedState[] newArray(int size) {
            return new PagerSlidingTabStrip.SavedState[size];
        }
    }

    /**
     * Carries currentPosition alongside the scroll view's own state. writeToParcel and the Parcel
     * constructor must keep the same order: superclass state first, then the int.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        public static final Parcelable.Creator<PagerSlidingTabStrip.SavedState> CREATOR = new SavedStateCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentPosition = in.readInt();
        }
    }
}
