/*
 * One page of a feed's like list: its users, the cursor for the next page, and whether more pages
 * exist. It is either built from plain values or converted from an ArticleLikeListResponse, in
 * which case each UserInfo becomes a UserProfile.
 */
package com.xiaomi.channel.microbroadcast.model;

import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.MitalkComment.ArticleLikeListResponse;
import com.evteria.live.proto.MitalkComment.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedsLikeList {
    private List<UserProfile> userList;
    private long mNextIndex;
    private boolean hasMore;

    public FeedsLikeList(List<UserProfile> userList, long nextIndex, boolean hasMore) {
        this.userList = userList;
        this.mNextIndex = nextIndex;
        this.hasMore = hasMore;
    }
    public FeedsLikeList(ArticleLikeListResponse articleLikeListRsp) {
        // When the response has no users, userList stays null rather than empty, so readers must
        // check for null, as onGetLikeList does.
        if (articleLikeListRsp.getLikedUsersList().size()>0){
            this.userList = new ArrayList<>();
            for (UserInfo user : articleLikeListRsp.getLikedUsersList()){
                UserProfile userProfile = new UserProfile(user);
                userList.add(userProfile);
            }
        }
        hasMore = articleLikeListRsp.getHasMore();
        // The response's last index becomes the cursor for the next request.
        mNextIndex = articleLikeListRsp.getLastIndex();
    }

    public List<UserProfile> getUserList() {
        return userList;
    }

    public void setUserList(List<UserProfile> userList) {
        this.userList = userList;
    }

    public long getNextIndex() {
        return mNextIndex;
    }

    public void setNextIndex(long nextIndex) {
        this.mNextIndex = nextIndex;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
