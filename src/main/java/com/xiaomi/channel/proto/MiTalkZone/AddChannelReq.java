/*
 * Defines an immutable protobuf request message, built on the Wire library, that carries a uuid, a
 * zone id, a name, a status, a display style and a repeated list of FeedType values, plus any
 * bytes read for tags it does not know. Instances come from the nested Builder or the
 * constructors, and newBuilder copies an instance back into a Builder for editing. The private
 * adapter is the only codec: encodedSize and encode write fields in tag order 1 to 6 followed by
 * the kept unknown bytes, and decode rebuilds a message by passing each tag it reads into a
 * Builder. equals and hashCode include the unknown bytes.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class AddChannelReq extends Message<AddChannelReq, AddChannelReq.Builder> {
    public static final ProtoAdapter<AddChannelReq> ADAPTER = new ProtoAdapter_AddChannelReq();
    /**
     * DEFAULT_ values are the proto defaults for unset fields; nothing in this class substitutes
     * them, so an unset field stays null here.
     */
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_DISPLAYSTYLE = 0;
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_ZONEID = 0;
    /**
     * Fields are declared out of tag order; the annotation tag, not the declaration position,
     * fixes the wire layout, and the constructor parameters follow tag order 1 to 6.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String name;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer displayStyle;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer status;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer zoneId;
    /**
     * Never null after construction: the constructor stores an immutable copy, so an empty list
     * stands for no feed types.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType#ADAPTER", label = WireField.Label.REPEATED, tag = 6)
    public final List<FeedType> feedType;

    public AddChannelReq(Long uuid, Integer zoneId, String name, Integer status, Integer displayStyle, List<FeedType> feedType) {
        this(uuid, zoneId, name, status, displayStyle, feedType, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not know, kept so that re-encoding
     * writes them back out.
     */
    public AddChannelReq(Long uuid, Integer zoneId, String name, Integer status, Integer displayStyle, List<FeedType> feedType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.name = name;
        this.status = status;
        this.displayStyle = displayStyle;
        // Copying detaches the message from the caller's mutable list (usually the Builder's), so
        // later Builder edits cannot change a built message.
        this.feedType = Internal.immutableCopyOf("feedType", feedType);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.name = this.name;
        builder.status = this.status;
        builder.displayStyle = this.displayStyle;
        // A mutable copy is needed because the stored list is immutable and Builder.addAllFeedType
        // appends to the builder's list.
        builder.feedType = Internal.copyOf("feedType", this.feedType);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddChannelReq)) {
            return false;
        }
        AddChannelReq o = (AddChannelReq) other;
        // Scalars use null-aware comparison, while feedType is compared directly because it is
        // never null; since the unknown bytes also count, equal known fields with different extra
        // bytes make the messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.zoneId, o.zoneId) && Internal.equals(this.name, o.name) && Internal.equals(this.status, o.status) && Internal.equals(this.displayStyle, o.displayStyle) && this.feedType.equals(o.feedType)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a hash that happens to equal 0
        // cannot be told apart from "not yet computed" and is recomputed on each call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int displayStyleHash = 0;
            // Fields are folded in tag order with multiplier 37, a null counting as 0. Example:
            // with unknown-bytes hash u, every scalar null and feedType empty (an empty List
            // hashes to 1), the result is u*37^6 + 1, wrapping on int overflow.
            int uuidStep = ((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37;
            int zoneIdHash = this.zoneId != null ? this.zoneId.hashCode() : 0;
            int nameStep = (((uuidStep + zoneIdHash) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37;
            int statusHash = this.status != null ? this.status.hashCode() : 0;
            int statusStep = (statusHash + nameStep) * 37;
            if (this.displayStyle != null) {
                displayStyleHash = this.displayStyle.hashCode();
            }
            hashCode = ((statusStep + displayStyleHash) * 37) + this.feedType.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present part is prefixed with ", ", and the replace below swaps those first two
        // characters for the class name and brace. With nothing set the builder is empty, replace
        // clamps its end to length 0, and the result is AddChannelReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.zoneId != null) {
            builder.append(", zoneId=");
            builder.append(this.zoneId);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        if (this.displayStyle != null) {
            builder.append(", displayStyle=");
            builder.append(this.displayStyle);
        }
        if (!this.feedType.isEmpty()) {
            builder.append(", feedType=");
            builder.append(this.feedType);
        }
        StringBuilder replace = builder.replace(0, 2, "AddChannelReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER: known fields in tag order, then the stored unknown bytes.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_AddChannelReq extends ProtoAdapter<AddChannelReq> {
        public ProtoAdapter_AddChannelReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AddChannelReq.class);
        }

        @Override
        public int encodedSize(AddChannelReq value) {
            // Must match what encode writes, field for field, because an enclosing message uses
            // this size as the length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.displayStyle) + FeedType.ADAPTER.asRepeated().encodedSizeWithTag(6, value.feedType) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddChannelReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.displayStyle);
            FeedType.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.feedType);
            // Unknown bytes are appended raw after the known fields, so fields from a newer schema
            // survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddChannelReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 once
            // they are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setDisplayStyle(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            try {
                                // Each tag-6 occurrence appends one element, so repeated entries
                                // build up in the order they are read.
                                builder.feedType.add(FeedType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // An enum number that has no FeedType constant is kept as an
                                // unknown varint under tag 6 rather than failing the decode, so it
                                // is written out again on re-encode.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        default:
                            // Any other tag is read with the raw adapter for its wire type and
                            // stored rather than dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build has no required-field check here, so an input with none of these tags
                    // decodes to an instance whose fields are all null and whose list is empty.
                    return builder.build();
                }
            }
        }

        @Override
        public AddChannelReq redact(AddChannelReq value) {
            // Only the unknown bytes are removed; no field here is marked redacted, so every known
            // value passes through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AddChannelReq, Builder> {
        /**
         * Public fields allow direct assignment, as newBuilder does; the setters below are the
         * chaining alternative.
         */
        public String name;
        public Integer displayStyle;
        public Integer status;
        public Long uuid;
        public Integer zoneId;
        /**
         * Starts as an empty mutable list so addAllFeedType and decode can append without a null
         * check.
         */
        public List<FeedType> feedType = Internal.newMutableList();

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setDisplayStyle(Integer displayStyle) {
            this.displayStyle = displayStyle;
            return this;
        }

        public Builder addAllFeedType(List<FeedType> feedType) {
            Internal.checkElementsNotNull(feedType);
            // The given elements are appended; build() copies the list later. A null list or null
            // element is rejected here.
            this.feedType.addAll(feedType);
            return this;
        }

        @Override
        public AddChannelReq build() {
            // Every field is optional, so build never throws for missing values; it passes the
            // list to the constructor, which copies it, and takes the accumulated unknown fields.
            return new AddChannelReq(this.uuid, this.zoneId, this.name, this.status, this.displayStyle, this.feedType, super.buildUnknownFields());
        }
    }
}
