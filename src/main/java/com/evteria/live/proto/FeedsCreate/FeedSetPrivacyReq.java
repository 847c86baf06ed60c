/*
 * Builds a protobuf message from a single uuid, a numeric type, a list of uuids, a numeric
 * actionType and a boolean isEnable, and turns it into bytes with toByteArray. Values go through
 * the Builder, whose build hands them to the constructor. The Wire adapter's encodedSize and
 * encode then walk the five fields in tag order and append any retained unknown-field bytes.
 * decode runs the reverse path, filling a Builder tag by tag. Null scalars write nothing, and the
 * uuid list is empty rather than null.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

public final class FeedSetPrivacyReq extends Message<FeedSetPrivacyReq, FeedSetPrivacyReq.Builder> {
    public static final ProtoAdapter<FeedSetPrivacyReq> ADAPTER = new ProtoAdapter_FeedSetPrivacyReq();

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_ACTIONTYPE = 0;

    public static final Boolean DEFAULT_ISENABLE = false;

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 puts an unsigned 64-bit value in a signed Long, so values at or above 2^63 appear
     * negative; for example, 18446744073709551615 reads as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /**
     * asRepeated writes one tag 3 entry per id rather than a packed block, and decode appends
     * entries in wire order.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> uuidlist;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer actionType;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isEnable;

    public FeedSetPrivacyReq(Long uuid, Integer type, List<Long> uuidlist, Integer actionType, Boolean isEnable) {
        this(uuid, type, uuidlist, actionType, isEnable, ByteString.EMPTY);
    }

    public FeedSetPrivacyReq(Long uuid, Integer type, List<Long> uuidlist, Integer actionType, Boolean isEnable, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.type = type;
        // Throws if uuidlist is null; pass an empty list to send no ids.
        this.uuidlist = Internal.immutableCopyOf("uuidlist", uuidlist);
        this.actionType = actionType;
        this.isEnable = isEnable;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.type = type;
        builder.uuidlist = Internal.copyOf("uuidlist", uuidlist);
        builder.actionType = actionType;
        builder.isEnable = isEnable;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedSetPrivacyReq)) return false;
        FeedSetPrivacyReq o = (FeedSetPrivacyReq) other;
        // Preserved unknown bytes take part in the comparison, so two requests with equal fields
        // but different unknown fields are unequal. A null value and 0 also differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uuid, o.uuid)
                && Internal.equals(type, o.type)
                && uuidlist.equals(o.uuidlist)
                && Internal.equals(actionType, o.actionType)
                && Internal.equals(isEnable, o.isEnable);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // List hashing and equality depend on order, so [1, 2] and [2, 1] are different
            // requests.
            result = result * 37 + uuidlist.hashCode();
            result = result * 37 + (actionType != null ? actionType.hashCode() : 0);
            result = result * 37 + (isEnable != null ? isEnable.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (type != null) builder.append(", type=").append(type);
        // For example, uuid 7 and uuidlist [1, 2] with the other fields null give
        // "FeedSetPrivacyReq{uuid=7, uuidlist=[1, 2]}".
        if (!uuidlist.isEmpty()) builder.append(", uuidlist=").append(uuidlist);
        if (actionType != null) builder.append(", actionType=").append(actionType);
        if (isEnable != null) builder.append(", isEnable=").append(isEnable);
        return builder.replace(0, 2, "FeedSetPrivacyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes every field plus the retained unknown-field bytes into a new array whose size
        // comes from encodedSize.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FeedSetPrivacyReq, Builder> {
        public Long uuid;

        public Integer type;

        public List<Long> uuidlist;

        public Integer actionType;

        public Boolean isEnable;

        public Builder() {
            uuidlist = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * Appends to the list.
         */
        public Builder addAllUuidlist(List<Long> uuidlist) {
            // Rejects a null list or any null element before anything is appended, so a failed
            // call adds nothing.
            Internal.checkElementsNotNull(uuidlist);
            this.uuidlist.addAll(uuidlist);
            return this;
        }

        public Builder setActionType(Integer actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setIsEnable(Boolean isEnable) {
            this.isEnable = isEnable;
            return this;
        }

        @Override
        public FeedSetPrivacyReq build() {
            // No field is checked for presence, so any mix of null scalars builds. The constructor
            // throws only through the list, which is public and can be set to null directly.
            return new FeedSetPrivacyReq(uuid, type, uuidlist, actionType, isEnable, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FeedSetPrivacyReq extends ProtoAdapter<FeedSetPrivacyReq> {
        ProtoAdapter_FeedSetPrivacyReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedSetPrivacyReq.class);
        }

        @Override
        public int encodedSize(FeedSetPrivacyReq value) {
            // Only null is skipped, not default values. For example, uuid 300 costs one tag byte
            // plus a two-byte varint, 3 bytes in all, and isEnable false still costs 2 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.uuidlist)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.actionType)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isEnable)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedSetPrivacyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.uuidlist);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.actionType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isEnable);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedSetPrivacyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message ends; nextTag yields -1 there, and endMessage
            // must get the same token back.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Every tag 3 entry appends one id, so ids repeated on the wire stay
                        // repeated in the list.
                        builder.uuidlist.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setActionType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setIsEnable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are decoded raw by their wire type and kept, so
                        // toByteArray writes them back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedSetPrivacyReq redact(FeedSetPrivacyReq value) {
            // No field is marked redacted, so redact keeps uuid, the id list and the other values,
            // and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
