/*
 * Holds one group's details together with the current user's role and status in it, and moves them
 * between three forms: protobuf replies from the server, the GroupInfo database row, and a JSON
 * string kept in that row's ext column. Server data comes in through updateFromResp or
 * updateFromUserGroupInfo, and both hand the group part to updateFromGroupBaseInfo.
 * loadFromGroupInfo reads the row and then parses ext with loadFromJson, while toGroupInfo writes
 * the row and builds ext with toJson, so those two JSON methods must keep the same keys. mergeFrom
 * fills gaps from an older copy, and identity is groupId alone.
 */
package com.evteria.live.communication.group.data.model;

import android.text.TextUtils;

import com.mi.live.data.ftsmail.GroupSearchKeyUtil;
import com.xiaomi.channel.dao.GroupInfo;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.UserGroupInfo;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子信息对象
 */
public class GroupInfoModel implements Serializable {
    /**
     * The only field that equals and hashCode look at, so two models with the same groupId are
     * equal even if every other field differs.
     */
    private long groupId;
    //组的创建者
    private long groupOwner;
    //组名
    private String groupName;
    //组的搜索key
    private String searchKey;
    //组icon的url
    private String groupIcon;
    //组成员数
    private int groupCount;
    //组描述
    private String groupDescription;
    //组公告
    private String groupAnnounce;
    //组类型
    private int groupType = -1;
    //用户在组里的权限
    private int myPrivilege;
    //组信息更新的时间戳
    private long groupDetailTs;
    //组成员信息更新的时间戳
    private long groupMembersTs;
    /**
     * Reachable only through its getter and setter: toGroupInfo, toJson, toString, mergeFrom and
     * the update and load methods never read or write it.
     */
    private long updateTs;
    //用户在组里的状态
    private int myStatusInGroup = -1;
    //用于生成组icon的成员userId
    private String groupIconUserIds;
    // 标签
    private String tags;

    // 置顶标志
    private boolean sortTop = false;
    // 免打扰标志
    private int noDisturb = 0;
    // 加群方式
    private JoinWaySetting joinWaySetting = new JoinWaySetting();
    // 是否能够被搜索的标志和搜索方式
    private SearchWaySetting searchWaySetting = new SearchWaySetting();
    // 附近群设置
    private NearbySetting nearbySetting = new NearbySetting();

    /**
     * Like updateTs, category is not written by toGroupInfo or toJson and not filled by the update
     * or load methods; the server's group category goes into groupType instead.
     */
    private int category;

    // 下面是附近的人需要的一些字段
    private double distance; // 距离,不保存这个字段

    /**
     * nearbyLocation, nearbyLongitude and nearbyLatitude are persisted only inside the ext JSON,
     * under group_near_location, group_near_lon and group_near_at.
     */
    private String nearbyLocation;
    private double nearbyLongitude;
    private double nearbyLatitude;

    // 保留字段
    private int reserved = 0;


    /**
     * Leaves groupType and myStatusInGroup at -1 and the other numbers at 0, which are the values
     * mergeFrom treats as unset.
     */
    public GroupInfoModel() {
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(long groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupAnnounce() {
        return groupAnnounce;
    }

    public void setGroupAnnounce(String groupAnnounce) {
        this.groupAnnounce = groupAnnounce;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getMyPrivilege() {
        return myPrivilege;
    }

    public void setMyPrivilege(int myPrivilege) {
        this.myPrivilege = myPrivilege;
    }

    public long getGroupDetailTs() {
        return groupDetailTs;
    }

    public void setGroupDetailTs(long groupDetailTs) {
        this.groupDetailTs = groupDetailTs;
    }

    public long getGroupMembersTs() {
        return groupMembersTs;
    }

    public void setGroupMembersTs(long groupMembersTs) {
        this.groupMembersTs = groupMembersTs;
    }

    public int getMyStatusInGroup() {
        return myStatusInGroup;
    }

    public void setMyStatusInGroup(int myStatusInGroup) {
        this.myStatusInGroup = myStatusInGroup;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isSortTop() {
        return sortTop;
    }

    public String getGroupIconUserIds() {
        return groupIconUserIds;
    }

    public void setGroupIconUserIds(String groupIconUserIds) {
        this.groupIconUserIds = groupIconUserIds;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public JoinWaySetting getJoinWaySetting() {
        return joinWaySetting;
    }

    public void setJoinWaySetting(JoinWaySetting joinWaySetting) {
        this.joinWaySetting = joinWaySetting;
    }

    public SearchWaySetting getSearchWaySetting() {
        return searchWaySetting;
    }

    public NearbySetting getNearbySetting() {
        return nearbySetting;
    }

    public void setNearbySetting(NearbySetting nearbySetting) {
        this.nearbySetting = nearbySetting;
    }

    public String getNearbyLocation() {
        return nearbyLocation;
    }

    public double getNearbyLongitude() {
        return nearbyLongitude;
    }

    public void setNearbyLongitude(double nearbyLongitude) {
        this.nearbyLongitude = nearbyLongitude;
    }

    public double getNearbyLatitude() {
        return nearbyLatitude;
    }

    public void setNearbyLatitude(double nearbyLatitude) {
        this.nearbyLatitude = nearbyLatitude;
    }

    public void setNearbyLocation(String nearbyLocation) {
        this.nearbyLocation = nearbyLocation;
    }

    /**
     * Appends memberId-avatarTs# for each member in list order, e.g. members 10 (avatarTs 5) and
     * 11 (avatarTs 7) give "10-5#11-7#". A null or empty list gives "", and a null element throws
     * NullPointerException.
     */
    public static String encodeMemberRoles(List<GroupMemberModel> groupMembers) {
        if (groupMembers != null) {
            StringBuilder sb = new StringBuilder();
            for (GroupMemberModel l : groupMembers) {
                sb.append(l.getMemberId());
                sb.append("-");
                sb.append(l.getAvatarTs());
                sb.append("#");
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Builds the ext payload that toGroupInfo stores and loadFromJson reads back.
     * group_icon_userids is left out when empty, and loadFromJson then reads it back as "". If any
     * put throws a JSONException it is swallowed, and the returned object holds only the keys
     * added before that put.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(groupIconUserIds)) {
                jsonObject.put("group_icon_userids", groupIconUserIds);
            }
            jsonObject.put("group_sort_top", sortTop);
            jsonObject.put("group_no_disturb", noDisturb);

            // joinWaySetting, searchWaySetting and nearbySetting must be non-null here; after
            // setJoinWaySetting(null) or setNearbySetting(null) these calls throw
            // NullPointerException.
            jsonObject.put("group_first_gate", joinWaySetting.getFirstGateWay());
            jsonObject.put("group_first_on", joinWaySetting.isOn());
            jsonObject.put("group_second_gate", joinWaySetting.getSecondGateWay());

            jsonObject.put("group_search_way", searchWaySetting.getSearchWay());
            jsonObject.put("group_can_search", searchWaySetting.isCanSearch());

            jsonObject.put("group_near_visible", nearbySetting.getVisibility());
            jsonObject.put("group_near_verify", nearbySetting.getAuditStatus());

            jsonObject.put("group_near_location", nearbyLocation);
            jsonObject.put("group_near_lon", nearbyLongitude);
            jsonObject.put("group_near_at", nearbyLatitude);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Reverses toJson key by key, overwriting each ext-backed field; ext must not be null. Missing
     * keys fall back to the org.json defaults: "" for strings, false for booleans, 0 for ints and
     * NaN for the two coordinates, so an ext without location gives NaN rather than 0.
     */
    public void loadFromJson(JSONObject ext) {
        groupIconUserIds = ext.optString("group_icon_userids");
        sortTop = ext.optBoolean("group_sort_top");
        noDisturb = ext.optInt("group_no_disturb");

                joinWaySetting.setFirstGateWay(ext.optInt("group_first_gate"));
                joinWaySetting.setOn(ext.optBoolean("group_first_on"));
                joinWaySetting.setSecondGateWay(ext.optInt("group_second_gate"));

        searchWaySetting.setCanSearch(ext.optBoolean("group_can_search"));
        searchWaySetting.setSearchWay(ext.optInt("group_search_way"));

        nearbySetting.setVisibility(ext.optInt("group_near_visible"));
        nearbySetting.setAuditStatus(ext.optInt("group_near_verify"));

        nearbyLocation = ext.optString("group_near_location");
        // group_near_at holds the latitude, matching the key toJson writes it under.
        nearbyLatitude = ext.optDouble("group_near_at");
        nearbyLongitude = ext.optDouble("group_near_lon");
    }

    /**
     * Compares groupId only and accepts subclasses through instanceof; hashCode agrees with it
     * because it also uses groupId alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupInfoModel) {
            return groupId == ((GroupInfoModel)o).getGroupId();
        } else {
            return false;
        }
    }

    /**
     * Adds the low 32 bits of groupId to 31, e.g. groupId 5 gives 36; ids that differ only in
     * their high bits share a hash, but equals still tells them apart.
     */
    @Override
    public int hashCode() {
        int result = 31;
        result = result + (int) groupId;
        return result;
    }

    /**
     * Copies the column fields into a new GroupInfo and puts the rest through toJson into ext.
     * tags, category, updateTs and distance are not carried over, so a round trip through
     * loadFromGroupInfo leaves them at whatever the target model held.
     */
    public GroupInfo toGroupInfo() {
        GroupInfo info = new GroupInfo();
        info.setGroupId(groupId);
        info.setGroupOwner(groupOwner);
        info.setGroupName(groupName);
        info.setGroupIcon(groupIcon);
        info.setGroupCount(groupCount);
        info.setGroupDescription(groupDescription);
        info.setGroupAnnounce(groupAnnounce);
        info.setGroupType(groupType);
        info.setMyPrivilege(myPrivilege);
        info.setGroupDetailTs(groupDetailTs);
        info.setGroupMembersTs(groupMembersTs);
        info.setMyStatusInGroup(myStatusInGroup);
        info.setSearchKey(searchKey);
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            info.setExt(jsonObject.toString());
        }
        return info;
    }

    //用于更新群成员相关的信息
    public void updateFromUserGroupInfo(UserGroupInfo info) {
        // A null info leaves the model unchanged; otherwise the deleted flag and the member role
        // are applied only when present, and the group fields are refreshed through
        // updateFromGroupBaseInfo.
        if (info != null) {
            if (info.hasDeleted()) {
                myStatusInGroup = info.getDeleted();
            }
            if (info.hasGroupInfo()) {
                updateFromGroupBaseInfo(info.getGroupInfo());
            }

            if (info.hasMemberRole()) {
                myPrivilege = info.getMemberRole();
            }
        }
    }

    //用于更新群相关的信息
    public void updateFromGroupBaseInfo(GroupBaseInfo i) {
        // Most fields are overwritten here without presence checks, so whatever the getters return
        // for unset fields replaces the local values; only nearbySetting is guarded and keeps its
        // previous values when absent.
        if (i != null) {
            groupId = i.getGroupId();
            groupOwner = i.getCreatorId();
            groupName = i.getGroupName();
            // searchKey is rebuilt from the incoming name, keeping it in step with groupName.
            searchKey = GroupSearchKeyUtil.buildSearchKey(i.getGroupName());
            groupIcon = i.getGroupIcon();
            groupDescription = i.getDescription();
            groupAnnounce = i.getGroupAnnounce();
            groupCount = i.getMemberCount();
            groupType = i.getGroupCategory();
            groupDetailTs = i.getLastUpdateTime();

            // The private updateFromProto of the nested classes is reachable from the enclosing
            // class, and the existing objects are updated in place rather than replaced.
            joinWaySetting.updateFromProto(i.getJoinGroupWaySetting());

            searchWaySetting.updateFromProto(i.getSearchWaySetting());

            if (i.hasNearbyGroupSettingInfo()) {
                nearbySetting.updateFromProto(i.getNearbyGroupSettingInfo());
            }

            nearbyLocation = i.getLocationInfo();
            nearbyLongitude = i.getLongitude();
            nearbyLatitude = i.getLatitude();
        }
    }

    //用于更新群成员相关的信息
    public void updateFromResp(GetGroupInfoResp resp) {
        // resp must not be null. A privilege in the reply also sets myStatusInGroup to 0, and
        // noDisturb is taken from notifyType only when group info came in the same reply.
        if (resp.hasPrivilege()) {
            myPrivilege = resp.getPrivilege();
            myStatusInGroup = 0;
        }

        if (resp.hasGroupInfo()) {
            updateFromGroupBaseInfo(resp.getGroupInfo());

            if (resp.hasNotifyType()) {
                setNoDisturb(resp.getNotifyType());
            }
        }
    }

    /**
     * Restores a model from its database row: plain columns first, then the ext JSON through
     * loadFromJson. If ext does not parse, the JSONException is swallowed and the ext-backed
     * fields keep whatever they held before the call.
     */
    public void loadFromGroupInfo(GroupInfo info) {
        setGroupId(info.getGroupId());
        setGroupOwner(info.getGroupOwner());
        setGroupName(info.getGroupName());

        setGroupIcon(info.getGroupIcon());
        setGroupCount(info.getGroupCount());
        setGroupDescription(info.getGroupDescription());
        setGroupAnnounce(info.getGroupAnnounce());
        setGroupType(info.getGroupType());
        setMyPrivilege(info.getMyPrivilege());

        setGroupDetailTs(info.getGroupDetailTs());
        setGroupMembersTs(info.getGroupMembersTs());
        setMyStatusInGroup(info.getMyStatusInGroup());
        setSearchKey(info.getSearchKey());

        try {
            JSONObject jsonObject = new JSONObject(info.getExt());
            loadFromJson(jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Fills each checked field that is still at its unset value (0, -1 or empty string) from
     * existInfo and keeps fields this object already has. A real value equal to the sentinel can't
     * be told from unset, e.g. groupCount 0 is replaced by existInfo's 12. noDisturb works the
     * other way: a positive value in existInfo overrides this object's. Description, announcement,
     * tags, location and the three settings are not merged. existInfo must not be null.
     */
    public void mergeFrom(GroupInfoModel existInfo) {
        if (groupOwner == 0) {
            groupOwner = existInfo.getGroupOwner();
        }

        if (TextUtils.isEmpty(groupName)) {
            groupName = existInfo.getGroupName();
        }

        if (TextUtils.isEmpty(groupIcon)) {
            groupIcon = existInfo.getGroupIcon();
        }

        if (groupCount == 0) {
            groupCount = existInfo.getGroupCount();
        }

        if (groupType == -1) {
            groupType = existInfo.getGroupType();
        }

        if (myPrivilege == 0) {
            myPrivilege = existInfo.getMyPrivilege();
        }

        if (groupDetailTs == 0) {
            groupDetailTs = existInfo.getGroupDetailTs();
        }

        if (groupMembersTs == 0) {
            groupMembersTs = existInfo.getGroupMembersTs();
        }

        if (myStatusInGroup == -1) {
            myStatusInGroup = existInfo.getMyStatusInGroup();
        }

        if (TextUtils.isEmpty(searchKey)) {
            searchKey = existInfo.getSearchKey();
        }

        if (TextUtils.isEmpty(groupIconUserIds)) {
            groupIconUserIds = existInfo.getGroupIconUserIds();
        }

        if (existInfo.getNoDisturb() > 0) {
            setNoDisturb(existInfo.getNoDisturb());
        }
    }

    // 数据库不存储，不输出json
    public double getDistance() {
        return distance;
    }

    // 数据库不存储，不输出json
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isInGroup() {
        return myStatusInGroup != 0;
    }

    /**
     * Leaves out the settings, location, noDisturb, sortTop, category, updateTs and distance.
     */
    @Override
    public String toString() {
        return "GroupInfoModel{" +
                "groupId=" + groupId +
                ", groupOwner=" + groupOwner +
                ", groupName='" + groupName + '\'' +
                ", groupIcon='" + groupIcon + '\'' +
                ", groupCount=" + groupCount +
                ", groupDescription='" + groupDescription + '\'' +
                ", groupAnnounce='" + groupAnnounce + '\'' +
                ", groupType=" + groupType +
                ", myPrivilege=" + myPrivilege +
                ", groupDetailTs=" + groupDetailTs +
                ", groupMembersTs=" + groupMembersTs +
                ", myStatusInGroup=" + myStatusInGroup +
                ", groupIconUserIds='" + groupIconUserIds + '\'' +
                ", tags='" + tags + '\'' +
                '}';
    }

    /**
     * Static nested holder for nearby-group options. Until updateFromProto or loadFromJson runs,
     * visibility and auditStatus stay 2 and 3, and toJson writes those values. isThreeDayUnActive
     * is not part of the ext JSON, so it lives only in memory.
     */
    public static class NearbySetting implements Serializable {
        private int visibility = 2;
        private int auditStatus = 3;
        private boolean isThreeDayUnActive;

        public boolean isThreeDayUnActive() {
            return isThreeDayUnActive;
        }

        public void setThreeDayUnActive(boolean threeDayUnActive) {
            isThreeDayUnActive = threeDayUnActive;
        }

        public int getVisibility() {
            return visibility;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * Overwrites all three fields; updateFromGroupBaseInfo calls it only when the reply
         * carries nearby settings.
         */
        public void updateFromProto(NearbyGroupSettingInfo in) {
            visibility = in.getVisibility();
            auditStatus = in.getAuditStatus();
            setThreeDayUnActive(in.getIsThreeDayUnActive());
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing GroupInfoModel,
     * and serializing it also serializes that model. GroupInfoModel has no setter for it, so the
     * instance created with the model is only ever updated in place.
     */
    public class SearchWaySetting implements Serializable {
        private boolean canSearch;
        private int searchWay;

        public boolean isCanSearch() {
            return canSearch;
        }

        public void setCanSearch(boolean canSearch) {
            this.canSearch = canSearch;
        }

        public int getSearchWay() {
            return searchWay;
        }

        public void setSearchWay(int searchWay) {
            this.searchWay = searchWay;
        }

        private void updateFromProto(SearchGroupWaySetting in) {
            canSearch = in.getCanSearach();
            searchWay = in.getSearchWay();
        }
    }

    /**
     * Join options that go into ext as group_first_gate, group_first_on and group_second_gate;
     * updateFromGroupBaseInfo refreshes them from JoinGroupWaySetting without a presence check.
     */
    public static class JoinWaySetting implements Serializable {
        private int firstGateWay;
        private boolean on;
        private int secondGateWay;

        public int getFirstGateWay() {
            return firstGateWay;
        }

        public void setFirstGateWay(int firstGateWay) {
            this.firstGateWay = firstGateWay;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public int getSecondGateWay() {
            return secondGateWay;
        }

        public void setSecondGateWay(int secondGateWay) {
            this.secondGateWay = secondGateWay;
        }

        private void updateFromProto(JoinGroupWaySetting in) {
            firstGateWay = in.getFirstGateWay();
            on = in.getOn();
            secondGateWay = in.getSecondGateWay();
        }
    }
}
