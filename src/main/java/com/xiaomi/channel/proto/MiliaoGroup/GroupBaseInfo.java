/*
 * Defines an immutable protocol-buffer message for a group's base record and its binary codec,
 * built on the Wire runtime. The record has twenty optional fields: creator and group ids, name,
 * icon, text fields, counts, times, tags, three nested setting messages, a board id and a
 * location. Data comes in through the Builder, whose build copies its public fields into the final
 * fields, or through ProtoAdapter_GroupBaseInfo.decode, which reads tagged fields into a Builder.
 * encode and encodedSize walk the same twenty tags in order and append any unrecognized fields
 * kept from decoding. A null field means absent: it is skipped on the wire, the get methods
 * substitute a default, and the has methods report presence.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import okio.ByteString;

import java.io.IOException;

/**
 * 基础信息
 */
public final class GroupBaseInfo extends Message<GroupBaseInfo, GroupBaseInfo.Builder> {
    /**
     * One adapter instance is shared by every message. The constructor hands it to the superclass,
     * and toByteArray, parseFrom and nested encoding of this type all go through it.
     */
    public static final ProtoAdapter<GroupBaseInfo> ADAPTER = new ProtoAdapter_GroupBaseInfo();

    /**
     * Pinned at zero so the serialized form of the Java object stays compatible as long as the
     * field layout is kept.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are only read by the get methods when a field is null. They are never
     * written to the wire, so a field left null and one explicitly set to its default encode
     * differently: the first is omitted, the second is written.
     */
    public static final Long DEFAULT_CREATORID = 0L;

    public static final Long DEFAULT_GROUPID = 0L;

    public static final String DEFAULT_GROUPNAME = "";

    public static final String DEFAULT_GROUPICON = "";

    public static final String DEFAULT_DESCRIPTION = "";

    public static final String DEFAULT_GROUPANNOUNCE = "";

    public static final Integer DEFAULT_MEMBERCOUNT = 0;

    public static final Integer DEFAULT_GROUPCATEGORY = 0;

    public static final Long DEFAULT_LASTUPDATETIME = 0L;

    public static final Integer DEFAULT_GROUPSTATUS = 0;

    public static final Long DEFAULT_CREATETIME = 0L;

    public static final String DEFAULT_TAGS = "";

    public static final Integer DEFAULT_NEWMILIAOGROUPTYPE = 0;

    public static final Long DEFAULT_BOARDID = 0L;

    /**
     * Longitude and latitude default to 0.0, which the get methods return both for an absent
     * location and for one explicitly set to 0.0; use hasLongitude and hasLatitude to tell them
     * apart.
     */
    public static final Double DEFAULT_LONGITUDE = 0.0d;

    public static final Double DEFAULT_LATITUDE = 0.0d;

    public static final String DEFAULT_LOCATIONINFO = "";

    /**
     * 群创建者id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long creatorId;

    /**
     * 群id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long groupId;

    /**
     * 群名称
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupName;

    /**
     * 群头像
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupIcon;

    /**
     * 描述
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String description;

    /**
     * 群公告
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupAnnounce;

    /**
     * 成员总数
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer memberCount;

    /**
     * 类别
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer groupCategory;

    /**
     * 最近更新时间
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long lastUpdateTime;

    /**
     * 群状态
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer groupStatus;

    /**
     * 群聊创建时间
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long createTime;

    /**
     * 标签
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tags;

    /**
     * 群搜索设置
     */
    @WireField(
            tag = 13,
            adapter = "com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting#ADAPTER"
    )
    public final SearchGroupWaySetting searchWaySetting;

    /**
     * 群加入方式
     */
    @WireField(
            tag = 14,
            adapter = "com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting#ADAPTER"
    )
    public final JoinGroupWaySetting joinGroupWaySetting;

    /**
     * 新咪聊群类型
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer newMiliaoGroupType;

    /**
     * Unsigned 64-bit varint under tag 16. Tags 16 and above need a two-byte key on the wire: (16
     * << 3) | 0 = 128 does not fit in the seven bits of one varint byte, whereas tags 1 to 15 fit
     * in one.
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long boardId;

    /**
     * 群位置经度
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double longitude;

    /**
     * 群位置纬度
     */
    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double latitude;

    /**
     * 群位置信息
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String locationInfo;

    /**
     * 附近的人群配置信息
     */
    @WireField(
            tag = 20,
            adapter = "com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo#ADAPTER"
    )
    public final NearbyGroupSettingInfo nearbyGroupSettingInfo;

    /**
     * Convenience constructor for messages that carry no unrecognized fields; it forwards every
     * argument unchanged and passes an empty byte string as the unknown-field payload.
     */
    public GroupBaseInfo(Long creatorId, Long groupId, String groupName, String groupIcon, String description, String groupAnnounce, Integer memberCount, Integer groupCategory, Long lastUpdateTime, Integer groupStatus, Long createTime, String tags, SearchGroupWaySetting searchWaySetting, JoinGroupWaySetting joinGroupWaySetting, Integer newMiliaoGroupType, Long boardId, Double longitude, Double latitude, String locationInfo, NearbyGroupSettingInfo nearbyGroupSettingInfo) {
        this(creatorId, groupId, groupName, groupIcon, description, groupAnnounce, memberCount, groupCategory, lastUpdateTime, groupStatus, createTime, tags, searchWaySetting, joinGroupWaySetting, newMiliaoGroupType, boardId, longitude, latitude, locationInfo, nearbyGroupSettingInfo, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no null checks and no substitution of defaults, so nulls
     * survive as absent fields. Both the Builder and the decoder end up here.
     */
    public GroupBaseInfo(Long creatorId, Long groupId, String groupName, String groupIcon, String description, String groupAnnounce, Integer memberCount, Integer groupCategory, Long lastUpdateTime, Integer groupStatus, Long createTime, String tags, SearchGroupWaySetting searchWaySetting, JoinGroupWaySetting joinGroupWaySetting, Integer newMiliaoGroupType, Long boardId, Double longitude, Double latitude, String locationInfo, NearbyGroupSettingInfo nearbyGroupSettingInfo, ByteString unknownFields) {
        // The superclass keeps the adapter and the raw bytes of fields this type does not know, so
        // they can be written back out unchanged by encode.
        super(ADAPTER, unknownFields);
        this.creatorId = creatorId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.description = description;
        this.groupAnnounce = groupAnnounce;
        this.memberCount = memberCount;
        this.groupCategory = groupCategory;
        this.lastUpdateTime = lastUpdateTime;
        this.groupStatus = groupStatus;
        this.createTime = createTime;
        this.tags = tags;
        this.searchWaySetting = searchWaySetting;
        this.joinGroupWaySetting = joinGroupWaySetting;
        this.newMiliaoGroupType = newMiliaoGroupType;
        this.boardId = boardId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationInfo = locationInfo;
        this.nearbyGroupSettingInfo = nearbyGroupSettingInfo;
    }

    /**
     * Returns a mutable copy for editing. Scalar values and nested message references are copied
     * as they are, so the nested messages are shared with this instance rather than rebuilt.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.creatorId = creatorId;
        builder.groupId = groupId;
        builder.groupName = groupName;
        builder.groupIcon = groupIcon;
        builder.description = description;
        builder.groupAnnounce = groupAnnounce;
        builder.memberCount = memberCount;
        builder.groupCategory = groupCategory;
        builder.lastUpdateTime = lastUpdateTime;
        builder.groupStatus = groupStatus;
        builder.createTime = createTime;
        builder.tags = tags;
        builder.searchWaySetting = searchWaySetting;
        builder.joinGroupWaySetting = joinGroupWaySetting;
        builder.newMiliaoGroupType = newMiliaoGroupType;
        builder.boardId = boardId;
        builder.longitude = longitude;
        builder.latitude = latitude;
        builder.locationInfo = locationInfo;
        builder.nearbyGroupSettingInfo = nearbyGroupSettingInfo;
        // Carries over unknown fields too, so a message decoded from a newer schema and then
        // edited through the builder still re-encodes those extra fields.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field and the unknown-field bytes match. A null field
     * never equals a set one, even when the set value is the default: groupName null differs from
     * groupName "".
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupBaseInfo)) return false;
        GroupBaseInfo o = (GroupBaseInfo) other;
        // Unknown fields are compared first. Internal.equals compares the boxed values in a
        // null-tolerant way, so Double fields follow Double.equals: NaN equals NaN, but 0.0 and
        // -0.0 differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(creatorId, o.creatorId)
                && Internal.equals(groupId, o.groupId)
                && Internal.equals(groupName, o.groupName)
                && Internal.equals(groupIcon, o.groupIcon)
                && Internal.equals(description, o.description)
                && Internal.equals(groupAnnounce, o.groupAnnounce)
                && Internal.equals(memberCount, o.memberCount)
                && Internal.equals(groupCategory, o.groupCategory)
                && Internal.equals(lastUpdateTime, o.lastUpdateTime)
                && Internal.equals(groupStatus, o.groupStatus)
                && Internal.equals(createTime, o.createTime)
                && Internal.equals(tags, o.tags)
                && Internal.equals(searchWaySetting, o.searchWaySetting)
                && Internal.equals(joinGroupWaySetting, o.joinGroupWaySetting)
                && Internal.equals(newMiliaoGroupType, o.newMiliaoGroupType)
                && Internal.equals(boardId, o.boardId)
                && Internal.equals(longitude, o.longitude)
                && Internal.equals(latitude, o.latitude)
                && Internal.equals(locationInfo, o.locationInfo)
                && Internal.equals(nearbyGroupSettingInfo, o.nearbyGroupSettingInfo);
    }

    /**
     * The hash is computed lazily and cached in the inherited hashCode field. This is valid only
     * because every field is final, so the value cannot change after construction.
     */
    @Override
    public int hashCode() {
        // Zero marks "not yet computed". A message whose real hash happens to be zero is
        // recomputed on every call, which costs time but gives the same result.
        int result = hashCode;
        // Mixes the fields in the same order as equals, multiplying by 37 at each step and
        // counting a null field as 0, so equal messages always hash alike.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (creatorId != null ? creatorId.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
            result = result * 37 + (groupIcon != null ? groupIcon.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (groupAnnounce != null ? groupAnnounce.hashCode() : 0);
            result = result * 37 + (memberCount != null ? memberCount.hashCode() : 0);
            result = result * 37 + (groupCategory != null ? groupCategory.hashCode() : 0);
            result = result * 37 + (lastUpdateTime != null ? lastUpdateTime.hashCode() : 0);
            result = result * 37 + (groupStatus != null ? groupStatus.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (tags != null ? tags.hashCode() : 0);
            result = result * 37 + (searchWaySetting != null ? searchWaySetting.hashCode() : 0);
            result = result * 37 + (joinGroupWaySetting != null ? joinGroupWaySetting.hashCode() : 0);
            result = result * 37 + (newMiliaoGroupType != null ? newMiliaoGroupType.hashCode() : 0);
            result = result * 37 + (boardId != null ? boardId.hashCode() : 0);
            // Double.hashCode is derived from the bit pattern, so 0.0 and -0.0 hash differently,
            // matching how equals treats them.
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (locationInfo != null ? locationInfo.hashCode() : 0);
            result = result * 37 + (nearbyGroupSettingInfo != null ? nearbyGroupSettingInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the non-null fields, each preceded by ", ", and then swaps the first two
     * characters for the type name and an opening brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Field values, including text fields, are appended unescaped.
        if (creatorId != null) builder.append(", creatorId=").append(creatorId);
        if (groupId != null) builder.append(", groupId=").append(groupId);
        if (groupName != null) builder.append(", groupName=").append(groupName);
        if (groupIcon != null) builder.append(", groupIcon=").append(groupIcon);
        if (description != null) builder.append(", description=").append(description);
        if (groupAnnounce != null) builder.append(", groupAnnounce=").append(groupAnnounce);
        if (memberCount != null) builder.append(", memberCount=").append(memberCount);
        if (groupCategory != null) builder.append(", groupCategory=").append(groupCategory);
        if (lastUpdateTime != null) builder.append(", lastUpdateTime=").append(lastUpdateTime);
        if (groupStatus != null) builder.append(", groupStatus=").append(groupStatus);
        if (createTime != null) builder.append(", createTime=").append(createTime);
        if (tags != null) builder.append(", tags=").append(tags);
        if (searchWaySetting != null) builder.append(", searchWaySetting=").append(searchWaySetting);
        if (joinGroupWaySetting != null) builder.append(", joinGroupWaySetting=").append(joinGroupWaySetting);
        if (newMiliaoGroupType != null) builder.append(", newMiliaoGroupType=").append(newMiliaoGroupType);
        if (boardId != null) builder.append(", boardId=").append(boardId);
        if (longitude != null) builder.append(", longitude=").append(longitude);
        if (latitude != null) builder.append(", latitude=").append(latitude);
        if (locationInfo != null) builder.append(", locationInfo=").append(locationInfo);
        if (nearbyGroupSettingInfo != null) builder.append(", nearbyGroupSettingInfo=").append(nearbyGroupSettingInfo);
        // Example: with only groupId = 5 set, the buffer is ", groupId=5" and becomes
        // "GroupBaseInfo{groupId=5}". With nothing set, the buffer is empty; replace clamps its
        // end index to the length, which yields "GroupBaseInfo{}".
        return builder.replace(0, 2, "GroupBaseInfo{").append('}').toString();
    }

    /**
     * Serializes through the shared adapter. The result has encodedSize bytes, with fields in tag
     * order and unknown fields at the end.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Parses a complete serialized message. Unknown tags are kept rather than rejected, and an
     * IOException is thrown when the bytes cannot be read as a message.
     */
    public static final GroupBaseInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each get method returns the stored value or, when the field is absent, its DEFAULT_
     * constant. The result is never null, but absent and explicitly default look the same; use the
     * matching has method to tell them apart.
     */
    public Long getCreatorId() {
        return creatorId == null ? DEFAULT_CREATORID : creatorId;
    }

    public Long getGroupId() {
        return groupId == null ? DEFAULT_GROUPID : groupId;
    }

    public String getGroupName() {
        return groupName == null ? DEFAULT_GROUPNAME : groupName;
    }

    public String getGroupIcon() {
        return groupIcon == null ? DEFAULT_GROUPICON : groupIcon;
    }

    public String getDescription() {
        return description == null ? DEFAULT_DESCRIPTION : description;
    }

    public String getGroupAnnounce() {
        return groupAnnounce == null ? DEFAULT_GROUPANNOUNCE : groupAnnounce;
    }

    public Integer getMemberCount() {
        return memberCount == null ? DEFAULT_MEMBERCOUNT : memberCount;
    }

    public Integer getGroupCategory() {
        return groupCategory == null ? DEFAULT_GROUPCATEGORY : groupCategory;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime == null ? DEFAULT_LASTUPDATETIME : lastUpdateTime;
    }

    public Integer getGroupStatus() {
        return groupStatus == null ? DEFAULT_GROUPSTATUS : groupStatus;
    }

    public Long getCreateTime() {
        return createTime == null ? DEFAULT_CREATETIME : createTime;
    }

    public String getTags() {
        return tags == null ? DEFAULT_TAGS : tags;
    }

    /**
     * When the nested setting is absent, a fresh empty instance is built on every call. Callers
     * get a non-null value, but two calls return distinct objects, so compare with equals and not
     * ==.
     */
    public SearchGroupWaySetting getSearchWaySetting() {
        return searchWaySetting == null ? new com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting.Builder().build() : searchWaySetting;
    }

    public JoinGroupWaySetting getJoinGroupWaySetting() {
        return joinGroupWaySetting == null ? new com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting.Builder().build() : joinGroupWaySetting;
    }

    public Integer getNewMiliaoGroupType() {
        return newMiliaoGroupType == null ? DEFAULT_NEWMILIAOGROUPTYPE : newMiliaoGroupType;
    }

    public Long getBoardId() {
        return boardId == null ? DEFAULT_BOARDID : boardId;
    }

    public Double getLongitude() {
        return longitude == null ? DEFAULT_LONGITUDE : longitude;
    }

    public Double getLatitude() {
        return latitude == null ? DEFAULT_LATITUDE : latitude;
    }

    public String getLocationInfo() {
        return locationInfo == null ? DEFAULT_LOCATIONINFO : locationInfo;
    }

    public NearbyGroupSettingInfo getNearbyGroupSettingInfo() {
        return nearbyGroupSettingInfo == null ? new com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo.Builder().build() : nearbyGroupSettingInfo;
    }

    /**
     * The has methods test only for null. A field set to 0 or "" still reports true, and it will
     * be written to the wire.
     */
    public boolean hasCreatorId() {
        return creatorId != null;
    }

    public boolean hasGroupId() {
        return groupId != null;
    }

    public boolean hasGroupName() {
        return groupName != null;
    }

    public boolean hasGroupIcon() {
        return groupIcon != null;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public boolean hasGroupAnnounce() {
        return groupAnnounce != null;
    }

    public boolean hasMemberCount() {
        return memberCount != null;
    }

    public boolean hasGroupCategory() {
        return groupCategory != null;
    }

    public boolean hasLastUpdateTime() {
        return lastUpdateTime != null;
    }

    public boolean hasGroupStatus() {
        return groupStatus != null;
    }

    public boolean hasCreateTime() {
        return createTime != null;
    }

    public boolean hasTags() {
        return tags != null;
    }

    public boolean hasSearchWaySetting() {
        return searchWaySetting != null;
    }

    public boolean hasJoinGroupWaySetting() {
        return joinGroupWaySetting != null;
    }

    public boolean hasNewMiliaoGroupType() {
        return newMiliaoGroupType != null;
    }

    public boolean hasBoardId() {
        return boardId != null;
    }

    public boolean hasLongitude() {
        return longitude != null;
    }

    public boolean hasLatitude() {
        return latitude != null;
    }

    public boolean hasLocationInfo() {
        return locationInfo != null;
    }

    public boolean hasNearbyGroupSettingInfo() {
        return nearbyGroupSettingInfo != null;
    }

    /**
     * Binary codec for this message. encodedSize and encode must list the same tags with the same
     * field types, because the size computed first is used as the length prefix when this message
     * is nested in another.
     */
    private static final class ProtoAdapter_GroupBaseInfo extends ProtoAdapter<GroupBaseInfo> {
        public ProtoAdapter_GroupBaseInfo() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, GroupBaseInfo.class);
        }

        /**
         * Sums the tagged size of each field plus the raw unknown bytes. encodedSizeWithTag
         * contributes nothing for a null field. Example: a set longitude costs 2 key bytes plus 8
         * fixed bytes, 10 in total.
         */
        @Override
        public int encodedSize(GroupBaseInfo value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.creatorId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.groupName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.groupIcon)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.description)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.groupAnnounce)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.memberCount)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.groupCategory)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.lastUpdateTime)
                    + ProtoAdapter.INT32.encodedSizeWithTag(10, value.groupStatus)
                    + ProtoAdapter.INT64.encodedSizeWithTag(11, value.createTime)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.tags)
                    + SearchGroupWaySetting.ADAPTER.encodedSizeWithTag(13, value.searchWaySetting)
                    + JoinGroupWaySetting.ADAPTER.encodedSizeWithTag(14, value.joinGroupWaySetting)
                    + ProtoAdapter.INT32.encodedSizeWithTag(15, value.newMiliaoGroupType)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(16, value.boardId)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(17, value.longitude)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(18, value.latitude)
                    + ProtoAdapter.STRING.encodedSizeWithTag(19, value.locationInfo)
                    + NearbyGroupSettingInfo.ADAPTER.encodedSizeWithTag(20, value.nearbyGroupSettingInfo)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order. Null fields are skipped, so only set fields
         * reach the output.
         */
        @Override
        public void encode(ProtoWriter writer, GroupBaseInfo value) throws IOException {
            // UINT64 writes the Long's bits as an unsigned varint, so a negative Java value takes
            // the full ten varint bytes and decodes back to the same bits.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.creatorId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.groupIcon);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.description);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.groupAnnounce);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.memberCount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.groupCategory);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.lastUpdateTime);
            // groupStatus is signed INT32, so by protobuf rules a negative value is sign-extended
            // to ten varint bytes, where a small positive value takes one.
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.groupStatus);
            ProtoAdapter.INT64.encodeWithTag(writer, 11, value.createTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.tags);
            SearchGroupWaySetting.ADAPTER.encodeWithTag(writer, 13, value.searchWaySetting);
            JoinGroupWaySetting.ADAPTER.encodeWithTag(writer, 14, value.joinGroupWaySetting);
            ProtoAdapter.INT32.encodeWithTag(writer, 15, value.newMiliaoGroupType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 16, value.boardId);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 17, value.longitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 18, value.latitude);
            ProtoAdapter.STRING.encodeWithTag(writer, 19, value.locationInfo);
            NearbyGroupSettingInfo.ADAPTER.encodeWithTag(writer, 20, value.nearbyGroupSettingInfo);
            // Unknown fields go last, verbatim, so values this code cannot interpret still
            // round-trip through decode and encode.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads field after field into a fresh Builder until the end of the message, then builds.
         * Fields may arrive in any order. A tag seen twice keeps the later value, since each
         * setter simply replaces what is there; this includes the nested messages.
         */
        @Override
        public GroupBaseInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which checks that reading
            // stopped exactly at this message's boundary.
            long token = reader.beginMessage();
            int tag = -1;
            // nextTag returns -1 when the enclosing length or input is used up, which ends the
            // loop.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setCreatorId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setGroupName(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setGroupIcon(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setDescription(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.setGroupAnnounce(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.setMemberCount(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setGroupCategory(ProtoAdapter.UINT32.decode(reader)); break;
                    case 9: builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 10: builder.setGroupStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.setCreateTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 12: builder.setTags(ProtoAdapter.STRING.decode(reader)); break;
                    // The nested adapters decode their own length-delimited payload from the same
                    // reader, so the outer loop resumes right after it.
                    case 13: builder.setSearchWaySetting(SearchGroupWaySetting.ADAPTER.decode(reader)); break;
                    case 14: builder.setJoinGroupWaySetting(JoinGroupWaySetting.ADAPTER.decode(reader)); break;
                    case 15: builder.setNewMiliaoGroupType(ProtoAdapter.INT32.decode(reader)); break;
                    case 16: builder.setBoardId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 17: builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 18: builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 19: builder.setLocationInfo(ProtoAdapter.STRING.decode(reader)); break;
                    case 20: builder.setNearbyGroupSettingInfo(NearbyGroupSettingInfo.ADAPTER.decode(reader)); break;
                    // Any tag outside 1 to 20 is not skipped but kept.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field's wire encoding is peeked first so the matching raw adapter
                        // consumes exactly its bytes; they are stored with the tag and encoding
                        // and re-emitted by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Must follow the loop so the reader is restored to the outer message's state before
            // building.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy meant to be safe to log. No scalar field here is marked for redaction, so
         * those are copied unchanged, and only the nested messages and unknown fields are
         * processed.
         */
        @Override
        public GroupBaseInfo redact(GroupBaseInfo value) {
            Builder builder = value.newBuilder();
            // Each nested message is redacted by its own adapter, and only when present, because
            // the adapters expect a non-null value.
            if (builder.searchWaySetting != null) builder.searchWaySetting = SearchGroupWaySetting.ADAPTER.redact(builder.searchWaySetting);
            if (builder.joinGroupWaySetting != null) builder.joinGroupWaySetting = JoinGroupWaySetting.ADAPTER.redact(builder.joinGroupWaySetting);
            if (builder.nearbyGroupSettingInfo != null) builder.nearbyGroupSettingInfo = NearbyGroupSettingInfo.ADAPTER.redact(builder.nearbyGroupSettingInfo);
            // Unknown fields are dropped, because their contents cannot be inspected for sensitive
            // data.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message. Its public fields may be assigned directly or through
     * the chained setters; nothing is validated, and any field left null becomes absent in the
     * built message.
     */
    public static final class Builder extends Message.Builder<GroupBaseInfo, Builder> {
        /**
         * Fields start null, so a freshly created Builder builds a message with every field
         * absent.
         */
        public Long creatorId;

        public Long groupId;

        public String groupName;

        public String groupIcon;

        public String description;

        public String groupAnnounce;

        public Integer memberCount;

        public Integer groupCategory;

        public Long lastUpdateTime;

        public Integer groupStatus;

        public Long createTime;

        public String tags;

        public SearchGroupWaySetting searchWaySetting;

        public JoinGroupWaySetting joinGroupWaySetting;

        public Integer newMiliaoGroupType;

        public Long boardId;

        public Double longitude;

        public Double latitude;

        public String locationInfo;

        public NearbyGroupSettingInfo nearbyGroupSettingInfo;

        /**
         * Each setter stores its argument as given, null included, and returns this so calls can
         * be chained. Passing null clears a field that was copied in by newBuilder.
         */
        public Builder setCreatorId(Long creatorId) {
            this.creatorId = creatorId;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setGroupAnnounce(String groupAnnounce) {
            this.groupAnnounce = groupAnnounce;
            return this;
        }

        public Builder setMemberCount(Integer memberCount) {
            this.memberCount = memberCount;
            return this;
        }

        public Builder setGroupCategory(Integer groupCategory) {
            this.groupCategory = groupCategory;
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setGroupStatus(Integer groupStatus) {
            this.groupStatus = groupStatus;
            return this;
        }

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Stores the nested message by reference; since messages are immutable, sharing it with
         * other messages is harmless.
         */
        public Builder setSearchWaySetting(SearchGroupWaySetting searchWaySetting) {
            this.searchWaySetting = searchWaySetting;
            return this;
        }

        public Builder setJoinGroupWaySetting(JoinGroupWaySetting joinGroupWaySetting) {
            this.joinGroupWaySetting = joinGroupWaySetting;
            return this;
        }

        public Builder setNewMiliaoGroupType(Integer newMiliaoGroupType) {
            this.newMiliaoGroupType = newMiliaoGroupType;
            return this;
        }

        public Builder setBoardId(Long boardId) {
            this.boardId = boardId;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
            return this;
        }

        public Builder setNearbyGroupSettingInfo(NearbyGroupSettingInfo nearbyGroupSettingInfo) {
            this.nearbyGroupSettingInfo = nearbyGroupSettingInfo;
            return this;
        }

        /**
         * Creates a new immutable message from the current field values. The Builder is not reset
         * afterwards, so calling build again without changes gives an equal message.
         */
        @Override
        public GroupBaseInfo build() {
            // buildUnknownFields gathers the unknown fields added through addUnknownField during
            // decode or copied in by newBuilder, so they are preserved in the result.
            return new GroupBaseInfo(creatorId, groupId, groupName, groupIcon, description, groupAnnounce, memberCount, groupCategory, lastUpdateTime, groupStatus, createTime, tags, searchWaySetting, joinGroupWaySetting, newMiliaoGroupType, boardId, longitude, latitude, locationInfo, nearbyGroupSettingInfo, super.buildUnknownFields());
        }
    }
}
