package com.evteria.live.common.listener;

import com.evteria.live.common.fragment.BackPressHandler;

/**
 * fragment 与宿主 activity 之间的回调；宿主用它把返回键先交给 fragment
 */
public interface FragmentCallback extends BackPressable, BackPressHandler, FragmentBackPressListener {
    @Override
    boolean onBackPressed();
}
