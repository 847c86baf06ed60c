/*
 * Holds an immutable Wire protobuf message for one zone's configuration: an unsigned zone id (tag
 * 1), repeated Channel entries (tag 2), two repeated ZoneUserInfo lists for moderators (tag 3) and
 * admins (tag 4), and an optional unsigned counter (tag 5). Instances come from the nested Builder
 * or from the adapter's decode, which fills a Builder tag by tag and then builds. The static
 * ADAPTER also backs toByteArray, parseFrom and redact. Its encodedSize and encode walk the same
 * five fields in the same order and must stay in step. Scalar getters substitute the DEFAULT_
 * constants for absent values, while the has methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ZoneConfig extends Message<ZoneConfig, ZoneConfig.Builder> {
    public static final ProtoAdapter<ZoneConfig> ADAPTER;
    /**
     * Fallbacks that the getters return when the matching field is null; both are set to 0 in the
     * static block.
     */
    public static final Integer DEFAULT_CUSTOMCHANNELMAXUSEDID;
    public static final Integer DEFAULT_ZONEID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ZoneUserInfo> adminInfo;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Channel> channels;
    /**
     * Held as a Java Integer although the wire type is uint32, so a wire value of 2^31 or more
     * shows up here as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer customChannelMaxUsedId;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ZoneUserInfo> moderatorInfo;
    /**
     * Marked as required, but the constructor shown does not reject null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer zoneId;

    public static final class Builder extends Message.Builder<ZoneConfig, Builder> {
        public List<ZoneUserInfo> adminInfo;
        public List<Channel> channels;
        public Integer customChannelMaxUsedId;
        public List<ZoneUserInfo> moderatorInfo;
        public Integer zoneId;

        public Builder() {
            this.channels = Internal.newMutableList();
            // All three lists start empty and mutable so decode can append one element per
            // repeated tag without null checks.
            this.moderatorInfo = Internal.newMutableList();
            this.adminInfo = Internal.newMutableList();
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * Each addAll method below appends to the builder's list.
         */
        public Builder addAllChannels(List<Channel> channels) {
            Internal.checkElementsNotNull(channels);
            this.channels.addAll(channels);
            return this;
        }

        public Builder addAllModeratorInfo(List<ZoneUserInfo> moderatorInfo) {
            Internal.checkElementsNotNull(moderatorInfo);
            this.moderatorInfo.addAll(moderatorInfo);
            return this;
        }

        public Builder addAllAdminInfo(List<ZoneUserInfo> adminInfo) {
            Internal.checkElementsNotNull(adminInfo);
            this.adminInfo.addAll(adminInfo);
            return this;
        }

        public Builder setCustomChannelMaxUsedId(Integer customChannelMaxUsedId) {
            this.customChannelMaxUsedId = customChannelMaxUsedId;
            return this;
        }

        @Override
        public ZoneConfig build() {
            // The argument order must match the constructor's parameters; moderatorInfo and
            // adminInfo share a type, so swapping them would still compile and would silently
            // exchange the two lists.
            return new ZoneConfig(this.zoneId, this.channels, this.moderatorInfo, this.adminInfo, this.customChannelMaxUsedId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ZoneConfig extends ProtoAdapter<ZoneConfig> {
        public ProtoAdapter_ZoneConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, ZoneConfig.class);
        }

        @Override
        public int encodedSize(ZoneConfig value) {
            // Null scalars and empty lists add 0; the total must match what encode writes, or the
            // enclosing length prefix will be wrong.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.zoneId) + Channel.ADAPTER.asRepeated().encodedSizeWithTag(2, value.channels)) + ZoneUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.moderatorInfo)) + ZoneUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.adminInfo)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.customChannelMaxUsedId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneConfig value) throws IOException {
            // Fields go out in tag order 1 to 5, then the kept unknown bytes; a null zoneId or
            // customChannelMaxUsedId writes no field at all.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.zoneId);
            Channel.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.channels);
            ZoneUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.moderatorInfo);
            ZoneUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.adminInfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.customChannelMaxUsedId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's body; endMessage must run before build so the
                // reader is positioned back in the enclosing message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.channels.add(Channel.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Tags 3 and 4 decode with the same ZoneUserInfo adapter and differ only
                        // by tag number, so this case mapping alone separates moderators from
                        // admins; for example, two tag-3 records and one tag-4 record give two
                        // moderators and one admin.
                        builder.moderatorInfo.add(ZoneUserInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.adminInfo.add(ZoneUserInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setCustomChannelMaxUsedId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept,
                        // so encode writes it back unchanged after the known fields.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ZoneConfig redact(ZoneConfig value) {
            // Works on a builder copy so the original is unchanged; the scalar ids are left as
            // they are, each list element is redacted by its own adapter, and unknown fields are
            // dropped.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.channels, Channel.ADAPTER);
            Internal.redactElements(builder.moderatorInfo, ZoneUserInfo.ADAPTER);
            Internal.redactElements(builder.adminInfo, ZoneUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        // ADAPTER has to be set before any instance exists, because both constructors hand it to
        // the superclass; class initialization runs this block first.
        ADAPTER = new ProtoAdapter_ZoneConfig();
        DEFAULT_ZONEID = 0;
        DEFAULT_CUSTOMCHANNELMAXUSEDID = 0;
    }

    public ZoneConfig(Integer zoneId, List<Channel> channels, List<ZoneUserInfo> moderatorInfo, List<ZoneUserInfo> adminInfo, Integer customChannelMaxUsedId) {
        this(zoneId, channels, moderatorInfo, adminInfo, customChannelMaxUsedId, ByteString.EMPTY);
    }

    public ZoneConfig(Integer zoneId, List<Channel> channels, List<ZoneUserInfo> moderatorInfo, List<ZoneUserInfo> adminInfo, Integer customChannelMaxUsedId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zoneId = zoneId;
        this.channels = Internal.immutableCopyOf("channels", channels);
        this.moderatorInfo = Internal.immutableCopyOf("moderatorInfo", moderatorInfo);
        this.adminInfo = Internal.immutableCopyOf("adminInfo", adminInfo);
        this.customChannelMaxUsedId = customChannelMaxUsedId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zoneId = this.zoneId;
        // Internal.copyOf gives the builder mutable lists, since the builder's addAll methods
        // append to them.
        builder.channels = Internal.copyOf("channels", this.channels);
        builder.moderatorInfo = Internal.copyOf("moderatorInfo", this.moderatorInfo);
        builder.adminInfo = Internal.copyOf("adminInfo", this.adminInfo);
        builder.customChannelMaxUsedId = this.customChannelMaxUsedId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ZoneConfig)) {
            return false;
        }
        // Unknown fields take part in equality, and the lists compare element by element in order,
        // so the same moderators in a different order make two messages unequal.
        ZoneConfig o = (ZoneConfig) other;
        // zoneId, like customChannelMaxUsedId, goes through Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.zoneId, o.zoneId) && this.channels.equals(o.channels) && this.moderatorInfo.equals(o.moderatorInfo) && this.adminInfo.equals(o.adminInfo) && Internal.equals(this.customChannelMaxUsedId, o.customChannelMaxUsedId)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        int maxUsedIdHash = 0;
        // 0 in the superclass cache field means not computed yet, so a message whose hash is
        // exactly 0 is recomputed on each call.
        int cachedHash = this.hashCode;
        if (cachedHash == 0) {
            // Folds unknownFields, zoneId, channels, moderatorInfo and adminInfo in that order,
            // multiplying by 37 at each step, then adds the counter's hash below. Null scalars
            // count as 0, and the fields are the same ones equals compares, so equal messages hash
            // alike.
            int hashCode = ((((((((unknownFields().hashCode() * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + this.channels.hashCode()) * 37) + this.moderatorInfo.hashCode()) * 37) + this.adminInfo.hashCode()) * 37;
            if (this.customChannelMaxUsedId != null) {
                maxUsedIdHash = this.customChannelMaxUsedId.hashCode();
            }
            cachedHash = hashCode + maxUsedIdHash;
            this.hashCode = cachedHash;
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zoneId is printed even when null, so the builder always starts with ", " for replace to
        // strip; for example, zoneId 7 with everything else empty gives ZoneConfig{zoneId=7}.
        builder.append(", zoneId=");
        builder.append(this.zoneId);
        if (!this.channels.isEmpty()) {
            builder.append(", channels=");
            builder.append(this.channels);
        }
        if (!this.moderatorInfo.isEmpty()) {
            builder.append(", moderatorInfo=");
            builder.append(this.moderatorInfo);
        }
        if (!this.adminInfo.isEmpty()) {
            builder.append(", adminInfo=");
            builder.append(this.adminInfo);
        }
        if (this.customChannelMaxUsedId != null) {
            builder.append(", customChannelMaxUsedId=");
            builder.append(this.customChannelMaxUsedId);
        }
        return builder.replace(0, 2, "ZoneConfig{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ZoneConfig parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getZoneId() {
        // An absent id reads as 0, which is indistinguishable from a real id of 0; hasZoneId tells
        // them apart.
        return this.zoneId == null ? DEFAULT_ZONEID : this.zoneId;
    }

    public List<Channel> getChannelsList() {
        if (this.channels == null) {
            return new ArrayList<>();
        }
        return this.channels;
    }

    public List<ZoneUserInfo> getModeratorInfoList() {
        if (this.moderatorInfo == null) {
            return new ArrayList<>();
        }
        return this.moderatorInfo;
    }

    public List<ZoneUserInfo> getAdminInfoList() {
        if (this.adminInfo == null) {
            return new ArrayList<>();
        }
        return this.adminInfo;
    }

    public Integer getCustomChannelMaxUsedId() {
        // Same fallback as getZoneId: absent reads as 0, so presence must be checked with
        // hasCustomChannelMaxUsedId.
        return this.customChannelMaxUsedId == null ? DEFAULT_CUSTOMCHANNELMAXUSEDID : this.customChannelMaxUsedId;
    }

    public boolean hasZoneId() {
        return this.zoneId != null;
    }

    public boolean hasChannelsList() {
        return this.channels != null;
    }

    public boolean hasModeratorInfoList() {
        return this.moderatorInfo != null;
    }

    public boolean hasAdminInfoList() {
        return this.adminInfo != null;
    }

    public boolean hasCustomChannelMaxUsedId() {
        return this.customChannelMaxUsedId != null;
    }
}
