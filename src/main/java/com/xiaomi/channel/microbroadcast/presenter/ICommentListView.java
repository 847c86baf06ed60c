package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.repository.model.CommentInfo;

/**
 * The comment list that BroadcastCommentListPresenter fills.
 */
public interface ICommentListView {
    void onGetCommentList(CommentInfo commentInfo);

    void onDeleteCommentSuccess(String commentId);
}
