/*
 * Builds a comment row from a Comment message: sender and recipient details, text, counts, up to
 * two nested replies and a list of image URLs. Nested replies are built by this same constructor,
 * so the structure recurses through each reply's own sub-comments. A comment whose data carries
 * pictures switches to COMMUNITY_POST_COMMENTS_WITH_IMAGE; otherwise it keeps DETAIL_COMMENT from
 * the base constructor. Setters let callers build or patch a model without a Comment.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 微客详情页——评论Model
 */

public class DetailCommentModel extends BaseTypeModel {
    protected String mContent;
    protected long mCommentTime;
    protected String mCommentId;
    protected long mFromUuid;
    protected long mFromAvatarTs;
    protected String mFromNickname;
    protected long mToUuid;
    protected long mToAvatarTs;
    protected String mToNickname;
    /**
     * The first and second entries of the reply list, each converted during construction; later
     * replies are not kept as models.
     */
    protected DetailCommentModel sub1;
    protected DetailCommentModel sub2;
    protected List<String> images;
    protected List<Comment> subList;
    protected List<Picture> pictures;
    /**
     * Taken from the comment's reply count, not from the size of subList, so the two can differ.
     */
    protected int subCount;
    protected int floor;
    protected int commentLikeCnt;
    protected boolean isLiked;

    /**
     * Stays -1 when the comment has no sender, which keeps isCertifyUser false.
     */
    protected int fromUserCType = -1;

    /**
     * Leaves every field at its default, with view type DETAIL_COMMENT, for callers that fill it
     * through setters.
     */
    public DetailCommentModel() {

    }

    public DetailCommentModel(Comment comment) {
        mCommentId = comment.getCommentId();
        mCommentTime = comment.getCreateTime();
        if (comment.getCommentData() != null) {
            mContent = comment.getCommentData().getContent().utf8();
        }
        if (comment.getFromUser() != null) {
            mFromAvatarTs = comment.getFromUser().getAvatar();
            mFromUuid = comment.getFromUser().getUid();
            mFromNickname = comment.getFromUser().getUsername();
            this.fromUserCType = comment.getFromUser().getCertificationType();
        }
        if (comment.getToUser() != null) {
            mToAvatarTs = comment.getToUser().getAvatar();
            mToUuid = comment.getToUser().getUid();
            mToNickname = comment.getToUser().getUsername();
        }
        // The reply list is stored only when it is nonempty, so subList, sub1 and sub2 stay null
        // for a comment without replies.
        if (comment.getSubCommentsList().size() > 0) {
            subList = comment.getSubCommentsList();
            initSub();
        }

        // 处理图片，和图片列表合并
        if (comment.getCommentData() != null && comment.getCommentData().getPicturesList().size() > 0) {
            pictures = comment.getCommentData().getPicturesList();
            setViewType(DetailViewType.COMMUNITY_POST_COMMENTS_WITH_IMAGE);
            initImage();
        } else if (comment.getImagesList().size() > 0) {
            images = comment.getImagesList();
        }

        this.subCount = comment.getReplayCnt();
        this.floor = comment.getFloorIndex();
        this.commentLikeCnt = comment.getLikeCnt();
        this.isLiked = comment.getIsLiked();
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_COMMENT;
    }

    private void initSub() {
        if (subList != null) {
            if (subList.size() > 0) {
                sub1 = new DetailCommentModel(subList.get(0));
            }

            if (subList.size() > 1) {
                sub2 = new DetailCommentModel(subList.get(1));
            }
        }
    }

    private void initImage() {
        if (pictures != null) {
            // images is still null here when reached from the constructor, because the
            // plain-images branch is the else of the pictures test, so a new list is created.
            if (images == null) {
                images = new ArrayList<>();
            }
            for (Picture item : pictures) {
                images.add(item.getUrl());
            }
        }
    }

    public long getCommentTime() {
        return mCommentTime;
    }

    public String getContent() {
        return mContent;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public long getFromUuid() {
        return mFromUuid;
    }

    public void setmFromUuid(long mFromUuid) {
        this.mFromUuid = mFromUuid;
    }

    public void setmFromAvatarTs(long mFromAvatarTs) {
        this.mFromAvatarTs = mFromAvatarTs;
    }

    public void setmCommentTime(long mCommentTime) {
        this.mCommentTime = mCommentTime;
    }

    public void setmFromNickname(String mFromNickname) {
        this.mFromNickname = mFromNickname;
    }

    public long getFromAvatarTs() {
        return mFromAvatarTs;
    }

    public String getFromNickname() {
        return mFromNickname;
    }

    public long getToUuid() {
        return mToUuid;
    }

    public long getToAvatarTs() {
        return mToAvatarTs;
    }

    public String getToNickname() {
        return mToNickname;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmCommentId() {
        return mCommentId;
    }

    public void setmCommentId(String mCommentId) {
        this.mCommentId = mCommentId;
    }

    public DetailCommentModel getSub1() {
        return sub1;
    }

    public DetailCommentModel getSub2() {
        return sub2;
    }

    public int getSubCount() {
        return subCount;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Asks the shared RemarkNameManager for the sender's display name, passing the uid and
     * nickname.
     */
    public String getFromDisplayName() {
        return RemarkNameManager.getInstance().getRemarkNameOrNick(mFromUuid, mFromNickname);
    }

    public String getToDisplayName() {
        return RemarkNameManager.getInstance().getRemarkNameOrNick(mToUuid, mToNickname);
    }

    public int getFloor() {
        return floor;
    }

    /**
     * Negative counts are clamped to 0 and written back; for example, -3 becomes 0 for this read
     * and later ones.
     */
    public int getCommentLikeCnt() {
        if (commentLikeCnt < 0) {
            commentLikeCnt = 0;
        }
        return commentLikeCnt;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Inverse encoding of isLiked: 0 when liked, 1 when not.
     */
    public int getLikeStatus() {
        return isLiked ? 0 : 1;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * Applies the same clamp as the getter, so the stored count is not negative after this call.
     */
    public void setCommentLikeCnt(int commentLikeCnt) {
        this.commentLikeCnt = commentLikeCnt < 0 ? 0 : commentLikeCnt;
    }

    /**
     * True only when the sender's certification type is exactly 7.
     */
    public boolean isCertifyUser(){
        return fromUserCType == 7;
    }

}
