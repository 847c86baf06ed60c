/*
 * Hands each loaded comment page to the presenter's view on the main thread, and logs any failure
 * without telling the view.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.CommentInfo;

import rx.Subscriber;

class QueryCommentSubscriber extends Subscriber<CommentInfo> {

    final BroadcastCommentListPresenter presenter;

    QueryCommentSubscriber(BroadcastCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        MyLog.verboseWithThrowable(presenter.TAG, throwable);
    }

    @Override
    public void onNext(CommentInfo cinfo) {
        // mIview is read at delivery time, so it must still be set when the page arrives.
        presenter.mIview.onGetCommentList(cinfo);
    }
}
