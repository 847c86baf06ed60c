package com.xiaomi.channel.fts_local_search.holder;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Error handler for the avatar lookup; it only logs, so the icon is left unchanged.
 */
class FTSOneIconOneTitleHolderAvatarErrorLogger implements Action1<Throwable> {
    final FTSOneIconOneTitleHolder holder;

    FTSOneIconOneTitleHolderAvatarErrorLogger(FTSOneIconOneTitleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Throwable throwable) {
        MyLog.infoWithTag(this.holder.TAG, throwable.getMessage());
    }
}
