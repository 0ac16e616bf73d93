/*
 * Describes the two login-screen tabs, each tying an index to its fragment class, tab title string
 * and layout. Lookups by reminder id or by tab index scan the constants and return null when none
 * match.
 */
package com.mirino.sdk.ui.login.tab;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.login.LoginTabFragment;
import com.mirino.sdk.login.RegisterFragment;
import com.mirino.sdk.login.BaseTabFragment;
import com.mirino.sdk.utils.ResourceUtils;

public enum MainTab {
    /**
     * These resource ids are resolved once, when the enum is first initialised, from whatever
     * activity BSSDK holds at that moment; reading any constant triggers this.
     */
    RECENT_LOGIN(0, 0, LoginTabFragment.class, ResourceUtils.getStringId(BSSDK.getInstance().getActivity(), "bssdk_login_tab"), ResourceUtils.getLayoutId(BSSDK.getInstance().getActivity(), "bssdk_fragment_login")),
    REGISTER(1, 1, RegisterFragment.class, ResourceUtils.getStringId(BSSDK.getInstance().getActivity(), "bssdk_register_tab"), ResourceUtils.getLayoutId(BSSDK.getInstance().getActivity(), "bssdk_fragment_register"));

    
    public final int tabIndex;
    public final int reminderId;
    public final Class<? extends BaseTabFragment> clazz;
    public final int resId;
    public final int fragmentId;
    public final int layoutId;

    MainTab(int tabIndex, int reminderId, Class<? extends BaseTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // The fragment id always equals the tab index, so tab 0 uses fragment id 0 and tab 1 uses
        // fragment id 1.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    public static final MainTab fromReminderId(int reminderId) {
        for (MainTab tab : values()) {
            if (tab.reminderId == reminderId) {
                return tab;
            }
        }

        return null;
    }

    public static final MainTab fromTabIndex(int index) {
        for (MainTab tab : values()) {
            if (tab.tabIndex == index) {
                return tab;
            }
        }

        return null;
    }
}
