/*
 * Action codes for comment likes; updateCommentByChapterId treats only the cancel code as an
 * unlike.
 */
package com.xiaomi.channel.postdetail;

public class CommentLikeActionType {
    public static final int COMMENT_LIKE_REQ = 0;
    public static final int COMMENT_CANCEL_LIKE_REQ = 1;
}
