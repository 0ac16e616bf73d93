/*
 * Describes the two voucher-list tabs, tying each tab position and reminder id to a fragment
 * class, a tab-title string id and a layout id. The resource ids are resolved once, when the enum
 * class first loads, through whatever activity the SDK instance returns at that moment. The two
 * static lookups map an index or a reminder id back to its tab.
 */
package com.mirino.sdk.ui.slidingview.tab;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.login.BaseTabFragment;
import com.mirino.sdk.ui.slidingview.account.UserVoucherFragment;
import com.mirino.sdk.ui.slidingview.account.UserVoucherListFragment;
import com.mirino.sdk.utils.ResourceUtils;

/**
 * 红包列表
 */
public enum UserVoucherTab {
    //recent
    RECENT_LOGIN(0, 0, UserVoucherListFragment.class, ResourceUtils.getStringId(BSSDK.getInstance().getActivity(), "bssdk_not_out_of_date_tab"), ResourceUtils.getLayoutId(BSSDK.getInstance().getActivity(), "bssdk_fragment_tab_user_voucher")),

    //Register
    REGISTER(1, 1, UserVoucherFragment.class, ResourceUtils.getStringId(BSSDK.getInstance().getActivity(), "bssdk_out_of_date_tab"), ResourceUtils.getLayoutId(BSSDK.getInstance().getActivity(), "bssdk_fragment_tab_user_voucher"));

    public final int tabIndex;
    public final int reminderId;
    public final int resId;
    public final int fragmentId;
    public final int layoutId;
    public final Class<? extends BaseTabFragment> clazz;

    UserVoucherTab(int tabIndex, int reminderId, Class<? extends BaseTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // fragmentId always equals tabIndex, so it is 0 for RECENT_LOGIN and 1 for REGISTER.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    /**
     * Scans the constants in declaration order and returns the first match; an id with no tab,
     * such as 5, gives null, so callers must check for it.
     */
    public static final UserVoucherTab fromReminderId(int reminderId) {
        UserVoucherTab[] tabs = UserVoucherTab.values();
        for (UserVoucherTab tab : tabs) {
            if (tab.reminderId == reminderId) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Same scan as fromReminderId, but keyed on the tab position; it returns null for any index
     * other than 0 or 1.
     */
    public static final UserVoucherTab fromTabIndex(int tabIndex) {
        UserVoucherTab[] tabs = UserVoucherTab.values();
        for (UserVoucherTab tab : tabs) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }
        return null;
    }
}
