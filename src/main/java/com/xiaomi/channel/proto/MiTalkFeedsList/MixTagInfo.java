/*
 * Holds one tag entry as an immutable Wire protobuf message with scalar fields plus two repeated
 * lists of nested messages. A Builder collects values and build() hands them to the constructor,
 * which freezes both lists; the nested adapter writes a message as protobuf bytes in ascending tag
 * order and reads bytes back through a fresh Builder, keeping tags it does not know in
 * unknownFields. newBuilder goes the other way and copies a message into an editable Builder.
 * Unset fields stay null in the message and are skipped when encoding; the get methods substitute
 * zero, false, an empty string or an empty list, and the has methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MixTagInfo extends Message<MixTagInfo, MixTagInfo.Builder> {
    /**
     * Shared codec for every instance: toByteArray, parseFrom and the superclass all go through
     * it, and each instance's identity in Wire comes from passing it to super in the constructor.
     */
    public static final ProtoAdapter<MixTagInfo> ADAPTER = new ProtoAdapter_MixTagInfo();
    /**
     * The constructor never applies these defaults, so a message built without a value keeps null;
     * only the get methods fall back to them, and the string getters use an equal empty literal
     * instead of the constant.
     */
    public static final String DEFAULT_CREATER = "";
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_INTRO = "";
    public static final Boolean DEFAULT_ISFOCUS = false;
    public static final String DEFAULT_PROMPT = "";
    public static final Long DEFAULT_PART_NUM = 0L;
    public static final String DEFAULT_TAG_NAME = "";
    public static final Integer DEFAULT_TAG_ID = 0;
    public static final Long DEFAULT_BROADCAST_NUM = 0L;
    public static final Integer DEFAULT_UPDATECOUNT = 0;
    public static final Integer DEFAULT_MANAGER_PUBLISH = 0;
    public static final Integer DEFAULT_BOARD_ROLE = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Boolean DEFAULT_CANJOINGROUP = false;
    /**
     * Fixed at zero, so serialized forms only stay compatible while the field set stays the same.
     */
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String creater;
    /**
     * UINT64 values land in a signed Long, so an unsigned value above Long.MAX_VALUE reads back as
     * negative; 2^64 - 1 on the wire becomes -1 here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 20)
    public final Long create_time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 18)
    public final Long groupId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String icon_url;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String intro;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 11)
    public final Boolean isFocus;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String prompt;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 8)
    public final Long part_num;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String tag_name;
    /**
     * UINT32 values land in a signed Integer the same way, so 4294967295 on the wire reads back as
     * -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer tag_id;
    /**
     * A repeated field: each tag-19 entry in the input appends one element, and order is kept as
     * read.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.BoardManager#ADAPTER", label = WireField.Label.REPEATED, tag = 19)
    public final List<BoardManager> managers;
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER", label = WireField.Label.REPEATED, tag = 9)
    public final List<PictureData> picDatas;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 7)
    public final Long broadcast_num;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer updateCount;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 14)
    public final Integer manager_publish;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15)
    public final Integer board_role;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 16)
    public final Integer type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 17)
    public final Boolean canJoinGroup;

    /**
     * Convenience form for callers with no unknown fields; it passes ByteString.EMPTY, so nothing
     * extra is written after the known fields.
     */
    public MixTagInfo(Integer tag_id, String tag_name, String icon_url, String intro, Long broadcast_num, Long part_num, List<PictureData> picDatas, Integer updateCount, Boolean isFocus, String prompt, String creater, Integer manager_publish, Integer board_role, Integer type, Boolean canJoinGroup, Long groupId, List<BoardManager> managers, Long create_time) {
        this(tag_id, tag_name, icon_url, intro, broadcast_num, part_num, picDatas, updateCount, isFocus, prompt, creater, manager_publish, board_role, type, canJoinGroup, groupId, managers, create_time, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags that decode did not recognise, so they survive a decode and
     * encode round trip; super stores them and links this message to ADAPTER.
     */
    public MixTagInfo(Integer tag_id, String tag_name, String icon_url, String intro, Long broadcast_num, Long part_num, List<PictureData> picDatas, Integer updateCount, Boolean isFocus, String prompt, String creater, Integer manager_publish, Integer board_role, Integer type, Boolean canJoinGroup, Long groupId, List<BoardManager> managers, Long create_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.icon_url = icon_url;
        this.intro = intro;
        this.broadcast_num = broadcast_num;
        this.part_num = part_num;
        // Stores an unmodifiable copy, so later edits to the Builder's list or the caller's list
        // do not reach this message, and the message's list cannot be changed through this field.
        this.picDatas = Internal.immutableCopyOf("picDatas", picDatas);
        this.updateCount = updateCount;
        this.isFocus = isFocus;
        this.prompt = prompt;
        this.creater = creater;
        this.manager_publish = manager_publish;
        this.board_role = board_role;
        this.type = type;
        this.canJoinGroup = canJoinGroup;
        this.groupId = groupId;
        this.managers = Internal.immutableCopyOf("managers", managers);
        this.create_time = create_time;
    }

    /**
     * Produces an editable Builder holding the same values, so a caller can change one field and
     * build a new message while this one stays as it is.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tag_id = this.tag_id;
        builder.tag_name = this.tag_name;
        builder.icon_url = this.icon_url;
        builder.intro = this.intro;
        builder.broadcast_num = this.broadcast_num;
        builder.part_num = this.part_num;
        // Copies into a fresh mutable list, because the message's own list is unmodifiable and the
        // Builder's add methods must be able to append.
        builder.picDatas = Internal.copyOf("picDatas", this.picDatas);
        builder.updateCount = this.updateCount;
        builder.isFocus = this.isFocus;
        builder.prompt = this.prompt;
        builder.creater = this.creater;
        builder.manager_publish = this.manager_publish;
        builder.board_role = this.board_role;
        builder.type = this.type;
        builder.canJoinGroup = this.canJoinGroup;
        builder.groupId = this.groupId;
        builder.managers = Internal.copyOf("managers", this.managers);
        builder.create_time = this.create_time;
        // Carries unknown fields forward, so a message rebuilt from this Builder still writes them
        // out.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field and the unknown-field bytes match; any other
     * type, including a null argument, gives false.
     */
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MixTagInfo)) {
            return false;
        }
        MixTagInfo o = (MixTagInfo) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field, never a field holding its default; null tag_id differs from tag_id 0. The lists
        // are compared element by element in order.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.tag_id, o.tag_id) || !Internal.equals(this.tag_name, o.tag_name) || !Internal.equals(this.icon_url, o.icon_url) || !Internal.equals(this.intro, o.intro) || !Internal.equals(this.broadcast_num, o.broadcast_num) || !Internal.equals(this.part_num, o.part_num) || !this.picDatas.equals(o.picDatas) || !Internal.equals(this.updateCount, o.updateCount) || !Internal.equals(this.isFocus, o.isFocus) || !Internal.equals(this.prompt, o.prompt) || !Internal.equals(this.creater, o.creater) || !Internal.equals(this.manager_publish, o.manager_publish) || !Internal.equals(this.board_role, o.board_role) || !Internal.equals(this.type, o.type) || !Internal.equals(this.canJoinGroup, o.canJoinGroup) || !Internal.equals(this.groupId, o.groupId) || !this.managers.equals(o.managers) || !Internal.equals(this.create_time, o.create_time)) {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Caches the result in the inherited hashCode field, where 0 means not yet computed.
     */
    public int hashCode() {
        int result = this.hashCode;
        // A message whose real hash is 0 gets recomputed on every call, since 0 is also the
        // not-yet-computed marker; the answer stays the same, so only speed is affected.
        if (result != 0) {
            return result;
        }
        // Folds each field in the same order equals checks them, multiplying the running total by
        // 37 before adding the next field's hash, with 0 for null. With a running value of 1 and
        // tag_id 5, the step gives 1 * 37 + 5 = 42, and that 42 is then multiplied by 37 for
        // tag_name. Any overflow wraps silently as int arithmetic does.
        int result2 = (((((((((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.tag_id != null ? this.tag_id.hashCode() : 0)) * 37) + (this.tag_name != null ? this.tag_name.hashCode() : 0)) * 37) + (this.icon_url != null ? this.icon_url.hashCode() : 0)) * 37) + (this.intro != null ? this.intro.hashCode() : 0)) * 37) + (this.broadcast_num != null ? this.broadcast_num.hashCode() : 0)) * 37) + (this.part_num != null ? this.part_num.hashCode() : 0)) * 37) + this.picDatas.hashCode()) * 37) + (this.updateCount != null ? this.updateCount.hashCode() : 0)) * 37) + (this.isFocus != null ? this.isFocus.hashCode() : 0)) * 37) + (this.prompt != null ? this.prompt.hashCode() : 0)) * 37) + (this.creater != null ? this.creater.hashCode() : 0)) * 37) + (this.manager_publish != null ? this.manager_publish.hashCode() : 0)) * 37) + (this.board_role != null ? this.board_role.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.canJoinGroup != null ? this.canJoinGroup.hashCode() : 0)) * 37) + (this.groupId != null ? this.groupId.hashCode() : 0)) * 37) + this.managers.hashCode()) * 37) + (this.create_time != null ? this.create_time.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Lists only fields that are set and lists that are non-empty, each with a leading ", ", so
     * null fields and empty lists are left out of the text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.tag_id != null) {
            builder.append(", tag_id=").append(this.tag_id);
        }
        if (this.tag_name != null) {
            builder.append(", tag_name=").append(this.tag_name);
        }
        if (this.icon_url != null) {
            builder.append(", icon_url=").append(this.icon_url);
        }
        if (this.intro != null) {
            builder.append(", intro=").append(this.intro);
        }
        if (this.broadcast_num != null) {
            builder.append(", broadcast_num=").append(this.broadcast_num);
        }
        if (this.part_num != null) {
            builder.append(", part_num=").append(this.part_num);
        }
        if (!this.picDatas.isEmpty()) {
            builder.append(", picDatas=").append(this.picDatas);
        }
        if (this.updateCount != null) {
            builder.append(", updateCount=").append(this.updateCount);
        }
        if (this.isFocus != null) {
            builder.append(", isFocus=").append(this.isFocus);
        }
        if (this.prompt != null) {
            builder.append(", prompt=").append(this.prompt);
        }
        if (this.creater != null) {
            builder.append(", creater=").append(this.creater);
        }
        if (this.manager_publish != null) {
            builder.append(", manager_publish=").append(this.manager_publish);
        }
        if (this.board_role != null) {
            builder.append(", board_role=").append(this.board_role);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.canJoinGroup != null) {
            builder.append(", canJoinGroup=").append(this.canJoinGroup);
        }
        if (this.groupId != null) {
            builder.append(", groupId=").append(this.groupId);
        }
        if (!this.managers.isEmpty()) {
            builder.append(", managers=").append(this.managers);
        }
        if (this.create_time != null) {
            builder.append(", create_time=").append(this.create_time);
        }
        // Swaps the first ", " for the prefix: ", tag_id=5, tag_name=x" becomes
        // "MixTagInfo{tag_id=5, tag_name=x}". With no field set, the buffer is empty, replace
        // clamps its end to length 0, and the result is "MixTagInfo{}".
        return builder.replace(0, 2, "MixTagInfo{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, so the bytes hold only non-null fields followed by any unknown
     * fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER's decode; malformed or truncated input raises IOException, not a
     * partly filled message.
     */
    public static final MixTagInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the stored value or, when the field was never set, the default 0; use hasTagId to
     * tell an explicit 0 from an absent one.
     */
    public Integer getTagId() {
        return this.tag_id == null ? DEFAULT_TAG_ID : this.tag_id;
    }

    /**
     * Returns an empty string for a missing value, so callers cannot tell an absent tag_name from
     * an empty one without hasTagName.
     */
    public String getTagName() {
        return this.tag_name == null ? "" : this.tag_name;
    }

    public String getIconUrl() {
        return this.icon_url == null ? "" : this.icon_url;
    }

    public String getIntro() {
        return this.intro == null ? "" : this.intro;
    }

    public Long getBroadcastNum() {
        return this.broadcast_num == null ? DEFAULT_BROADCAST_NUM : this.broadcast_num;
    }

    public Long getPartNum() {
        return this.part_num == null ? DEFAULT_PART_NUM : this.part_num;
    }

    /**
     * Falls back to a new ArrayList, so anything a caller adds to that fallback is lost and never
     * reaches the message.
     */
    public List<PictureData> getPicDatasList() {
        return this.picDatas == null ? new ArrayList<>() : this.picDatas;
    }

    public Integer getUpdateCount() {
        return this.updateCount == null ? DEFAULT_UPDATECOUNT : this.updateCount;
    }

    public Boolean getIsFocus() {
        return this.isFocus == null ? DEFAULT_ISFOCUS : this.isFocus;
    }

    public String getPrompt() {
        return this.prompt == null ? "" : this.prompt;
    }

    public String getCreater() {
        return this.creater == null ? "" : this.creater;
    }

    public Integer getManagerPublish() {
        return this.manager_publish == null ? DEFAULT_MANAGER_PUBLISH : this.manager_publish;
    }

    public Integer getBoardRole() {
        return this.board_role == null ? DEFAULT_BOARD_ROLE : this.board_role;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public Boolean getCanJoinGroup() {
        return this.canJoinGroup == null ? DEFAULT_CANJOINGROUP : this.canJoinGroup;
    }

    public Long getGroupId() {
        return this.groupId == null ? DEFAULT_GROUPID : this.groupId;
    }

    public List<BoardManager> getManagersList() {
        return this.managers == null ? new ArrayList<>() : this.managers;
    }

    public Long getCreateTime() {
        return this.create_time == null ? DEFAULT_CREATE_TIME : this.create_time;
    }

    /**
     * True when the field was set in the Builder or present in decoded input, even if it holds the
     * default value.
     */
    public boolean hasTagId() {
        return this.tag_id != null;
    }

    public boolean hasTagName() {
        return this.tag_name != null;
    }

    public boolean hasIconUrl() {
        return this.icon_url != null;
    }

    public boolean hasIntro() {
        return this.intro != null;
    }

    public boolean hasBroadcastNum() {
        return this.broadcast_num != null;
    }

    public boolean hasPartNum() {
        return this.part_num != null;
    }

    /**
     * Reports whether the list reference is non-null, not whether it has elements; use
     * getPicDatasList().isEmpty() to test for entries.
     */
    public boolean hasPicDatasList() {
        return this.picDatas != null;
    }

    public boolean hasUpdateCount() {
        return this.updateCount != null;
    }

    public boolean hasIsFocus() {
        return this.isFocus != null;
    }

    public boolean hasPrompt() {
        return this.prompt != null;
    }

    public boolean hasCreater() {
        return this.creater != null;
    }

    public boolean hasManagerPublish() {
        return this.manager_publish != null;
    }

    public boolean hasBoardRole() {
        return this.board_role != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasCanJoinGroup() {
        return this.canJoinGroup != null;
    }

    public boolean hasGroupId() {
        return this.groupId != null;
    }

    public boolean hasManagersList() {
        return this.managers != null;
    }

    public boolean hasCreateTime() {
        return this.create_time != null;
    }

    /**
     * Codec that turns a MixTagInfo into protobuf wire bytes and back; encodedSize and encode must
     * stay in step so the sizes reported match the bytes written.
     */
    private static final class ProtoAdapter_MixTagInfo extends ProtoAdapter<MixTagInfo> {
        public ProtoAdapter_MixTagInfo() {
            // LENGTH_DELIMITED because a message embedded in another is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MixTagInfo.class);
        }

        /**
         * Adds the tagged size of each field in the order encode writes them, then the raw
         * unknown-field bytes; a null field adds 0, as it writes nothing.
         */
        public int encodedSize(MixTagInfo value) {
            int i;
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tag_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tag_name) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon_url) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.intro) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.broadcast_num) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.part_num) + PictureData.ADAPTER.asRepeated().encodedSizeWithTag(9, value.picDatas) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.updateCount) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isFocus) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.prompt) + ProtoAdapter.STRING.encodedSizeWithTag(13, value.creater) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.manager_publish) + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.board_role) + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.type) + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.canJoinGroup) + ProtoAdapter.UINT64.encodedSizeWithTag(18, value.groupId) + BoardManager.ADAPTER.asRepeated().encodedSizeWithTag(19, value.managers);
            // The explicit null test for create_time gives the same result as the other fields,
            // which pass null directly and count 0.
            if (value.create_time != null) {
                i = ProtoAdapter.UINT64.encodedSizeWithTag(20, value.create_time);
            } else {
                i = 0;
            }
            // The unknown-field size is added because encode writes those bytes verbatim after the
            // known fields.
            return encodedSizeWithTag + i + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order; tags 5 and 6 are not used by this message. A null
         * scalar or an empty list writes nothing for its tag.
         */
        public void encode(ProtoWriter writer, MixTagInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tag_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tag_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.intro);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.broadcast_num);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.part_num);
            // Each PictureData element is written as its own tag-9 entry, so a list of three
            // produces three entries.
            PictureData.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.picDatas);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.updateCount);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.isFocus);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.prompt);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.creater);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.manager_publish);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.board_role);
            ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.canJoinGroup);
            ProtoAdapter.UINT64.encodeWithTag(writer, 18, value.groupId);
            BoardManager.ADAPTER.asRepeated().encodeWithTag(writer, 19, value.managers);
            // Unlike encodedSize, this line needs no null check, because encodeWithTag already
            // skips a null value.
            ProtoAdapter.UINT64.encodeWithTag(writer, 20, value.create_time);
            // Unknown fields go last, written byte for byte, so tags a newer sender added are
            // passed on unchanged.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the message ends, feeding each value into a Builder, and builds the
         * message only at the end.
         */
        public MixTagInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage so the reader returns to
            // the enclosing message's bounds.
            long flag = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; only then is the
                // Builder turned into a message.
                if (tag == -1) {
                    reader.endMessage(flag);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTagName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setIntro(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setBroadcastNum(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setPartNum(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        // Repeated fields append, so entries for the same tag spread anywhere in
                        // the input all end up in the list, in order. Scalar fields that appear
                        // twice keep the last value read.
                        builder.picDatas.add(PictureData.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.setUpdateCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.setIsFocus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setPrompt(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setCreater(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setManagerPublish(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.setBoardRole(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 16:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 17:
                        builder.setCanJoinGroup(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 18:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 19:
                        builder.managers.add(BoardManager.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Any other tag, such as 5, 6 or one above 20, is read with the raw adapter
                    // for its wire type and kept as an unknown field instead of being dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Returns a copy safe to log: nested PictureData and BoardManager elements are redacted by
         * their own adapters and unknown fields are dropped. No scalar field here is marked
         * redacted, so scalars are kept.
         */
        public MixTagInfo redact(MixTagInfo value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.picDatas, PictureData.ADAPTER);
            Internal.redactElements(builder.managers, BoardManager.ADAPTER);
            // Unknown fields are cleared because their contents cannot be checked for redacted
            // data.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a MixTagInfo; fields are public, and any left null become unset
     * fields in the built message.
     */
    public static final class Builder extends Message.Builder<MixTagInfo, Builder> {
        public Integer board_role;
        public Long broadcast_num;
        public Boolean canJoinGroup;
        public Long create_time;
        public String creater;
        public Long groupId;
        public String icon_url;
        public String intro;
        public Boolean isFocus;
        public Integer manager_publish;
        public Long part_num;
        public String prompt;
        public Integer tag_id;
        public String tag_name;
        public Integer type;
        public Integer updateCount;
        /**
         * Both lists start empty and mutable, so decode and the addAll methods can append at once
         * without a null check.
         */
        public List<PictureData> picDatas = Internal.newMutableList();
        public List<BoardManager> managers = Internal.newMutableList();

        /**
         * Setters return this so calls can be chained; passing null clears a value set earlier.
         */
        public Builder setTagId(Integer tag_id) {
            this.tag_id = tag_id;
            return this;
        }

        public Builder setTagName(String tag_name) {
            this.tag_name = tag_name;
            return this;
        }

        public Builder setIconUrl(String icon_url) {
            this.icon_url = icon_url;
            return this;
        }

        public Builder setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public Builder setBroadcastNum(Long broadcast_num) {
            this.broadcast_num = broadcast_num;
            return this;
        }

        public Builder setPartNum(Long part_num) {
            this.part_num = part_num;
            return this;
        }

        /**
         * This adds the given elements to the list. build then copies the list, so changes made
         * after build do not show up in the message. A null element makes the check throw.
         */
        public Builder addAllPicDatas(List<PictureData> picDatas) {
            Internal.checkElementsNotNull(picDatas);
            this.picDatas.addAll(picDatas);
            return this;
        }

        public Builder setUpdateCount(Integer updateCount) {
            this.updateCount = updateCount;
            return this;
        }

        public Builder setIsFocus(Boolean isFocus) {
            this.isFocus = isFocus;
            return this;
        }

        public Builder setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder setCreater(String creater) {
            this.creater = creater;
            return this;
        }

        public Builder setManagerPublish(Integer manager_publish) {
            this.manager_publish = manager_publish;
            return this;
        }

        public Builder setBoardRole(Integer board_role) {
            this.board_role = board_role;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setCanJoinGroup(Boolean canJoinGroup) {
            this.canJoinGroup = canJoinGroup;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        /**
         * Same as addAllPicDatas: this adds to the list, which build copies, and rejects null
         * elements.
         */
        public Builder addAllManagers(List<BoardManager> managers) {
            Internal.checkElementsNotNull(managers);
            this.managers.addAll(managers);
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * Can be called more than once: the constructor copies both lists, so later changes to
         * this Builder do not alter messages it already built.
         */
        public MixTagInfo build() {
            return new MixTagInfo(this.tag_id, this.tag_name, this.icon_url, this.intro, this.broadcast_num, this.part_num, this.picDatas, this.updateCount, this.isFocus, this.prompt, this.creater, this.manager_publish, this.board_role, this.type, this.canJoinGroup, this.groupId, this.managers, this.create_time, super.buildUnknownFields());
        }
    }
}
