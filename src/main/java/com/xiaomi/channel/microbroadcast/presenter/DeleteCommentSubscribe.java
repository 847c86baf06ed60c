/*
 * Performs the blocking MitalkCommentApi.deleteComment call on subscription and emits the response
 * once; DeleteCommentSubscriber then checks the response for null and for its error code.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;

import rx.Observable;
import rx.Subscriber;

class DeleteCommentSubscribe implements Observable.OnSubscribe<DeleteCommentResponse> {

    final BroadcastCommentListPresenter presenter;
    final long toUid;
    final String feedId;
    final String commentId;

    DeleteCommentSubscribe(BroadcastCommentListPresenter presenter, long toUid, String feedId, String commentId) {
        this.presenter = presenter;
        this.toUid = toUid;
        this.feedId = feedId;
        this.commentId = commentId;
    }

    @Override
    public void call(Subscriber<? super DeleteCommentResponse> subscriber) {
        // The arguments are passed as toUid, feedId, commentId, an order that differs from the
        // order in the presenter's deleteComment signature.
        subscriber.onNext(MitalkCommentApi.deleteComment(toUid, feedId, commentId));
        subscriber.onCompleted();
    }
}
