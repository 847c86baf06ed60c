/*
 * Delayed task that opens Baidu web navigation with the stored options in the fragment's activity;
 * it is posted after an app launch attempt and removed when the fragment pauses.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

class OpenWebNaviRunnable implements Runnable {
    private final LocationShowFragment locationFragment;
    private final NaviParaOption naviOption;

    OpenWebNaviRunnable(LocationShowFragment lf, NaviParaOption no) {
        locationFragment = lf;
        naviOption = no;
    }

    @Override
    public void run() {
        BaiduMapNavigation.openWebBaiduMapNavi(naviOption, locationFragment.getActivity());
    }
}
