/*
 * Groups the payload classes for post detail events. Each nested static class is a plain message
 * with public fields. Most have no constructor, so the sender fills the fields after creation, and
 * any field left unset reaches the receiver as null, 0 or false. Classes without fields carry
 * their meaning in their type alone. The two TYPE_FROM constants tag where a comment action began.
 */
package com.xiaomi.channel.postdetail.event;

import com.xiaomi.channel.postdetail.model.CartoonImageModel;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.HotCommentMore;

public class PostDetailEvent {
    /**
     * 发起comment动作的来源
     */
    public static final int TYPE_FROM_SECTION = 1;
    /**
     * Source value for a comment action started from a cartoon reader chapter.
     */
    public static final int TYPE_FROM_CARTOON_READER_CHAPTER = 2;

    public static class ClickCartoonImage {
        public CartoonImageModel model; //漫画模型
    }

    public static class GotoCartoonChanpter {
        public int chapter;

        /**
         * The no-argument constructor leaves chapter at 0, so a receiver sees 0 when the sender
         * set nothing.
         */
        public GotoCartoonChanpter(int chapter) {
            this.chapter = chapter;
        }

        public GotoCartoonChanpter() {
        }
    }

    public static class GotoCartoonChanpterContinue {
        public CartoonImageModel model; //漫画模型
    }

    public static class ClickCommentItem {
        public CommentSummaryModel model; //评论模型
        /**
         * If not set, this stays 0, which matches neither TYPE_FROM constant.
         */
        public int fromType;
    }

    public static class ChangeCommentSort {
        public HotCommentMore model; //hotComment
    }

    public static class ReplyItemClickCommentItem {
        public CommentSendModel model; //发送评论
        public boolean isLongOclick;
    }

    public static class LongClickCommentItem {
        public CommentSendModel model; //发送评论
    }

    public static class CommentPostSuccessEvent {
        public CommentSendModel model; //发送评论
        public int resCode;
        public String commentId;
        public long createTime;
    }

    public static class ClickSubCommentItem {
        public CommentSendModel model; //评论模型
        public CommentSummaryModel parentModel;
    }

    public static class LongClickSubCommentItem {
        public CommentSendModel model; //评论模型
        public CommentSummaryModel parentModel;
    }

    /**
     * Has no fields; posting an instance is the whole message.
     */
    public static class clearOriginCommentSentEvent {

    }

    public static class JumpPostCommentPageEvent {
        public String chapterId;
        public int fromType;//来源
    }

    public static class JumpAllCommentPageEvent {
        public String chapterId;
        public int fromType;
    }

    public static class LikeOrCancelLikeEvent {
        public String commentId;
        public int actionType;
        public int from;
        public String chapterId;
        public boolean isHotComment;

        /**
         * All five fields are set in the constructor, so unlike most events here this one is
         * complete when created.
         */
        public LikeOrCancelLikeEvent(String commentId, int actionType, int from, String chapterId, boolean isHotComment) {
            this.commentId = commentId;
            this.actionType = actionType;
            this.from = from;
            this.chapterId = chapterId;
            this.isHotComment = isHotComment;
        }
    }

    /**
     * 关注作者
     */
    public static class FollowFeedOwnerEvent {
        public boolean isFollow;
        public long feedOwnerId;
    }

    public static class SectionItemOnclickEvent {
        public String feedId;
        public String chapterTitle;
        public int selectChapterPos;
    }

    /**
     * Has no fields; the event type is the whole message.
     */
    public static class JumpAllHotCommentEvent {
    }


    public static class ClickPostItemEvent {
        /**
         * These are the values for source, which only the constructor sets. chapterId, isFavorite,
         * chapterNo and isLike are filled in afterwards.
         */
        public static final int SOURCE_FROM_CHAPTER_TICKET = 1;
        public static final int SOURCE_FROM_CHAPTER_SHARE = 2;
        public static final int SOURCE_FROM_CHAPTER_FAVORITE = 3;
        public String chapterId;
        public boolean isFavorite;
        public int chapterNo;
        public boolean isLike;
        public int source;

        public ClickPostItemEvent(int source) {
            this.source = source;
        }
    }

    /**
     * 收藏动态项
     */
    public static class AfterMoreEvent {
        public String feedId;
        /**
         * The sender sets the feed id and the favourite state directly; there is no constructor.
         */
        public boolean isFavorite;
    }

    public static class TapEvent {
        public boolean doubleTap = false;   // 当前的点击是否是双击
        public float x;
        public float y;

        public TapEvent(boolean doubleTap, float x, float y) {
            this.doubleTap = doubleTap;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 跳转问题页面
     */
    public static class GotoQuestionPageEvent {
    }


    /**
     * 跳转回答贴页面
     */
    public static class GotoAnswerPostPageEvent {
    }

    /**
     * 跳入评论页
     */
    public static class GotoCommentEvent {
    }

    public static class ImageOnClickEvent {
        public String imageUrl;//贴片URL
        public int height;
        public int width;
    }

    public static class VideoClickEvent {
        public String coverUrl;
        public String videoUrl;
    }

    /**
     * 点赞动态 并可取消
     */
    public static class LikeFeedEvent {
        public boolean isLike;
    }

}
