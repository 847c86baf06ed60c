/*
 * Pairs the presenter and view sides of comment handling. The presenter takes paged queries,
 * posting, liking and deleting of comments. The view gets back comment models, post and delete
 * success notices, and like-state changes.
 */
package com.xiaomi.channel.postdetail.contract;

import com.xiaomi.channel.postdetail.model.CommentReplyItemModel;
import com.xiaomi.channel.postdetail.model.CommentSendModel;

public class CommentContact {
    public interface IPresenter {
        /**
         * Paging takes both a page number and a cursor, along with a last count and a hot-comment
         * flag.
         */
        void queryCommentByPage(String tagName, int pageSize, int page, int secPage, String cursor, int fromType, int lastCount, String feedId
                , boolean isHotComment);
        void createComment(CommentSendModel model);
        void likeComment(String commentId, int actionType, String tagName, int fromType);
        void deleteComment(String commentId, int commentType, long commentOwnerId, String tagName, boolean deleteNotify);
    }

    public interface IView {
        void commentDataSet(CommentReplyItemModel model);
        void postCommentSuccessFeedBack(CommentReplyItemModel model);
        void deleteCommentSuccess(CommentReplyItemModel key, boolean ifHotComment);
        void likeOrCancelLike(String commentId, int actionType);
        void notifyLikeEventChange(int oldState, int newState);
    }
}
