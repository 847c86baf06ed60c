/*
 * Carries every paging and filter argument of BroadcastCommentListPresenter.queryCommentByPage
 * into one blocking MitalkCommentApi.queryComments call made on subscription. It emits the
 * resulting CommentInfo once before completing.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.repository.model.CommentInfo;

import rx.Observable;
import rx.Subscriber;

class QueryCommentSubscribe implements Observable.OnSubscribe<CommentInfo> {

    final BroadcastCommentListPresenter presenter;
    final String feedId;
    final int feedType;
    final int startIndex;
    final int offset;
    final String parentCommentId;
    final int orderType;
    final int queryType;
    final String chapterId;
    final boolean needSubComment;

    QueryCommentSubscribe(BroadcastCommentListPresenter presenter, String feedId, int feedType, int startIndex, int offset, String parentCommentId, int orderType, int queryType, String chapterId, boolean needSubComment) {
        this.presenter = presenter;
        this.feedId = feedId;
        this.feedType = feedType;
        this.startIndex = startIndex;
        this.offset = offset;
        this.parentCommentId = parentCommentId;
        this.orderType = orderType;
        this.queryType = queryType;
        this.chapterId = chapterId;
        this.needSubComment = needSubComment;
    }

    @Override
    public void call(Subscriber<? super CommentInfo> subscriber) {
        // All nine arguments are forwarded in the order the presenter received them, so a
        // signature change in queryComments must be mirrored both in the presenter and in the
        // fields here. An exception skips onNext and is logged by QueryCommentSubscriber.
        subscriber.onNext(MitalkCommentApi.queryComments(feedId, feedType, startIndex, offset, parentCommentId, orderType, queryType, chapterId, needSubComment));
        subscriber.onCompleted();
    }
}
