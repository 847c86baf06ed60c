/*
 * Defines a protocol-buffer request for creating a feed entry, built on the Wire runtime. It has
 * three parts: an immutable message holding twenty tagged fields, a mutable Builder that collects
 * values, and a private adapter that converts the message to bytes and back. Callers fill a
 * Builder and call build(), which rejects a missing uid or feed_type. decode() takes the same
 * route: it feeds each wire tag into a fresh Builder and finishes with build(). The message keeps
 * immutable copies of its four list fields, while newBuilder() hands out mutable copies, so
 * editing a Builder never changes an existing message.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class CreateFeedReq extends Message<CreateFeedReq, CreateFeedReq.Builder> {
    /**
     * Single shared codec for this message. It is passed to the superclass in the constructor, so
     * encode, decode and redact all run through the same adapter instance.
     */
    public static final ProtoAdapter<CreateFeedReq> ADAPTER = new ProtoAdapter_CreateFeedReq();

    /**
     * Fixed serial version for Java serialization of the message object.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Default values for the optional scalar fields, one constant per field. Nothing in this class
     * writes them into a message: an unset field stays null after both build() and decode(), so
     * readers must treat null and these defaults alike themselves.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final Integer DEFAULT_FEED_TYPE = 0;

    public static final Long DEFAULT_CLIENT_ID = 0L;

    public static final String DEFAULT_FEED_TITLE = "";

    public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;

    public static final Boolean DEFAULT_ORIGINAL = false;

    public static final Integer DEFAULT_CHANNEL = 0;

    public static final String DEFAULT_OPERATOR = "";

    public static final Integer DEFAULT_CATE1 = 0;

    public static final Integer DEFAULT_CATE2 = 0;

    public static final String DEFAULT_REMARK = "";

    public static final Integer DEFAULT_PRIVACY = 0;

    public static final Boolean DEFAULT_EXCELLENT = false;

    public static final Boolean DEFAULT_SHARE = false;

    public static final String DEFAULT_DEVICEINFO = "";

    /**
     * Tag 1, required: build() throws if it is null. equals() and hashCode() call methods on it
     * directly, relying on that check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    /**
     * Tag 2, the second required field. It is checked together with uid in build().
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer feed_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long client_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_title;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString feed_body;

    /**
     * Tag 6, repeated and not packed: each element is written as its own tag-6 entry, and decode
     * appends one element per entry it meets.
     */
    @WireField(
            tag = 6,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FDCategory> category;

    @WireField(
            tag = 7,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FDCommonText> label;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean original;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String operator;

    @WireField(
            tag = 11,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER"
    )
    public final FDLocation location;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer cate1;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer cate2;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String remark;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer privacy;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean excellent;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean share;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceinfo;

    /**
     * Tag 19, a repeated unsigned 64-bit list. Like the other lists it is never null once the
     * message is built, and it may be empty.
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> priacyUuids;

    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> groupIds;

    /**
     * Convenience constructor for messages with no unknown fields. It delegates with an empty
     * ByteString.
     */
    public CreateFeedReq(Long uid, Integer feed_type, Long client_id, String feed_title, ByteString feed_body, List<FDCategory> category, List<FDCommonText> label, Boolean original, Integer channel, String operator, FDLocation location, Integer cate1, Integer cate2, String remark, Integer privacy, Boolean excellent, Boolean share, String deviceinfo, List<Long> priacyUuids, List<Long> groupIds) {
        this(uid, feed_type, client_id, feed_title, feed_body, category, label, original, channel, operator, location, cate1, cate2, remark, privacy, excellent, share, deviceinfo, priacyUuids, groupIds, ByteString.EMPTY);
    }

    /**
     * Full constructor used by build(). The four lists become immutable copies, so later changes
     * to the Builder's lists, or to the caller's own lists, do not show through this message.
     */
    public CreateFeedReq(Long uid, Integer feed_type, Long client_id, String feed_title, ByteString feed_body, List<FDCategory> category, List<FDCommonText> label, Boolean original, Integer channel, String operator, FDLocation location, Integer cate1, Integer cate2, String remark, Integer privacy, Boolean excellent, Boolean share, String deviceinfo, List<Long> priacyUuids, List<Long> groupIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_type = feed_type;
        this.client_id = client_id;
        this.feed_title = feed_title;
        this.feed_body = feed_body;
        this.category = Internal.immutableCopyOf("category", category);
        this.label = Internal.immutableCopyOf("label", label);
        this.original = original;
        this.channel = channel;
        this.operator = operator;
        this.location = location;
        this.cate1 = cate1;
        this.cate2 = cate2;
        this.remark = remark;
        this.privacy = privacy;
        this.excellent = excellent;
        this.share = share;
        this.deviceinfo = deviceinfo;
        this.priacyUuids = Internal.immutableCopyOf("priacyUuids", priacyUuids);
        this.groupIds = Internal.immutableCopyOf("groupIds", groupIds);
    }

    /**
     * Produces a Builder preloaded with every field and the unknown fields. The lists are mutable
     * copies, so addAll calls on the returned Builder extend the copy rather than failing on the
     * message's immutable lists.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.feed_type = feed_type;
        builder.client_id = client_id;
        builder.feed_title = feed_title;
        builder.feed_body = feed_body;
        builder.category = Internal.copyOf("category", category);
        builder.label = Internal.copyOf("label", label);
        builder.original = original;
        builder.channel = channel;
        builder.operator = operator;
        builder.location = location;
        builder.cate1 = cate1;
        builder.cate2 = cate2;
        builder.remark = remark;
        builder.privacy = privacy;
        builder.excellent = excellent;
        builder.share = share;
        builder.deviceinfo = deviceinfo;
        builder.priacyUuids = Internal.copyOf("priacyUuids", priacyUuids);
        builder.groupIds = Internal.copyOf("groupIds", groupIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Identity check first as a shortcut; the field comparison below would reach the same
        // answer.
        if (other == this) return true;
        if (!(other instanceof CreateFeedReq)) return false;
        CreateFeedReq o = (CreateFeedReq) other;
        // Unknown fields are compared first, so two messages with identical known fields but
        // different preserved unknown bytes are unequal. Optional fields go through the null-safe
        // Internal.equals, while required fields and lists are compared directly because they are
        // non-null after build().
        return unknownFields().equals(o.unknownFields())
                && uid.equals(o.uid)
                && feed_type.equals(o.feed_type)
                && Internal.equals(client_id, o.client_id)
                && Internal.equals(feed_title, o.feed_title)
                && Internal.equals(feed_body, o.feed_body)
                && category.equals(o.category)
                && label.equals(o.label)
                && Internal.equals(original, o.original)
                && Internal.equals(channel, o.channel)
                && Internal.equals(operator, o.operator)
                && Internal.equals(location, o.location)
                && Internal.equals(cate1, o.cate1)
                && Internal.equals(cate2, o.cate2)
                && Internal.equals(remark, o.remark)
                && Internal.equals(privacy, o.privacy)
                && Internal.equals(excellent, o.excellent)
                && Internal.equals(share, o.share)
                && Internal.equals(deviceinfo, o.deviceinfo)
                && priacyUuids.equals(o.priacyUuids)
                && groupIds.equals(o.groupIds);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose hash really comes out as 0 is therefore recomputed on every call, but the
        // value returned does not change because the message is immutable.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash. Null optional fields
            // contribute 0, so a null field and a field whose own hash is 0 add the same amount.
            result = result * 37 + uid.hashCode();
            result = result * 37 + feed_type.hashCode();
            result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
            result = result * 37 + (feed_title != null ? feed_title.hashCode() : 0);
            result = result * 37 + (feed_body != null ? feed_body.hashCode() : 0);
            result = result * 37 + category.hashCode();
            result = result * 37 + label.hashCode();
            result = result * 37 + (original != null ? original.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 0);
            result = result * 37 + (cate1 != null ? cate1.hashCode() : 0);
            result = result * 37 + (cate2 != null ? cate2.hashCode() : 0);
            result = result * 37 + (remark != null ? remark.hashCode() : 0);
            result = result * 37 + (privacy != null ? privacy.hashCode() : 0);
            result = result * 37 + (excellent != null ? excellent.hashCode() : 0);
            result = result * 37 + (share != null ? share.hashCode() : 0);
            result = result * 37 + (deviceinfo != null ? deviceinfo.hashCode() : 0);
            result = result * 37 + priacyUuids.hashCode();
            result = result * 37 + groupIds.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part is written with a leading ", ". uid is always appended, so the buffer always
        // starts with those two characters, and the final replace depends on that.
        builder.append(", uid=").append(uid);
        builder.append(", feed_type=").append(feed_type);
        if (client_id != null) builder.append(", client_id=").append(client_id);
        if (feed_title != null) builder.append(", feed_title=").append(feed_title);
        if (feed_body != null) builder.append(", feed_body=").append(feed_body);
        // Empty lists and null optional fields are left out of the text entirely, which keeps
        // short requests readable.
        if (!category.isEmpty()) builder.append(", category=").append(category);
        if (!label.isEmpty()) builder.append(", label=").append(label);
        if (original != null) builder.append(", original=").append(original);
        if (channel != null) builder.append(", channel=").append(channel);
        if (operator != null) builder.append(", operator=").append(operator);
        if (location != null) builder.append(", location=").append(location);
        if (cate1 != null) builder.append(", cate1=").append(cate1);
        if (cate2 != null) builder.append(", cate2=").append(cate2);
        if (remark != null) builder.append(", remark=").append(remark);
        if (privacy != null) builder.append(", privacy=").append(privacy);
        if (excellent != null) builder.append(", excellent=").append(excellent);
        if (share != null) builder.append(", share=").append(share);
        if (deviceinfo != null) builder.append(", deviceinfo=").append(deviceinfo);
        if (!priacyUuids.isEmpty()) builder.append(", priacyUuids=").append(priacyUuids);
        if (!groupIds.isEmpty()) builder.append(", groupIds=").append(groupIds);
        // Swaps the first ", " for the class header. For uid=5 and feed_type=1 with nothing else
        // set, ", uid=5, feed_type=1" becomes "CreateFeedReq{uid=5, feed_type=1}".
        return builder.replace(0, 2, "CreateFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises the whole message, unknown fields included, into a fresh byte array through
        // ADAPTER.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable collector for the message fields, also used by decode. Its fields are public, so
     * decode can append to the lists directly; build() copies everything into a new immutable
     * message.
     */
    public static final class Builder extends Message.Builder<CreateFeedReq, Builder> {
        public Long uid;

        public Integer feed_type;

        public Long client_id;

        public String feed_title;

        public ByteString feed_body;

        public List<FDCategory> category;

        public List<FDCommonText> label;

        public Boolean original;

        public Integer channel;

        public String operator;

        public FDLocation location;

        public Integer cate1;

        public Integer cate2;

        public String remark;

        public Integer privacy;

        public Boolean excellent;

        public Boolean share;

        public String deviceinfo;

        public List<Long> priacyUuids;

        public List<Long> groupIds;

        /**
         * Starts the four lists empty rather than null, so decode can call add() without checks
         * and build() always passes non-null lists to the constructor.
         */
        public Builder() {
            category = Internal.newMutableList();
            label = Internal.newMutableList();
            priacyUuids = Internal.newMutableList();
            groupIds = Internal.newMutableList();
        }

        /**
         * Each setter accepts null, which clears the field. Only uid and feed_type are checked
         * later, in build().
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setClientId(Long client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setFeedTitle(String feed_title) {
            this.feed_title = feed_title;
            return this;
        }

        public Builder setFeedBody(ByteString feed_body) {
            this.feed_body = feed_body;
            return this;
        }

        /**
         * This appends to the builder's list. Null elements are rejected here.
         */
        public Builder addAllCategory(List<FDCategory> category) {
            Internal.checkElementsNotNull(category);
            this.category.addAll(category);
            return this;
        }

        /**
         * Appends rather than replaces: calling it with [a] and then [b] leaves the label list as
         * [a, b]. To start over, assign a new list to the public field.
         */
        public Builder addAllLabel(List<FDCommonText> label) {
            Internal.checkElementsNotNull(label);
            this.label.addAll(label);
            return this;
        }

        public Builder setOriginal(Boolean original) {
            this.original = original;
            return this;
        }

        public Builder setChannel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        public Builder setCate1(Integer cate1) {
            this.cate1 = cate1;
            return this;
        }

        public Builder setCate2(Integer cate2) {
            this.cate2 = cate2;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setPrivacy(Integer privacy) {
            this.privacy = privacy;
            return this;
        }

        public Builder setExcellent(Boolean excellent) {
            this.excellent = excellent;
            return this;
        }

        public Builder setShare(Boolean share) {
            this.share = share;
            return this;
        }

        public Builder setDeviceinfo(String deviceinfo) {
            this.deviceinfo = deviceinfo;
            return this;
        }

        /**
         * Appends, and rejects null entries before anything is added, so a failing call leaves the
         * existing list unchanged.
         */
        public Builder addAllPriacyUuids(List<Long> priacyUuids) {
            Internal.checkElementsNotNull(priacyUuids);
            this.priacyUuids.addAll(priacyUuids);
            return this;
        }

        public Builder addAllGroupIds(List<Long> groupIds) {
            Internal.checkElementsNotNull(groupIds);
            this.groupIds.addAll(groupIds);
            return this;
        }

        @Override
        public CreateFeedReq build() {
            // Checks that the two required fields are present before anything is constructed. Both
            // names are passed so that the exception can report every missing field at once, not
            // just the first one found.
            if (uid == null
                    || feed_type == null) {
                throw Internal.missingRequiredFields(uid, "uid", feed_type, "feed_type");
            }
            // Unknown fields gathered through addUnknownField during decode, or copied in by
            // newBuilder, are attached here.
            return new CreateFeedReq(uid, feed_type, client_id, feed_title, feed_body, category, label, original, channel, operator, location, cate1, cate2, remark, privacy, excellent, share, deviceinfo, priacyUuids, groupIds, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateFeedReq extends ProtoAdapter<CreateFeedReq> {
        public ProtoAdapter_CreateFeedReq() {
            // Registered as length-delimited, the encoding used whenever this message is nested
            // inside another one.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateFeedReq.class);
        }

        @Override
        public int encodedSize(CreateFeedReq value) {
            // Sums the size of each field including its tag; null optional fields and empty lists
            // add 0. For example, uid=5 takes a one-byte key and a one-byte varint, 2 bytes in
            // all, and feed_type=300 takes a one-byte key and a two-byte varint, 3 bytes. A
            // message with just those two fields therefore measures 5 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feed_type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.client_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.feed_title)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.feed_body)
                    + FDCategory.ADAPTER.asRepeated().encodedSizeWithTag(6, value.category)
                    + FDCommonText.ADAPTER.asRepeated().encodedSizeWithTag(7, value.label)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.original)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.channel)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.operator)
                    + FDLocation.ADAPTER.encodedSizeWithTag(11, value.location)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.cate1)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.cate2)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.remark)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.privacy)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.excellent)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.share)
                    + ProtoAdapter.STRING.encodedSizeWithTag(18, value.deviceinfo)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(19, value.priacyUuids)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(20, value.groupIds)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedReq value) throws IOException {
            // Fields are written in ascending tag order. Null optional fields and empty lists
            // produce no bytes, so only set values appear in the output.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feed_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.client_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feed_title);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.feed_body);
            FDCategory.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.category);
            FDCommonText.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.label);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.original);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.channel);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.operator);
            FDLocation.ADAPTER.encodeWithTag(writer, 11, value.location);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.cate1);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.cate2);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.remark);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.privacy);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.excellent);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.share);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.deviceinfo);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 19, value.priacyUuids);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 20, value.groupIds);
            // Preserved unknown fields are written after all known ones. Bytes that originally sat
            // between known tags therefore move to the end when the message is re-encoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Every beginMessage must be matched by endMessage with the same token, which marks
            // where this message's bytes stop inside a larger stream.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // For a scalar tag that appears more than once, the setter overwrites the
                    // earlier value, so the last occurrence wins.
                    case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFeedType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setClientId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setFeedTitle(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setFeedBody(ProtoAdapter.BYTES.decode(reader)); break;
                    // Repeated tags append in the order they arrive, so the order of the list
                    // matches the order on the wire.
                    case 6: builder.category.add(FDCategory.ADAPTER.decode(reader)); break;
                    case 7: builder.label.add(FDCommonText.ADAPTER.decode(reader)); break;
                    case 8: builder.setOriginal(ProtoAdapter.BOOL.decode(reader)); break;
                    case 9: builder.setChannel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 10: builder.setOperator(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.setLocation(FDLocation.ADAPTER.decode(reader)); break;
                    case 12: builder.setCate1(ProtoAdapter.UINT32.decode(reader)); break;
                    case 13: builder.setCate2(ProtoAdapter.UINT32.decode(reader)); break;
                    case 14: builder.setRemark(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.setPrivacy(ProtoAdapter.UINT32.decode(reader)); break;
                    case 16: builder.setExcellent(ProtoAdapter.BOOL.decode(reader)); break;
                    case 17: builder.setShare(ProtoAdapter.BOOL.decode(reader)); break;
                    case 18: builder.setDeviceinfo(ProtoAdapter.STRING.decode(reader)); break;
                    case 19: builder.priacyUuids.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 20: builder.groupIds.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored as an unknown field, so it survives a decode followed by an
                        // encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Required fields are validated only here, at the end. A payload missing tag 1 or tag
            // 2 makes decode throw from build(), not return a partial message.
            return builder.build();
        }

        @Override
        public CreateFeedReq redact(CreateFeedReq value) {
            // Works on a copy made by newBuilder, so the message passed in is left unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.category, FDCategory.ADAPTER);
            Internal.redactElements(builder.label, FDCommonText.ADAPTER);
            // Only nested message fields are passed through their own adapters' redact. The scalar
            // and string fields here are copied unchanged.
            if (builder.location != null) builder.location = FDLocation.ADAPTER.redact(builder.location);
            // Unknown fields are dropped because their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            // build() succeeds here because the copied uid and feed_type are non-null in any
            // message that was built through build().
            return builder.build();
        }
    }
}
