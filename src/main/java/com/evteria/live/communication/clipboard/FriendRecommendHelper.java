package com.evteria.live.communication.clipboard;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.FriendRecommendChatThreadItem;
import com.evteria.live.proto.Contacts.DelContactsRecommendReq;
import com.evteria.live.proto.Contacts.DelContactsRecommendRsp;
import com.evteria.live.proto.Contacts.FriendRecommendReq;
import com.evteria.live.proto.Contacts.FriendRecommendRsp;
import com.evteria.live.proto.Contacts.SimpleUserInfo;
import com.evteria.live.statistics.ProtoRequestSender;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * People the server recommends as friends (phone contacts, people one may know) and the
 * recommendation thread (108) of the chat list, which shows the newest of them.
 */
public class FriendRecommendHelper {

    private static final String TAG = "FriendRecommendHelper";
    private static final String CMD_RECOMMEND = "miliao.contacts.friendrecommend";
    private static final String CMD_DELETE = "miliao.contacts.delrecommend";
    private static final String KEY_TOP = "pref_friend_recommend_top_";

    /**
     * A recommended person. sourceType 1: from phone contacts (phoneContactName is the name shown
     * for the contact), 2: may know.
     */
    public static class RecommendUser {
        public long uid;
        public long avatar;
        public String nickname;
        public int sourceType;
        public int commonFriendsCount;
        public String phoneContactName;

        public RecommendUser(Long uid, Long avatar, String nickname, Integer sourceType, Integer commonFriendsCount, String phoneContactName) {
            this.uid = uid == null ? 0 : uid;
            this.avatar = avatar == null ? 0 : avatar;
            this.nickname = nickname;
            this.sourceType = sourceType == null ? 0 : sourceType;
            this.commonFriendsCount = commonFriendsCount == null ? 0 : commonFriendsCount;
            this.phoneContactName = phoneContactName;
        }
    }

    /**
     * A row of the recommendation list. status 0: can be added, 1: friend, 2: request sent.
     */
    public static class RecommendItem {
        public RecommendUser user;
        public int status;

        public RecommendItem(RecommendUser user, int status) {
            this.user = user;
            this.status = status;
        }
    }

    /**
     * Blocks on the server; onlyOne asks for just the newest recommendation.
     */
    public static FriendRecommendRsp getList(long uid, boolean onlyOne) {
        return ProtoRequestSender.send(new FriendRecommendReq.Builder().setUuid(uid).setIsOnlyOne(onlyOne).build(),
                CMD_RECOMMEND, FriendRecommendRsp.ADAPTER);
    }

    /**
     * Blocks on the server; true when the person was removed from the recommendations.
     */
    public static boolean deleteRecommendFriend(long uid, int type) {
        DelContactsRecommendRsp rsp = ProtoRequestSender.send(new DelContactsRecommendReq.Builder()
                        .setDelUuid(uid)
                        .setUuid(UserAccountManager.getInstance().getUid())
                        .setType(type)
                        .build(),
                CMD_DELETE, DelContactsRecommendRsp.ADAPTER);
        return rsp != null && rsp.getRetCode() != null && rsp.getRetCode() == 0;
    }

    public static void setPutTop(boolean top) {
        Prefs.putBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), top);
    }

    private static boolean isPutTop() {
        return Prefs.getBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), false);
    }

    /**
     * The recommendation thread before any recommendation is known.
     */
    public static FriendRecommendChatThreadItem buildRecommendItem() {
        FriendRecommendChatThreadItem item = new FriendRecommendChatThreadItem();
        if (isPutTop()) {
            item.addThreadSettingFlag(2L);
        }
        return item;
    }

    /**
     * The recommendation thread showing the given person.
     */
    public static FriendRecommendChatThreadItem buildChatThreadItem(RecommendUser user) {
        FriendRecommendChatThreadItem item = buildRecommendItem();
        item.loadLastNickName(user.uid);
        item.setLastFriendType(user.sourceType);
        item.setLastFriendName(user.sourceType == 1 ? user.phoneContactName : user.nickname);
        item.setSendTime(System.currentTimeMillis());
        item.setHasChange(true, "recommend");
        return item;
    }

    /**
     * Asks the server for the newest recommendation in the background and shows it in the
     * recommendation thread; people already in the contacts are left out.
     */
    public static void refreshRecommend() {
        if (!Prefs.getBoolean2(GlobalData.getApplication(), "pref_show_friend_recommendation", true)) {
            return;
        }
        Observable.fromCallable(() -> getList(UserInfoManager2.getInstance().getUid(), true))
                .subscribeOn(Schedulers.io())
                .subscribe(FriendRecommendHelper::showNewest, FriendRecommendHelper::logError);
    }

    private static void showNewest(FriendRecommendRsp rsp) {
        if (rsp == null || rsp.getRetCode() == null || rsp.getRetCode() != 0 || rsp.getUserInfosList() == null) {
            return;
        }
        for (SimpleUserInfo info : rsp.getUserInfosList()) {
            if (ContactsStore.getInstance().isContactOrSelf(info.getUuid())) {
                continue;
            }
            RecommendUser user = new RecommendUser(info.getUuid(), info.getAvatarTimestamp(), info.getNickname(),
                    info.getSource(), info.getSameFriendCount(), info.getNickname());
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(buildChatThreadItem(user));
            return;
        }
    }

    private static void logError(Throwable throwable) {
        MyLog.e(TAG, "refresh recommend failed", throwable);
    }
}
