/*
 * Presenter for a broadcast's comment list that loads pages of comments and deletes single
 * comments for an ICommentListView. Each call builds an Observable from a package-local
 * OnSubscribe and binds it to the DESTROY lifecycle event. The stream runs on the io scheduler and
 * delivers on the main thread to a package-local Subscriber that reads mIview. Unlike
 * BCPermissionPresenter, no Subscription is kept, so overlapping calls all run and each one
 * delivers its own result.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.xiaomi.channel.postdetail.model.CommentReplyItemModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微广播评论列表页
 */
public class BroadcastCommentListPresenter extends BasePresenter2 {
    public static final int MAX_OFFSET = 100;

    /**
     * DeleteCommentSubscriber and QueryCommentSubscriber read this field directly when their
     * results arrive.
     */
    ICommentListView mIview;
    private CommentReplyItemModel mReplyModel;

    public BroadcastCommentListPresenter(ICommentListView iview) {
        mIview = iview;
        mReplyModel = new CommentReplyItemModel();
    }

    /**
     * 删除一条评论
     *
     * @param feedId    动态的id
     * @param toUid     被评论的人的id
     * @param commentId 这条评论的id
     */
    public void deleteComment(String feedId, int feedType, final long toUid, final String commentId) {
        // A null or empty commentId returns before any request is made, so the view gets no
        // callback.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        Observable.create(new DeleteCommentSubscribe(this, toUid, feedId, commentId)).compose(this.<DeleteCommentResponse>bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteCommentSubscriber(this, feedId, toUid, commentId));
    }

    public void queryCommentByPage(String feedId, int feedType, int startIndex, int offset, String parentCommentId, int orderType, int queryType, String chapterId, boolean needSubComment) {
        Observable.create(new QueryCommentSubscribe(this, feedId, feedType, startIndex, offset, parentCommentId, orderType, queryType, chapterId, needSubComment)).compose(this.<CommentInfo>bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QueryCommentSubscriber(this));
    }
}
