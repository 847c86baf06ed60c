/*
 * Holds one comment for display: its id, chapter and feed context, like and reply counts, attached
 * images, the replied-to user and nested replies. The author, text, send time and avatar value
 * live in the nested Sub held by mainInfo, and the outer getters and setters for those read and
 * write that Sub directly, so the two never disagree. Two static factories build an instance
 * either from a fetched CommentInfo.CommentModel or from a CommentSendModel being posted. The text
 * is turned into a smiley span lazily by Sub.getContentSpan and cached until the text changes; the
 * cache is transient, so a deserialized copy rebuilds it on first use.
 */
package com.xiaomi.channel.postdetail.model;

import android.text.SpannableStringBuilder;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.common.smiley.parser.SmileyParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentSummaryModel extends PostItemBaseModel implements Serializable {
    /**
     * Entry-point codes kept in styleType; JumpAllCommentModel.fromType also takes these values,
     * and TYPE_DEFAULT_COMMENT is the starting style.
     */
    public static final int TYPE_DEFAULT_COMMENT = 0;
    public static final int TYPE_FROM_CARTOON_DETAIL = 1; //从漫画详情页点击评论按钮进入评论页面
    public static final int TYPE_FROM_CARTOON_READER = 2; //从漫画章节阅读点击评论按钮进入评论页面
    public static final int TYPE_FROM_VERTICAL_STYLE_PAGE = 3; //长漫画
    public static final int TYPE_FROM_SINGLE_COMMENT_DETAIL = 4;
    public static final int TYPE_FROM_COMMENT_DETAIL_PAGE = 5;
    public static final int TYPE_FROM_ALL_COMMENT_DETAIL_HOT = 6; //全部评论-热门评论
    public static final int TYPE_FROM_ALL_COMMENT_DETAIL_NEW = 7; //全部评论-最新评论
    public static final int TYPE_FROM_FEED_PAGE = 8;

    String commentId;              //评论id
    private String chapterId;
    private int chapterNo;
    private String chapterTitle;
    private String feedId;          //动态id
    private String toCommentId;     //回复评论id
    private boolean isHotComment;

    /**
     * Stays 0 unless setFloorNo is called; neither factory sets it.
     */
    int floorNo = 0;

    private int styleType = TYPE_DEFAULT_COMMENT;    // 样式

    /**
     * Kept on the outer model, unlike the avatar timestamp, which lives in mainInfo.
     */
    String ownerAvatarUrl;
    int likeNum = 0;                            // 点赞数量
    boolean isLike = false;                     // 是否点过赞
    int replyNum = 0;                           // 回复数量

    long lastReplyTs = 0;           // 回复最后时间

    /**
     * Created eagerly, so every accessor that delegates to mainInfo can rely on it being non-null.
     */
    Sub mainInfo = new Sub();

    /**
     * Null after the no-arg constructor, and left null by the first factory when the source has no
     * to-user.
     */
    UserInfo toUser;

    List<Image> imageList = new ArrayList<>();

    /**
     * subComment holds full models and can be swapped with setSubComment, while replyItems holds
     * lightweight Sub entries and is only appended to.
     */
    List<CommentSummaryModel> subComment = new ArrayList<>();

    List<Sub> replyItems = new ArrayList<>();    // 子评论
    private boolean needRefresh; //是否需要刷新

    private boolean isLikeModel;
    /**
     * Leaves counts at zero, toUser null and the image and reply lists empty.
     */
    public CommentSummaryModel() {
        super(8);
    }

    /**
     * Owner fields are written only when ownerId is non-zero, so 0 leaves the owner id, name and
     * avatar in mainInfo at their defaults. Content goes through Sub.setContent, which builds the
     * smiley span at once rather than on first read. toUser is always created, even for a zero id.
     */
    public CommentSummaryModel(String commentId,
                               long ownerId, String ownerName, long ownerUv, String content, long sendTs,
                               long toUserId, String toUserName, long toAvatar) {

        super(8);
        this.commentId = commentId;
        if (ownerId != 0) {
            mainInfo.setOwnerId(ownerId);
            mainInfo.setOwnerNickname(ownerName);
            mainInfo.setOwnerAvatarTs(ownerUv);
        }
        mainInfo.setContent(content);
        mainInfo.setSendTs(sendTs);

        toUser = new UserInfo(toUserId, toUserName, toAvatar);
    }


    /**
     * Returns null for a null model. The author is copied only when fromUser is present, and
     * toUser is set only when getToUser is non-null. Each image URL is logged and wrapped in an
     * Image with the fixed size 610 by 810, not the picture's own size; a null or empty list adds
     * none. setContent here stores the raw text and clears the span, so the span is built on the
     * first getContentSpan call.
     */
    public static CommentSummaryModel CreateCommentModel(CommentInfo.CommentModel commentModel) {
        if (commentModel != null) {
            CommentSummaryModel commentSummaryModel = new CommentSummaryModel();
            CommentInfo.UserInfo userInfo = commentModel.getFromUser();
            if (userInfo != null) {
                commentSummaryModel.setOwnerId(userInfo.getUid());
                commentSummaryModel.setOwnerAvatarTs(userInfo.getAvatar());
                commentSummaryModel.setOwnerNickname(userInfo.getUsername());
            }
            commentSummaryModel.setCommentId(commentModel.getCommentId());
            commentSummaryModel.setSendTs(commentModel.getCreateTime());
            commentSummaryModel.setReplyNum(commentModel.getReplayCnt());
            commentSummaryModel.setContent(commentModel.getContent());
            commentSummaryModel.setLikeNum(commentModel.getLikeCnt());
            commentSummaryModel.setLike(commentModel.isLiked());
            commentSummaryModel.setToCommentId(commentModel.getToCommentId());
            commentSummaryModel.setChapterId(commentModel.getChapterId());

            ArrayList<String> imageUrls = commentModel.getImageList();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    MyLog.infoWithTag("Cartoon", "url" + imageUrls.get(i));
                    CommentSummaryModel.Image image = new CommentSummaryModel.Image();
                    image.setUrl(imageUrls.get(i));
                    image.setWidth(610);
                    image.setHeight(810);
                    commentSummaryModel.addImageToList(image);
                }
            }

            CommentInfo.UserInfo userInfo1 = commentModel.getToUser();
            if (userInfo1 != null) {
                UserInfo f = new UserInfo();
                f.setUid(userInfo1.getUid());
                f.setUserName(userInfo1.getUsername());
                f.setAvator(userInfo1.getAvatar());
                commentSummaryModel.setToUser(f);

            }
            return commentSummaryModel;
        }
        return null;
    }

    /**
     * Builds the local copy of a comment being sent: the send time is now, the like and reply
     * counts are zero and liked is false, and commentId stays null because nothing here sets it.
     * The to-user is always created from the send model's to fields, even when they are empty.
     * Images get the same fixed 610 by 810 size as in the other factory. commentInfo must not be
     * null, since it is read at once.
     */
    public static CommentSummaryModel CreateCommentModel(CommentSendModel commentInfo) {
        CommentSummaryModel commentSummaryModel = new CommentSummaryModel();

        commentSummaryModel.setChapterId(commentInfo.getChapterId());
        commentSummaryModel.setOwnerId(commentInfo.getFromUid());
        commentSummaryModel.setOwnerAvatarTs(commentInfo.getFromAvatar());
        commentSummaryModel.setOwnerNickname(commentInfo.getFromNickName());
        commentSummaryModel.setToCommentId(commentInfo.getToCommentId());
        commentSummaryModel.setHotComment(commentInfo.isHotComment());
        commentSummaryModel.setSendTs(System.currentTimeMillis());
        commentSummaryModel.setReplyNum(0);
        commentSummaryModel.setContent(commentInfo.getContent());
        commentSummaryModel.setLikeNum(0);
        commentSummaryModel.setLike(false);

        List<String> imageUrls = commentInfo.getImages();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                MyLog.infoWithTag("Cartoon", "url" + imageUrls.get(i));
                CommentSummaryModel.Image image = new CommentSummaryModel.Image();
                image.setUrl(imageUrls.get(i));
                image.setWidth(610);
                image.setHeight(810);
                commentSummaryModel.addImageToList(image);
            }
        }

        UserInfo f = new UserInfo();
        f.setUid(commentInfo.getToUid());
        f.setUserName(commentInfo.getToNickName());
        f.setAvator(commentInfo.getToAvatar());
        commentSummaryModel.setToUser(f);

        return commentSummaryModel;


    }

    public int getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl;
    }

    public void setOwnerAvatarUrl(String ownerAvatarUrl) {
        this.ownerAvatarUrl = ownerAvatarUrl;
    }

    public long getOwnerAvatarTs() {
        return mainInfo.getOwnerAvatarTs();
    }

    /**
     * Writes mainInfo directly, so getOwnerAvatarTs and getFromUser see the new value.
     */
    public void setOwnerAvatarTs(long ownerAvatarTs) {
        this.mainInfo.ownerAvatarTs = ownerAvatarTs;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * Appends in argument order and keeps duplicates; passing no arguments changes nothing.
     */
    public void addImageToList(Image... items) {
        for (Image item : items) {
            imageList.add(item);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Returns the live list, so changes a caller makes appear in this model.
     */
    public List<Sub> getReplyItems() {
        return replyItems;
    }

    public void addReplyItems(Sub items) {
        replyItems.add(items);
    }

    public long getOwnerId() {
        return mainInfo.ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.mainInfo.ownerId = ownerId;
    }

    public String getOwnerNickname() {
        return mainInfo.ownerNickname;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.mainInfo.ownerNickname = ownerNickname;
    }

    public String getContent() {
        return mainInfo.content;
    }

    public SpannableStringBuilder getContentSpan() {
        return mainInfo.getContentSpan();
    }

    /**
     * Writes mainInfo.content directly instead of calling Sub.setContent, then clears the cached
     * span so the next getContentSpan rebuilds it from this text; without the reset the old text's
     * span would keep showing.
     */
    public void setContent(String content) {
        this.mainInfo.content = content;
        this.mainInfo.contentSpan = null;
    }

    public long getSendTs() {
        return mainInfo.sendTs;
    }

    public void setSendTs(long sendTs) {
        this.mainInfo.sendTs = sendTs;
    }

    public long getLastReplyTs() {
        return lastReplyTs;
    }

    public void setLastReplyTs(long lastReplyTs) {
        this.lastReplyTs = lastReplyTs;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public List<CommentSummaryModel> getSubComment() {
        return subComment;
    }

    /**
     * Replaces the list reference itself; passing null makes getSubComment return null.
     */
    public void setSubComment(List<CommentSummaryModel> subComment) {
        this.subComment = subComment;
    }

    public boolean isLikeModel() {
        return isLikeModel;
    }

    public void setLikeModel(boolean like) {
        isLikeModel = like;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isHotComment() {
        return isHotComment;
    }

    public void setHotComment(boolean hotComment) {
        isHotComment = hotComment;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Minimal user reference; the long avator value is passed unchanged to UserProfile together
     * with uid and name.
     */
    public static class UserInfo implements Serializable {
        long uid;
        String userName;
        long avator;

        public UserInfo() {
        }

        public UserInfo(long uid, String userName, long avator) {
            this.uid = uid;
            this.userName = userName;
            this.avator = avator;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getAvator() {
            return avator;
        }

        public void setAvator(long avator) {
            this.avator = avator;
        }

        /**
         * Builds a new UserProfile on each call from uid, avator and userName.
         */
        public UserProfile toUser() {
            return new UserProfile(uid, avator, userName);
        }
    }

    /**
     * Author, text, time and avatar value of one comment or reply; contentSpan is transient, so it
     * is not serialized and is rebuilt when first read.
     */
    public static class Sub implements Serializable {
        long ownerId;
        String ownerNickname;
        String content;
        private transient SpannableStringBuilder contentSpan;
        long sendTs = 0;
        long ownerAvatarTs = 0;

        public Sub() {
        }

        public long getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerNickname() {
            return ownerNickname;
        }

        public void setOwnerNickname(String ownerNickname) {
            this.ownerNickname = ownerNickname;
        }

        public String getContent() {
            return content;
        }

        /**
         * Any existing span is dropped and a new one is built before the field is assigned, so it
         * always renders the incoming content.
         */
        public void setContent(String content) {
            contentSpan = null;
            if (contentSpan == null) {
                contentSpan = SpannableStringBuilder.valueOf(SmileyParser.getInstance().addSmileySpans(
                        GlobalData.getApplication(),
                        content,
                        ScreenUtils2.dpToPx(16f),
                        true,
                        false,
                        true));
            }
            this.content = content;
        }

        public long getSendTs() {
            return sendTs;
        }

        public void setSendTs(long sendTs) {
            this.sendTs = sendTs;
        }

        public long getOwnerAvatarTs() {
            return ownerAvatarTs;
        }

        public void setOwnerAvatarTs(long ownerAvatarTs) {
            this.ownerAvatarTs = ownerAvatarTs;
        }

        /**
         * Lazily builds the smiley span at 16dp and caches it until setContent or setContentSpan
         * replaces it.
         */
        public SpannableStringBuilder getContentSpan() {
            if (contentSpan == null) {
                contentSpan = SpannableStringBuilder.valueOf(SmileyParser.getInstance().addSmileySpans(
                        GlobalData.getApplication(),
                        content,
                        ScreenUtils2.dpToPx(16f),
                        true,
                        false,
                        true));
            }
            return contentSpan;
        }

        public void setContentSpan(SpannableStringBuilder contentSpan) {
            this.contentSpan = contentSpan;
        }
    }

    /**
     * Width and height are plain ints set by callers; both factories above set 610 by 810.
     */
    public static class Image implements Serializable {
        String url;
        int width;
        int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * 评论model 转换成用户
     */
    public UserInfo getFromUser() {
        // Copies the owner fields out of mainInfo into a new UserInfo, so later changes to either
        // object do not reach the other.
        UserInfo f = new UserInfo();
        f.setUid(getOwnerId());
        f.setUserName(getOwnerNickname());
        f.setAvator(getOwnerAvatarTs());
        return f;
    }
}
