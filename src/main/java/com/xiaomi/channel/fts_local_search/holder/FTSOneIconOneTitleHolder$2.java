package com.xiaomi.channel.fts_local_search.holder;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Error handler for the avatar lookup; it only logs, so the icon is left unchanged.
 */
class FTSOneIconOneTitleHolder$2 implements Action1<Throwable> {
    final FTSOneIconOneTitleHolder this$0;

    FTSOneIconOneTitleHolder$2(FTSOneIconOneTitleHolder this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void call(Throwable throwable) {
        MyLog.infoWithTag(this.this$0.TAG, throwable.getMessage());
    }
}
