/*
 * Collects every parameter needed to post a comment or a reply: the sender, the article and
 * chapter it belongs to, the comment and user it answers, the text, attached images, mentioned
 * users and location. Three constructors fill different subsets. A full one covers a complete
 * comment or reply, one sets the sender, article, chapter and source type before any text exists,
 * and one sets only the reply target. Setters fill the rest. Apart from toString, every method is
 * a plain getter or setter, so no field is checked against or derived from another.
 */
package com.xiaomi.channel.postdetail.model;

import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论/回复评论需要的参数
 */
public class CommentSendModel implements Serializable {
    /**
     * Source codes for fromType; a fromType left at its default of 0 matches none of them.
     */
    public static final int TYPE_FROM_CARTOON_DETAIL = 1;
    public static final int TYPE_FROM_CARTOON_READER = 2;
    public static final int TYPE_FROM_ALL_COMMENT_PAGE = 3;
    // 评论发起人id
    private long fromUid;

    private long fromAvatar;
    // 文章id
    private String articleId = "";
    // 文章类型
    private int articleType;
    // 评论内容
    private String content;
    // 被回复的评论id
    private String toCommentId;
    // 评论发起人名称
    private String fromNickName;

    // 评论接收人id
    private long toUid;
    // 评论接收人名称
    private String toNickName;
    // 根节点评论id
    private String parentCommentId;

    private long toAvatar;
    private int fromType;//来源，见 TYPE_FROM_* 常量
    /**
     * Set only by the second constructor or setChapterId; the other constructors leave it null.
     */
    private String chapterId;
    // 图片链接
    List<String> images = new ArrayList<>();
    // 发评论时用到的
    List<Picture> pictures = new ArrayList<>();
    /**
     * Starts as an empty list, but the setter accepts any list, including null.
     */
    private List<Long> atUsers = new ArrayList<Long>();

    // 客户端生成的 local 回复信息
    private long clientId;
    // 图片在本地的路径
    private String localPath;
    /**
     * Local media chosen for the comment, held alongside the single localPath, picWidth and
     * picHeight fields; nothing here keeps the two forms in agreement.
     */
    List<MediaItem> localPathList = new ArrayList<>();
    private int picWidth;
    private int picHeight;
    private boolean isFromReplyListFragmentFlag;
    /**
     * A Boolean object rather than a primitive, so it has three states: null until
     * setIsRootComment is called, then true or false.
     */
    private Boolean isRootComment;
    private boolean isHotComment;
    private LocationInfo location ;//本次评论的地址位置信息

    /**
     * Leaves every field at its initializer: articleId is an empty string, the four lists are
     * empty, and everything else is zero, false or null.
     */
    public CommentSendModel() {
    }


    /**
     * Replaces the images list with the caller's list rather than adding to it, so a null argument
     * leaves images null. articleId also takes its argument as given, so passing null discards the
     * empty-string default. fromType, chapterId and the local fields stay at their defaults.
     */
    public CommentSendModel(long fromUid, String articleId,
                            int articleType, String content,
                            String toCommentId, String fromNickName,
                            long toUid, String toNickName,
                            String parentCommentId,
                            List<String> images, long fromAvatar, long toAvatar) {
        this.fromUid = fromUid;
        this.articleId = articleId;
        this.articleType = articleType;
        this.content = content;
        this.toCommentId = toCommentId;
        this.fromNickName = fromNickName;
        this.toUid = toUid;
        this.toNickName = toNickName;
        this.parentCommentId = parentCommentId;
        this.images = images;
        this.fromAvatar = fromAvatar;
        this.toAvatar = toAvatar;
    }

    /**
     * Sets the sender, article, chapter and source screen but no content or reply target; content,
     * toCommentId, toUid and both avatars stay null or 0 until set.
     */
    public CommentSendModel(long fromUid, String articleId, int articleType, String fromNickName, String chapterId, int fromType) {
        this.fromUid = fromUid;
        this.articleId = articleId;
        this.articleType = articleType;
        this.fromNickName = fromNickName;
        this.chapterId = chapterId;
        this.fromType = fromType;
    }

    /**
     * Sets only the reply target: the comment and user being answered and the root comment id. The
     * sender and article fields stay unset, so articleId keeps its empty-string default and
     * fromUid stays 0 until setters fill them.
     */
    public CommentSendModel(String toCommentId, long toUid, String toNickName, long toAvatar, String parentCommentId) {
        this.toCommentId = toCommentId;
        this.toUid = toUid;
        this.toNickName = toNickName;
        this.parentCommentId = parentCommentId;
        this.toAvatar = toAvatar;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * This setter and the other list setters store the given reference, so later changes the
     * caller makes to that list show up here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public long getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(long fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public List<MediaItem> getLocalPathList() {
        return localPathList;
    }

    public void setLocalPathList(List<MediaItem> localPathList) {
        this.localPathList = localPathList;
    }

    public long getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(long toAvatar) {
        this.toAvatar = toAvatar;
    }

    public boolean isFromReplyListFragmentFlag() {
        return isFromReplyListFragmentFlag;
    }

    public void setFromReplyListFragmentFlag(boolean fromReplyListFragmentFlag) {
        isFromReplyListFragmentFlag = fromReplyListFragmentFlag;
    }

    /**
     * Pairs an image URL with its pixel size; its fields are package-private and start at null and
     * 0.
     */
    public static class Picture {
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
     * Returns the raw Boolean, so unboxing it into a boolean throws NullPointerException while it
     * is still unset.
     */
    public Boolean getIsRootComment() {
        return isRootComment;
    }

    public void setIsRootComment(Boolean rootComment) {
        isRootComment = rootComment;
    }

    public List<Long> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<Long> atUsers) {
        this.atUsers = atUsers;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isHotComment() {
        return isHotComment;
    }

    public void setHotComment(boolean hotComment) {
        isHotComment = hotComment;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    /**
     * Builds a readable summary of most fields but omits pictures, localPathList, fromType,
     * isHotComment and location.
     */
    @Override
    public String toString() {
        return "CommentSendModel{" +
                "fromUid=" + fromUid +
                ", fromNickName='" + fromNickName + '\'' +
                ", fromAvatar=" + fromAvatar +
                ", articleId='" + articleId + '\'' +
                ", articleType=" + articleType +
                ", content='" + content + '\'' +
                ", toCommentId='" + toCommentId + '\'' +
                ", toUid=" + toUid +
                ", toNickName='" + toNickName + '\'' +
                ", toAvatar=" + toAvatar +
                ", parentCommentId='" + parentCommentId + '\'' +
                ", images=" + images +
                ", atUsers=" + atUsers +
                ", clientId=" + clientId +
                ", localPath='" + localPath + '\'' +
                ", picWidth=" + picWidth +
                ", picHeight=" + picHeight +
                ", isFromReplyListFragmentFlag=" + isFromReplyListFragmentFlag +
                ", isRootComment=" + isRootComment +
                ", chapterId='" + chapterId + '\'' +
                '}';
    }


}
