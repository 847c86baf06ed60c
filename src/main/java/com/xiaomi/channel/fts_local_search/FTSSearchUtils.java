/*
 * Builds the result models for each search category from local stores. Friend matches come from
 * mail records joined with stored user relations, keep only two-way relations, are merged with
 * matching phone contacts and are sorted by name. Group matches come from group names and from
 * group members, and message matches come from the message full-text store. Each public method
 * returns a new list of BaseFTSModel, with holder type and highlighted text chosen here. The
 * methods are static and keep no state between calls.
 */
package com.xiaomi.channel.fts_local_search;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.PinyinUtils;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.ftsmail.GroupSearchKeyUtil;
import com.mi.live.data.ftsmail.RelationCacheNotifier;
import com.mi.live.data.ftsmail.FtsMailDao;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.model.ChatItem;
import com.evteria.live.communication.fts.FtsMessageDao;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.groupmember.FTSGroupMemberDao;
import com.evteria.live.communication.groupmember.GroupMemberManager;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;
import com.xiaomi.channel.fts_local_search.models.FTSGroupMemberModel;
import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;
import com.xiaomi.channel.fts_local_search.models.FTSMailModel;
import com.xiaomi.channel.fts_local_search.models.FTSMessageModel;
import com.xiaomi.channel.utils.HighlightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_MESSAGE_FOT_ONE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_ONE_ICON_TWO_TITLE;

public class FTSSearchUtils {
    public final static String TAG = "FTSSearchUtils";


    /**
     * 查询好友
     */
    public static List<BaseFTSModel> getMatchMailNameList(String mKeyword) {
        String keyword = mKeyword;
        // Mail records supply the matched user ids. Their relations are loaded in one batch and
        // indexed by user id for the loop below.
        List<FtsMailDao.MailRecord> matches = RelationCacheNotifier.getInstance().searchMails(keyword);

        ArrayList<Long> uids = new ArrayList<>();
        for (FtsMailDao.MailRecord match : matches) {
            uids.add(match.mailFriendUuid);
        }
        HashMap<Long, UserRelation> relationHashMap = toHashMap(RelationLocalStore.getInstance().queryByIds(uids));

        List<FriendsContactItem> list = loadContact(keyword);

        List<FriendsContactItem> sortedlist = new ArrayList<>();
        // A record is dropped when its id has no stored relation, or when that relation is not
        // two-way.
        for (FtsMailDao.MailRecord match : matches) {
            UserRelation relation = relationHashMap.get(match.mailFriendUuid);
            if (relation != null) {
                if (relation.getIsBothway()) {
                    String remarkedUserName = RemarkNameManager.getInstance().getRemarkName(relation.getUserId());
                    // The display name is the remark when one exists, otherwise the nickname. The
                    // nickname is also kept in location and the remark in region, for the subtitle
                    // logic below.
                    FriendsContactItem friendsContactItem = FriendsContactItem.create(relation.getUserId(), TextUtils.isEmpty(remarkedUserName) ? relation.getNickname() : remarkedUserName, null, null, 0, null, relation.getAvatar());
                    friendsContactItem.setLocation(relation.getNickname());
                    friendsContactItem.setRegion(remarkedUserName);
                    sortedlist.add(friendsContactItem);
                }
            }
        }

        // Phone contacts are appended after friends, and the sort that follows mixes both groups
        // by name.
        if ((list != null) && (!list.isEmpty())) {
            sortedlist.addAll(list);
        }

        MyLog.infoWithTag(TAG, "排序");
        if (sortedlist.size() > 0) {
            // PinyinUtils.sortName compares getName: the remark or nickname for friends, and the
            // resolved name for phone contacts.
            Collections.sort(sortedlist, new Comparator<FriendsContactItem>() {
                @Override
                public int compare(FriendsContactItem lhs, FriendsContactItem rhs) {
                    return PinyinUtils.sortName(lhs.getName(), rhs.getName());
                }
            });
        }
        MyLog.infoWithTag(TAG, "排序结束");

        List<BaseFTSModel> baseFTSModels = new ArrayList<>();
        for (FriendsContactItem friendsContactItem: sortedlist) {
            FTSMailModel ftsMailModel = new FTSMailModel();
            ftsMailModel.setKeyword(keyword);
            ftsMailModel.setFriendsContactItem(friendsContactItem);
            ftsMailModel.setAvator(friendsContactItem.getAvatar());
            ftsMailModel.setName(NickDisplayUtil.resolveName(friendsContactItem.getUid(), 4,
                    new NickDisplayUtil.NickParamsBuilder().withFriend(!friendsContactItem.isPhoneContact()).withNick(friendsContactItem.getLocation()).withPhoneNick(friendsContactItem.getTagline()).build()));

            // Phone contacts always get the two-title row with the matched-by-phone-contact
            // subtitle.
            if (friendsContactItem.isPhoneContact()) {
                ftsMailModel.setType(TYPE_ONE_ICON_TWO_TITLE);
                ftsMailModel.setSubName(GlobalData.getApplication().getResources().getString(R.string.matched_by_phone_contact));

                /**
                 * 如果本昵称包含 关键词就不用显示备注了
                 */
                String nameComb = friendsContactItem.getName();
                // Example: "li na" splits into [li, na]. If the contact's name doesn't match those
                // terms, the highlighted tagline is appended, giving "name(tagline)".
                if (!containsKeyWord(nameComb, keyword)) {
                    ftsMailModel.setName(ftsMailModel.getName() + "(" + HighlightUtils.highlightKeywordMatchPinyin(friendsContactItem.getTagline(), keyword.split("\\s+"), R.color.color_05CBCE, true) + ")");
                }
            } else {
                /**
                 * 名称不含关键词时，在副标题显示昵称
                 */
                if (!containsKeyWord(friendsContactItem.getName(), keyword)) {
                    // A friend whose shown name doesn't match gets the two-title row with the
                    // highlighted nickname beneath it. Otherwise no type is set here.
                    ftsMailModel.setType(TYPE_ONE_ICON_TWO_TITLE);
                    SpannableStringBuilder name = new SpannableStringBuilder("昵称:");
                    name.append(HighlightUtils.highlightKeywordMatchPinyin(friendsContactItem.getLocation(), keyword.split("\\s+"), R.color.color_05CBCE, true));
                    ftsMailModel.setSubName(name);
                }
            }
            baseFTSModels.add(ftsMailModel);
        }

        return baseFTSModels;
    }

    /**
     * Splits the keyword on runs of whitespace and passes all the terms to
     * GroupSearchKeyUtil.matchKeyword. For example, "a  b" becomes [a, b].
     */
    private static boolean containsKeyWord(String name, String keyword) {
        String[] keys = keyword.split("\\s+");
        return GroupSearchKeyUtil.matchKeyword(name, keys, true);
    }

    /**
     * Returns null rather than an empty list in two cases: the read-contacts permission is
     * missing, or contacts were never uploaded and no upload took place. The caller checks for
     * null.
     */
    private static List<FriendsContactItem> loadContact(String keyword) {
        List<FriendsContactItem> list = null;
        boolean uploaded = Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false);
        if (PermissionUtils.checkReadPhoneContacts(GlobalData.getApplication())) {// 有读取通讯录权限
            if (uploaded) {// 曾经上传成功过通讯录
                list = getPhoneContacts(ContactUtils.getMatchedContacts(), keyword);
            } else {// 一直没有上传成功过通讯录
                // After an upload reports success the method calls itself, which reads the upload
                // preference again before querying matched contacts.
                if (ContactUtils.uploadIfChanged(true)) {
                    return loadContact(keyword);
                }

            }
        }
        return list;
    }

    private static List<FriendsContactItem> getPhoneContacts(HashMap<Long, RoomInfo> matchedContacts, String keyword) {
        List<FriendsContactItem> contacts = new ArrayList<>();
        if (matchedContacts == null) {
            return contacts;
        }

        // Fields are used as they are below: startTime as the uid, coverUrl as the nickname, title
        // as the phone name and endTime in the avatar slot of FriendsContactItem.create.
        for (RoomInfo roomInfo : matchedContacts.values()) {
            if (roomInfo.getStartTime() == 2333L || roomInfo.getStatus() == 2) {
                continue;
            }
            String name = NickDisplayUtil.resolveName(roomInfo.getStartTime(), 4, new NickDisplayUtil.NickParamsBuilder().withFriend(false).withNick(roomInfo.getCoverUrl()).withPhoneNick(roomInfo.getTitle()).build());
            // A contact is kept only when its resolved name is non-empty and either that name or
            // the raw title matches the keyword.
            if (!TextUtils.isEmpty(name) && (containsKeyWord(name, keyword) || containsKeyWord(roomInfo.getTitle(), keyword))) {
                FriendsContactItem contact = FriendsContactItem.create(roomInfo.getStartTime(), name, "", "", 0, "", roomInfo.getEndTime());
                contact.setTagline(roomInfo.getTitle());
                contact.setLocation(roomInfo.getCoverUrl());
                contact.setPhoneContact(true);
                contacts.add(contact);
            }
        }

        return contacts;
    }

    /**
     * 查询群名
     */
    public static List<BaseFTSModel> getMatchGroupNameList(String mKeyword) {
        // The keyword is wrapped for the name lookup, so "ab" becomes "%ab%". Groups whose own
        // status is negative are dropped.
        List<GroupInfoModel> groupInfoModels = GroupLocalDataStore.queryGroupsByNameKey("%" + mKeyword + "%");
        MyLog.infoWithTag(TAG, "queryGroupMatchName GroupInfoModels size is " + groupInfoModels.size());

        List<BaseFTSModel> baseFTSModels = new ArrayList<>();
        for (GroupInfoModel groupInfoModel : groupInfoModels) {
            if (groupInfoModel.getMyStatusInGroup() < 0) {
                continue;
            }
            FTSGroupNameModel ftsGroupNameModel = new FTSGroupNameModel();
            ftsGroupNameModel.setKeyword(mKeyword);
            ftsGroupNameModel.setIconUrl(groupInfoModel.getGroupIcon());
            ftsGroupNameModel.setTitle(groupInfoModel.getGroupName());
            ftsGroupNameModel.setGroupInfoModel(groupInfoModel);
            baseFTSModels.add(ftsGroupNameModel);
        }

        return baseFTSModels;
    }

    /**
     * 查询群成员
     */
    public static List<BaseFTSModel> getMatchGroupMemberNameList(String mKeyword) {
        // Collects the distinct group ids of the matched members, so their group info can be
        // fetched in one query.
        List<FTSGroupMemberDao.FTSGroupMember> FTSGroupMembers =  GroupMemberManager.getInstance().search(mKeyword);

        HashSet<Long> groupIds = new HashSet<>(FTSGroupMembers.size());
        for (FTSGroupMemberDao.FTSGroupMember member : FTSGroupMembers) {
            groupIds.add(member.gmGroupId);
        }

        List<GroupMemberModel> memberList = GroupLocalDataStore.queryGroupMembersByMemberKeys(FTSGroupMembers);
        LinkedHashMap<Long, Pair<GroupInfoModel, GroupMemberModel>> pairMap = new LinkedHashMap<>();

        HashMap<Long, GroupInfoModel> groupInfoModelHashMap = toGroupInfoModelMap(GroupLocalDataStore.queryGroupInfoListByGroupIds(new ArrayList<>(groupIds)));
        // The map is keyed by group id, so each group yields one pair. A later member of the same
        // group replaces the earlier pair but keeps the group's first position. Example: members
        // m1 and m2, both in group 7, give one entry for 7 that holds m2. Members whose group info
        // wasn't found are dropped.
        for (GroupMemberModel groupMember : memberList) {
            GroupInfoModel groupInfoModel = groupInfoModelHashMap.get(groupMember.getGroupId());
            if (groupInfoModel != null) {
                Pair<GroupInfoModel, GroupMemberModel> pair = new Pair<>(groupInfoModel, groupMember);
                pairMap.put(groupInfoModel.getGroupId(), pair);
            }
        }

        // Copies the map values into a list in insertion order.
        List<Pair<GroupInfoModel, GroupMemberModel>> pairList = new ArrayList<>(pairMap.size());
        Iterator<Map.Entry<Long, Pair<GroupInfoModel,GroupMemberModel>>> iter = pairMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, Pair<GroupInfoModel,GroupMemberModel>> entry = iter.next();
            pairList.add(entry.getValue());
        }

        List<BaseFTSModel> baseFTSModels = new ArrayList<>();
        for (Pair<GroupInfoModel, GroupMemberModel> pair : pairList) {
            // Only groups with an own status of exactly 0 are shown. This is stricter than the
            // name search, which drops only negative values.
            if (pair.first.getMyStatusInGroup() != 0) {
                continue;
            }
            FTSGroupMemberModel ftsGroupMemberModel = new FTSGroupMemberModel();
            ftsGroupMemberModel.setKeyword(mKeyword);
            ftsGroupMemberModel.setTitle(pair.first.getGroupName());
            ftsGroupMemberModel.setIconUrl(pair.first.getGroupIcon());
            ftsGroupMemberModel.setPair(pair);
            baseFTSModels.add(ftsGroupMemberModel);

        }
        return baseFTSModels;
    }

    /**
     * 加入群结果以此为准
     * @param groups 加入的群结果
     * @param members 群成员结果
     */
    public static void getMatchGroupNameListDupRemoval(List<BaseFTSModel> groups, List<BaseFTSModel> members) {
        // Edits groups in place. members must hold only FTSGroupMemberModel and groups only
        // FTSGroupNameModel; any other type throws ClassCastException.
        List<Long> list = new ArrayList<>();
        for (BaseFTSModel baseFTSModel : members) {
            list.add(((FTSGroupMemberModel)(baseFTSModel)).getPair().first.getGroupId());
        }
        //移除 群名 查询结果中的 相同id的群
        Iterator<BaseFTSModel> iterator = groups.iterator();
        // Removal goes through the iterator so the list can shrink while it is walked. Example:
        // member results for groups [3, 5] remove the name results for groups 3 and 5.
        while (iterator.hasNext()) {
            BaseFTSModel next = iterator.next();
            if (list.contains(((FTSGroupNameModel)next).getGroupInfoModel().getGroupId())) {
                iterator.remove();
            }
        }
    }

    /**
     * 查询聊天记录
     */
    public static List<BaseFTSModel> getMatchMessageList(String mKeyword, long belongTo) {
        // belongTo goes straight to the message store, and also decides the row type below.
        List<ChatItem> chatItems = FtsMessageDao.getInstance().search(mKeyword, belongTo);

        List<BaseFTSModel> baseFTSModels = new ArrayList<>(chatItems.size());
        if (chatItems == null || chatItems.size() <= 0) {
            return baseFTSModels;
        }

        for (ChatItem chatItem : chatItems) {
            FTSMessageModel ftsMessageModel = new FTSMessageModel();
            ftsMessageModel.setKeyword(mKeyword);
            // The title is the thread's display name, or the target id as text when the name is
            // empty.
            if (!TextUtils.isEmpty(chatItem.getChatThread().displayInfo.getName())) {
                ftsMessageModel.setTitle(chatItem.getChatThread().displayInfo.getName());
            } else {
                ftsMessageModel.setTitle("" + chatItem.getChatThread().getTarget2());
            }
            ftsMessageModel.setSubText(chatItem.getHighLightStr());
            ftsMessageModel.setUrl(chatItem.getChatThread().displayInfo.getUrl());
            ftsMessageModel.setHighLightcount(chatItem.getHighLightCount());
            ftsMessageModel.setChatItem(chatItem);
            // Example: belongTo -1 gives TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT rows for the
            // all-messages list, while a conversation id such as 42 gives TYPE_MESSAGE_FOT_ONE
            // rows.
            ftsMessageModel.setType(belongTo > 0 ? TYPE_MESSAGE_FOT_ONE : TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT);
            baseFTSModels.add(ftsMessageModel);
        }

        return baseFTSModels;
    }



    /**
     * Indexes groups by id; when an id repeats, the last entry wins.
     */
    private static HashMap<Long, GroupInfoModel> toGroupInfoModelMap(List<GroupInfoModel> groupInfoModels) {
        HashMap<Long, GroupInfoModel> map = new HashMap<Long, GroupInfoModel>();
        for (GroupInfoModel groupInfoModel : groupInfoModels) {
            map.put(groupInfoModel.getGroupId(), groupInfoModel);
        }
        return map;
    }

    /**
     * Indexes relations by user id for lookup by mail friend id; when an id repeats, the last
     * relation wins.
     */
    private static HashMap<Long, UserRelation> toHashMap(List<UserRelation> relations) {
        HashMap<Long, UserRelation> map = new HashMap<Long, UserRelation>();
        for (UserRelation relation : relations) {
            map.put(relation.getUserId(), relation);
        }
        return map;
    }

}
