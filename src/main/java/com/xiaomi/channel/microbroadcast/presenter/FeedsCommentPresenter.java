package com.xiaomi.channel.microbroadcast.presenter;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;

import java.util.List;

/**
 * Sends the comments written on a feed's detail page, with the users mentioned in them.
 */
public class FeedsCommentPresenter extends BasePresenter2 {
    /**
     * Comments on feeds are of article type 1.
     */
    private static final int FEED_TYPE = 1;

    private final String mFeedId;
    private List<Long> mAtUsers;

    public FeedsCommentPresenter(String feedId) {
        mFeedId = feedId;
    }

    /**
     * The users mentioned in the next comment; null for none.
     */
    public void addPerson(List<Long> atUsers) {
        mAtUsers = atUsers;
    }

    public void sendComment(CommentSendModel model) {
        if (model == null) {
            return;
        }
        model.setFromUid(UserInfoManager2.getInstance().getUid());
        model.setFromNickName(UserInfoManager2.getInstance().getNickname());
        model.setFromAvatar(UserInfoManager2.getInstance().getAvatar());
        model.setArticleId(mFeedId);
        model.setArticleType(FEED_TYPE);
        model.setAtUsers(mAtUsers);
        model.setClientId(System.currentTimeMillis());
        mAtUsers = null;
        PostCommentManager.getInstance().uploadAndReleaseComment(model);
    }
}
