/*
 * Abstract fragment pager adapter that pairs a fixed-size array of tab fragments with a ViewPager
 * and forwards tab strip events to them. Tab clicks and double taps are routed by position to the
 * matching fragment, and showFragment and hideFragment relay visibility. showFragment also records
 * the new current index, so the previously current fragment is told it was unselected. Subclasses
 * supply the page count, titles and fragment count; every slot of the fragments array starts out
 * null.
 */
package com.mirino.sdk.widget.viewpager;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.base.BaseFragmentPagerAdapter;
import com.mirino.sdk.login.BaseTabFragment;

public abstract class TabFragmentAdapter extends BaseFragmentPagerAdapter implements BaseTabFragment.ChildEventHandler, PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.OnTabDoubleTapListener {
    protected final BaseTabFragment[] fragments;
    private int currentIndex;
    protected final Context context;
    private final ViewPager viewPager;

    public TabFragmentAdapter(FragmentManager fm, int fragmentCount, Context context, ViewPager viewPager) {
        super(fm);
        this.currentIndex = 0;
        this.fragments = new BaseTabFragment[fragmentCount];
        this.context = context;
        this.viewPager = viewPager;
        this.currentIndex = 0;
    }

    @Override
    public abstract int getCount();

    @Override
    public abstract CharSequence getPageTitle(int position);

    public abstract int getFragmentCount();

    private BaseTabFragment getFragment(int index) {
        // Out-of-range indexes yield null, which every caller here treats as nothing to do;
        // getItem instead indexes the array directly.
        return index >= 0 && index < this.fragments.length?this.fragments[index]:null;
    }

    /**
     * Notifies the fragment that was current before currentIndex is updated. If that slot is
     * empty, no fragment is notified.
     */
    private void selectFragment(int index) {
        BaseTabFragment previousFragment = this.getFragment(this.currentIndex);
        this.currentIndex = index;
        if(previousFragment == null) {
            return;
        }

        previousFragment.onTabUnselected();
    }

    @Override
    public boolean handleEvent(BaseFragment caller) {
        int currentTabIndex = this.viewPager.getCurrentItem();

        for(int i = 0; i < this.fragments.length; ++i) {
            if(caller == this.fragments[i] && i == currentTabIndex) {
                return true;
            }
        }

        return false;
    }

    @Override
    public BaseTabFragment getItem(int index) {
        return this.fragments[index];
    }

    @Override
    public void onTabClick(int position) {
        BaseTabFragment fragment = this.getFragment(position);
        if(fragment == null) {
            return;
        }

        fragment.onTabClicked();
    }

    @Override
    public void onTabDoubleTap(int position) {
        BaseTabFragment fragment = this.getFragment(position);
        if(fragment == null) {
            return;
        }

        fragment.onTabDoubleTapped();
    }

    public void hideFragment(int index) {
        BaseTabFragment fragment = this.getFragment(index);
        if(fragment == null) {
            return;
        }

        // Only the fragment's own hook runs: hiding selects nothing, the next showFragment does.
        fragment.onHide();
    }

    public void showFragment(int index) {
        BaseTabFragment fragment = this.getFragment(index);
        if(fragment == null) {
            return;
        }

        fragment.onShow();
        // onShow runs before the selection changes, so the new fragment is shown before the old
        // one receives onTabUnselected.
        this.selectFragment(index);
    }
}
