/*
 * Callback for a tab's menu-item click that also supplies the tab's fragment.
 */
package com.xiaomi.channel.base;

import com.xiaomi.channel.base.fragment.BaseFragment;

public interface ITabClickListener {
    void onMenuItemClick();

    /**
     * 得到当前页面
     */
    BaseFragment getFragment();
}
