/*
 * Error handler holding a thread item and a member uid; it casts the received object to Throwable
 * and logs only the member uid, not the throwable.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Description : 获取昵称失败时的回调
 */
class NicknameErrorCallback implements Action1 {

    final ChatThreadItem item;
    final long memberUid;

    NicknameErrorCallback(ChatThreadItem item, long memberUid) {
        this.item = item;
        this.memberUid = memberUid;
    }

    @Override
    public void call(Object o) {
        logError((Throwable) o);
    }

    public void logError(Throwable throwable) {
        MyLog.e("ChatThreadItem", "get valid last nickname from server error, member: " + memberUid);
    }
}
