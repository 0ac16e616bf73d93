package com.mirino.sdk.logintab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.mirino.sdk.login.BaseTabFragment;
import com.mirino.sdk.ui.login.tab.MainTab;
import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.widget.viewpager.TabFragmentAdapter;

import java.util.List;

public class LoginTabPagerAdapter extends TabFragmentAdapter {

    public LoginTabPagerAdapter(FragmentManager fm, Context context,
                                ViewPager viewPager) {
        super(fm, MainTab.values().length, context.getApplicationContext(), viewPager);
        for (MainTab tab : MainTab.values()) {
            BaseTabFragment fragment = null;
            try {
                List<Fragment> fragments = FragmentStack.getInstance().getFragments();
                if (fragments != null) {
                    for (Fragment item : fragments) {
                        if (item.getClass() == tab.clazz) {
                            fragment = (BaseTabFragment) item;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    fragment = tab.clazz.newInstance();
                }
                fragment.setHandler(this);
                fragment.setTab(tab);
                this.fragments[tab.tabIndex] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getFragmentCount() {
        return MainTab.values().length;
    }

    @Override
    public int getCount() {
        return MainTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //titles must be in align with tabIndex
        MainTab tab = MainTab.fromTabIndex(position);
        int resId = (tab == null ? 0 : tab.resId);
        return resId != 0 ? context.getText(resId) : "";
    }
}
