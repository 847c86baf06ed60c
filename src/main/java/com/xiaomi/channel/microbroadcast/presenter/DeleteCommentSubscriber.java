/*
 * Handles the outcome of a comment deletion on the main thread. An error code of 0 posts a
 * DeleteCommentEvent carrying the feed id and toUid on EventBus, shows a success toast and tells
 * the view which commentId was removed. Any other code shows only a failure toast. A null response
 * does nothing, and a thrown error is only logged.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

class DeleteCommentSubscriber extends Subscriber<DeleteCommentResponse> {

    final BroadcastCommentListPresenter presenter;
    final String feedId;
    final long toUid;
    final String commentId;

    DeleteCommentSubscriber(BroadcastCommentListPresenter presenter, String feedId, long toUid, String commentId) {
        this.presenter = presenter;
        this.feedId = feedId;
        this.toUid = toUid;
        this.commentId = commentId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        MyLog.verboseWithThrowable(presenter.TAG, throwable);
    }

    @Override
    public void onNext(DeleteCommentResponse response) {
        if (null != response) {
            if (response.getErrCode().intValue() == 0) {
                // The event is posted before the view callback, so other EventBus subscribers
                // learn of the deletion even when mIview is null.
                EventBus.getDefault().post(new EventClass.DeleteCommentEvent(feedId, toUid));

                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.delete_comment_success_tips));

                if (null != presenter.mIview) {
                    presenter.mIview.onDeleteCommentSuccess(commentId);
                }

            } else {
                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string
                        .feeds_comment_delete_failed));
            }
        }
    }
}
