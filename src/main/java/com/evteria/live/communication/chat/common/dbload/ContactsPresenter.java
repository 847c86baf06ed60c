/*
 * Searches local contacts and, optionally, local groups by a keyword for a contact-picking screen.
 * searchContacts cancels any earlier search, runs queryContacts on an io thread and delivers the
 * combined list on the main thread through ContactsObserver to the weakly held view. queryContacts
 * matches the key against cached mail relation records, loads those users, keeps only two-way
 * relations, sorts them by name and then appends matching groups unless skipGroups is set.
 * markChecked and resetAndMarkChecked set the favorite flag on items whose uid appears in a
 * selection list.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.ftsmail.FtsMailDao;
import com.mi.live.data.ftsmail.RelationCacheNotifier;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.share.ShareChatData;
import com.evteria.live.dao.UserRelation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人选择相关
 */
public class ContactsPresenter extends BasePresenter2 {
    /**
     * Held weakly so the presenter does not keep the view alive; ContactsObserver reads it to
     * deliver results.
     */
    WeakReference<ListLoader.Callback> viewRef;
    /**
     * The running search, kept so cancelSearch can stop it before a newer one starts.
     */
    private Subscription subscription;
    private boolean skipGroups;
    public ContactsPresenter(ListLoader.Callback view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Read on the io thread inside queryContacts, so set it before calling searchContacts; a null
     * argument fails when unboxed into the primitive field.
     */
    public void setSkipGroups(Boolean skipGroups) {
        this.skipGroups = skipGroups;
    }


    /**
     * A null or empty key returns at once without cancelling the previous search, so that search's
     * results may still arrive. Ids in existsids are kept even when they belong to system users.
     */
    public void searchContacts(String key, final HashSet<Long> existsids) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Cancelling first means only the latest key's list reaches the view.
        cancelSearch();
        subscription = Observable.create(
                subscriber -> queryContacts(key, existsids, subscriber)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((viewRef.get()).applyTransformer())
                .subscribe(new ContactsObserver(this));
    }

    private void queryContacts(String key, HashSet existsids, Subscriber subscriber) {

        // 缓存搜索关系
        List<FtsMailDao.MailRecord> keys = RelationCacheNotifier.getInstance().searchMails(key);

        // 从数据库里取联系人
        ArrayList<Long> userIds = new ArrayList<>(keys.size());
        // Ids in existsids always pass; other ids are dropped when ContactsStore marks them as
        // system users. A system user id 7 is kept if existsids holds 7 and skipped otherwise.
        for (FtsMailDao.MailRecord uk : keys) {
            if (existsids.contains(uk.mailFriendUuid)) {
                userIds.add(uk.mailFriendUuid);
            } else if (ContactsStore.isSystemUser(uk.mailFriendUuid)) {
                continue;
            } else {
                userIds.add(uk.mailFriendUuid);
            }
        }
        // 先通过id找出对应的联系人信息
        HashMap<Long, UserRelation> srcFriendMap = toUserMap(RelationLocalStore.getInstance().queryByIds(userIds));
        // 最后再进行一次交并检测
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        // Walks the records again in search order; dropped ids and ids missing from the database
        // get null from the map and are skipped, while a record repeated in the results yields a
        // repeated item.
        for (FtsMailDao.MailRecord uk : keys) {
            UserRelation userRelation = srcFriendMap.get(uk.mailFriendUuid);

            if (userRelation != null && userRelation.getIsBothway()) {
                String remarkName = RemarkNameManager.getInstance().getRemarkName(userRelation.getUserId());
                FriendsContactItem item = FriendsContactItem.create(userRelation.getUserId(),
                        TextUtils.isEmpty(remarkName) ? userRelation.getNickname() : remarkName,
                        null, null, 0, null, userRelation.getAvatar());
                // The location and region fields carry the nickname and the remark name, while the
                // item's name is the remark name when set and the nickname otherwise.
                item.setLocation(userRelation.getNickname());
                item.setRegion(remarkName);
                friendsContactItems.add(item);
            }
        }

        MyLog.infoWithTag("ContactsPresenter", "排序");
        // Only people are sorted; groups are appended afterwards and stay in query order at the
        // end.
        if (friendsContactItems.size() > 0) {
            // 按名字排序
            Collections.sort(friendsContactItems, (lhs, rhs) -> compareByName(lhs, rhs));
        }
        MyLog.infoWithTag("ContactsPresenter", "排序结束");
        if (!skipGroups) {
            // 本地群聊搜索
            List<GroupInfoModel> localGroups = GroupLocalDataStore.queryGroupsByNameKey("%" + key + "%");
            for (GroupInfoModel groupInfo : localGroups) {
                // Groups whose status value is anything other than 0 are left out.
                if (groupInfo.getMyStatusInGroup() != 0) {
                    continue;
                }
                ShareChatData shareChatData = new ShareChatData();
                shareChatData.setUid(groupInfo.getGroupId());
                shareChatData.setName(groupInfo.getGroupName());
                shareChatData.setIcon(groupInfo.getGroupIcon());
                // Group entries are ShareChatData items with chat type 2 and the group id stored
                // as uid.
                shareChatData.setChatType(2);
                shareChatData.setMemberCount(groupInfo.getGroupCount());
                friendsContactItems.add(shareChatData);
            }
        }
        subscriber.onNext(friendsContactItems);
        subscriber.onCompleted();
    }

    private static int compareByName(FriendsContactItem lhs, FriendsContactItem rhs) {
        return PinyinUtils.sortName(lhs.getName(), rhs.getName());
    }

    /**
     * If two relations share a user id, the later one replaces the earlier in the map.
     */
    private HashMap<Long, UserRelation> toUserMap(List<UserRelation> users) {
        HashMap<Long, UserRelation> ret = new HashMap<>();
        for (UserRelation u : users) {
            ret.put(u.getUserId(), u);
        }
        return ret;
    }

    /**
     * Does nothing when no search has started or the last one already ended.
     */
    public void cancelSearch() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Mutates and returns the same list; it only ever sets the flag to true, so items flagged
     * earlier stay flagged even when no longer selected.
     */
    public List<FriendsContactItem> markChecked(List<FriendsContactItem> friendsContactItems, List<FriendsContactItem> selIds) {
        for (FriendsContactItem friendsContactItem : friendsContactItems) {
            for (FriendsContactItem sel : selIds) {
                if (sel.getUid() == friendsContactItem.getUid()) {
                    friendsContactItem.setFavorite(true);
                }
            }
        }
        return friendsContactItems;
    }

    /**
     * Clears every flag first, so afterwards exactly the items whose uid appears in selIds are
     * flagged.
     */
    public List<FriendsContactItem> resetAndMarkChecked(List<FriendsContactItem> friendsContactItems, List<FriendsContactItem> selIds) {
        for (FriendsContactItem friendsContactItem : friendsContactItems) {
            friendsContactItem.setFavorite(false);
            for (FriendsContactItem sel : selIds) {
                if (sel.getUid() == friendsContactItem.getUid()) {
                    friendsContactItem.setFavorite(true);
                }
            }
        }
        return friendsContactItems;
    }

}
