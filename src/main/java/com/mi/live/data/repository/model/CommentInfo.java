/*
 * Turns a paged comment query response into view models. updateFrom converts each top-level
 * comment and its replies through toCommentModel and appends them to the comments list, recording
 * the paging cursor and whether more pages exist. Each converted comment carries its author and
 * addressee as UserInfo, a Parcelable user snapshot that can also become a UserProfile. Replies
 * are nested only one level deep, in their parent's sub-comment list.
 */
package com.mi.live.data.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.log.MyLog;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.CommentData;
import com.evteria.live.proto.MitalkComment.Picture;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentInfo{
    /**
     * User snapshot attached to a comment. The three-argument constructor sets only uid, name and
     * avatar, so signature stays null and following and vip stay false unless they are read back
     * from a Parcel.
     */
    public static class UserInfo implements Parcelable{
        public long getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Resolves the shown name through RemarkNameManager at call time from the uid and stored
         * username, whereas getUsername returns the stored name unchanged.
         */
        public String getDisplayName(){
            return RemarkNameManager.getInstance().getRemarkNameOrNick(uid,username);
        }

        public long getAvatar() {
            return avatar;
        }

        public UserInfo(long uid, String username, long avatar) {
            this.uid = uid;
            this.username = username;
            this.avatar = avatar;
        }

        private long uid;

        private String username;

        private long avatar;

        private String signature;

        private boolean following;

        private boolean vip;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.username);
            dest.writeLong(this.avatar);
            dest.writeString(this.signature);
            dest.writeByte(this.following ? (byte) 1 : (byte) 0);
            dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. Adding or moving a field in one method
         * without the other shifts every later read.
         */
        protected UserInfo(Parcel in) {
            this.uid = in.readLong();
            this.username = in.readString();
            this.avatar = in.readLong();
            this.signature = in.readString();
            this.following = in.readByte() != 0;
            this.vip = in.readByte() != 0;
        }

        /**
         * UserInfoCreator builds instances through the protected Parcel constructor above.
         */
        public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

        /**
         * Only uid, avatar and username are passed on; signature, following and vip are dropped.
         */
        public UserProfile toUserProfile() {
            UserProfile profile = new UserProfile(uid,avatar,username);
            return profile;
        }
    }

    /**
     * Mutable view model for one comment, filled field by field by toCommentModel. Its subComments
     * and imageList start empty and are appended to in place.
     */
    public static class CommentModel {
        private String commentId;
        private CommentInfo.UserInfo fromUser;
        private String content;
        private long createTime;
        private CommentInfo.UserInfo toUser;
        private ArrayList<CommentModel> subComments = new ArrayList<>();
        private ArrayList<String> imageList = new ArrayList<>();
        private int likeCnt;
        private boolean liked;
        private int replayCnt;

        private String toCommentId;
        private String chapterId;

        @Override
        public String toString() {
            return "CommentModel{" +
                    "commentId='" + commentId + '\'' +
                    ", fromUser=" + fromUser +
                    ", content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", toUser=" + toUser +
                    ", subComments=" + subComments.size() +
                    ", imageList=" + imageList +
                    ", likeCnt=" + likeCnt +
                    ", isLiked=" + liked +
                    ", replayCnt=" + replayCnt +
                    ", toCommentId='" + toCommentId + '\'' +
                    ", chapterId='" + chapterId + '\'' +
                    '}';
        }

        public String getToCommentId() {
            return toCommentId;
        }

        public void setToCommentId(String toCommentId) {
            this.toCommentId = toCommentId;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public CommentInfo.UserInfo getFromUser() {
            return fromUser;
        }

        public void setFromUser(CommentInfo.UserInfo fromUser) {
            this.fromUser = fromUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public CommentInfo.UserInfo getToUser() {
            return toUser;
        }

        public void setToUser(CommentInfo.UserInfo toUser) {
            this.toUser = toUser;
        }

        /**
         * Returns the live list, which updateFrom appends replies to.
         */
        public ArrayList<CommentModel> getSubComments() {
            return subComments;
        }


        public ArrayList<String> getImageList() {
            return imageList;
        }

        public int getReplayCnt() {
            return replayCnt;
        }

        public void setReplayCnt(int replayCnt) {
            this.replayCnt = replayCnt;
        }

        public int getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(int likeCnt) {
            this.likeCnt = likeCnt;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }
    }

    /**
     * Accumulates comments across updateFrom calls and is never cleared here, so each loaded page
     * is appended after the previous ones.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();
    private long lastIndex;
    private boolean hasMore;

    /**
     * A null response is ignored and leaves all state as it was. Otherwise the latest page
     * overwrites the cursor and hasMore flag, while converted comments are appended. Passing the
     * same response twice therefore adds each comment twice.
     */
    public void updateFrom(QueryCommentResponse response) {
        if (response == null) {
            return;
        }
        lastIndex = response.getLastIndex();
        hasMore = response.getHasMore();
        List<Comment> protoComments = response.getCommentsList();
        for (Comment protoComment : protoComments) {
            CommentModel commentModel = toCommentModel(protoComment);
            // Only direct replies are read; replies nested inside a reply are not converted.
            List<Comment> protoSubComments = protoComment.getSubCommentsList();
            for (Comment protoSubComment : protoSubComments) {
                commentModel.getSubComments().add(toCommentModel(protoSubComment));
            }
            comments.add(commentModel);
        }
    }

    /**
     * Returns null for a null input. Numeric and boolean fields arrive boxed and are unboxed here.
     * The author and addressee are attached only when present, so either may stay null on the
     * model.
     */
    private static CommentModel toCommentModel(Comment protoComment) {
        if (protoComment != null) {
            CommentModel commentModel = new CommentModel();
            commentModel.setCommentId(protoComment.getCommentId());
            commentModel.setLikeCnt(protoComment.getLikeCnt().intValue());
            commentModel.setLiked(protoComment.getIsLiked().booleanValue());
            com.evteria.live.proto.MitalkComment.UserInfo fromUser = protoComment.getFromUser();
            if (fromUser != null) {
                commentModel.setFromUser(new UserInfo(fromUser.getUid().longValue(), fromUser.getUsername(), fromUser.getAvatar().longValue()));
            }
            commentModel.setCreateTime(protoComment.getCreateTime().longValue());
            com.evteria.live.proto.MitalkComment.UserInfo toUser = protoComment.getToUser();
            if (toUser != null) {
                commentModel.setToUser(new UserInfo(toUser.getUid().longValue(), toUser.getUsername(), toUser.getAvatar().longValue()));
            }
            commentModel.setReplayCnt(protoComment.getReplayCnt().intValue());
            commentModel.setToCommentId(protoComment.getToCommentId());
            commentModel.setChapterId(protoComment.getChapterId());
            CommentData commentData = protoComment.getCommentData();
            if (commentData != null) {
                // The content arrives as bytes and is decoded as UTF-8 text.
                commentModel.setContent(commentData.getContent().utf8());
                List<Picture> pictureList = commentData.getPicturesList();
                // Only the first picture is kept, so a comment with three pictures yields an
                // imageList holding one URL. With no pictures the list stays empty and a line is
                // logged.
                if (pictureList != null && !pictureList.isEmpty())
                {
                    Picture picture = pictureList.get(0);
                    if(picture != null)
                    {
                        commentModel.getImageList().add(picture.getUrl());
                    }
                }
                else
                {
                    MyLog.infoWithTag("CommentInfo", "COMMENT PIC IS EMPTY");
                }
            }
            return commentModel;
        } else {
            return null;
        }
    }

    public long getLastIndex() {
        return lastIndex;
    }

    public ArrayList<CommentModel> getComments() {
        return comments;
    }


    public boolean isHasMore() {
        return hasMore;
    }
}
