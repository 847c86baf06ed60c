/*
 * Error handler for SingleChatMessageLogicPresenter.deleteMessage: it casts the argument to
 * Throwable and logs it at verbose level with the presenter's name as tag, and nothing else runs.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class SingleChatDeleteErrorAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatDeleteErrorAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onDeleteError((Throwable) throwable);
    }

    public void onDeleteError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("SingleChatMessageLogicPresenter", "error, while deleting chat msg async", throwable);
    }

}
