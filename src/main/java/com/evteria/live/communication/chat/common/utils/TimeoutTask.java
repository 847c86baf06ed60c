/*
 * Runs on the helper's handler when no location arrived in time: it logs, reports failure to the
 * helper's current callback, then stops the client.
 */
package com.evteria.live.communication.chat.common.utils;

import com.base.log.MyLog;

class TimeoutTask implements Runnable {
    final BaiduLocationHelper helper;

    TimeoutTask(BaiduLocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        MyLog.error("get baidu location timeout");
        helper.callback.onCoordFailed(helper);
        helper.stopClient(); // when timeout cancel client
    }
}
