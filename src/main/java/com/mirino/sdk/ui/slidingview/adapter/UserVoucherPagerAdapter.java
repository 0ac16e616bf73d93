/*
 * Builds one fragment for each UserVoucherTab value for a tabbed ViewPager. A fragment already on
 * FragmentStack is reused when its class matches the tab's class; otherwise one is created by
 * reflection. Every fragment gets this adapter as its handler, is given its tab, and is stored in
 * the inherited fragments array at the tab's index. Page count and titles come straight from the
 * enum.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.mirino.sdk.login.BaseTabFragment;
import com.mirino.sdk.ui.slidingview.tab.UserVoucherTab;
import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.widget.viewpager.TabFragmentAdapter;

import java.util.List;

public class UserVoucherPagerAdapter extends TabFragmentAdapter {

    public UserVoucherPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        // The page count passed up is the number of enum values, matching getCount and
        // getFragmentCount.
        super(fm, UserVoucherTab.values().length, context.getApplicationContext(), viewPager);
        for (UserVoucherTab tab : UserVoucherTab.values()) {
            try {
                BaseTabFragment fragment = null;
                // Reuse a fragment of this tab's class if one is already on the stack
                List<Fragment> fragmentList = FragmentStack.getInstance().getFragments();
                if (fragmentList != null) {
                    for (Fragment f : fragmentList) {
                        // Only an exact class match counts, and the first match on the stack wins.
                        if (f.getClass() == tab.clazz) {
                            fragment = (BaseTabFragment) f;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    // Requires an accessible no-argument constructor on the tab's class.
                    fragment = tab.clazz.newInstance();
                }
                fragment.setHandler(this);
                fragment.setTab(tab);
                fragments[tab.tabIndex] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getFragmentCount() {
        return UserVoucherTab.values().length;
    }

    @Override
    public int getCount() {
        return UserVoucherTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index with no matching tab gives null, which leads to resource id 0 and then an empty
        // title.
        UserVoucherTab tab = UserVoucherTab.fromTabIndex(position);
        int resId = tab == null ? 0 : tab.resId;
        CharSequence text = (resId == 0 ? "" : context.getText(resId));
        return text;
    }

}
