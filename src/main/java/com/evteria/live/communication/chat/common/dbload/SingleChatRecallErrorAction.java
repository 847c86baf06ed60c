package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Error handler for SingleChatMessageLogicPresenter.saveMessage: it casts the argument to
 * Throwable and logs it at verbose level with the presenter's name as tag, and nothing else runs.
 */
class SingleChatRecallErrorAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatRecallErrorAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onRecallError((Throwable) throwable);
    }

    public void onRecallError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("SingleChatMessageLogicPresenter", "error while recalling chat msg", throwable);
    }
}
