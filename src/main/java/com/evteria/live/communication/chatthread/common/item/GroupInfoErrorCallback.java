/*
 * Error handler that casts the received object to Throwable and logs its thread item's target; the
 * throwable itself is not logged.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Description : 获取群信息失败时的回调
 */
class GroupInfoErrorCallback implements Action1 {

    final ChatThreadItem item;

    GroupInfoErrorCallback(ChatThreadItem item) {
        this.item = item;
    }

    @Override
    public void call(Object o) {
        logError((Throwable) o);
    }

    public void logError(Throwable throwable) {
        MyLog.e("ChatThreadItem", "get group info from server error: " + item.getTarget());
    }
}
