/*
 * Carries three required ids, for a group, an owner and a user, and converts them to and from
 * protobuf bytes through Wire. Builder.build() refuses to create a message unless all three are
 * set. The adapter's decode ends in that same build(), so bytes lacking any required tag fail to
 * decode. Because of that check, equals, hashCode and toString read the ids without null guards.
 * Unknown tags are kept in unknownFields and written back after the three ids.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TransferGroupReq extends Message<TransferGroupReq, TransferGroupReq.Builder> {
    public static final ProtoAdapter<TransferGroupReq> ADAPTER = new ProtoAdapter_TransferGroupReq();
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_OWNERID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * REQUIRED: a missing value is an error when the message is built, not a null field on the
     * result.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long ownerId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<TransferGroupReq, Builder> {
        public Long groupId;
        public Long ownerId;
        public Long userId;

        public Builder setGroupId(Long sengroupId) {
            this.groupId = sengroupId;
            return this;
        }

        public Builder setOwnerId(Long senownerId) {
            this.ownerId = senownerId;
            return this;
        }

        public Builder setUserId(Long senuserId) {
            this.userId = senuserId;
            return this;
        }

        @Override
        public TransferGroupReq build() {
            // One null id fails the build; missingRequiredFields gets name and value pairs so it
            // can report which are absent. Example: setting only groupId and ownerId throws and
            // names userId.
            if (this.groupId == null || this.ownerId == null || this.userId == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.ownerId, "ownerId", this.userId, "userId");
            }
            return new TransferGroupReq(this.groupId, this.ownerId, this.userId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TransferGroupReq extends ProtoAdapter<TransferGroupReq> {
        public ProtoAdapter_TransferGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, TransferGroupReq.class);
        }

        @Override
        public int encodedSize(TransferGroupReq value) {
            // Each id costs one tag byte plus its varint length. Example: ids 1, 2 and 300 take 2
            // + 2 + 3 = 7 bytes, before unknown bytes are added.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ownerId)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TransferGroupReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ownerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userId);
            // Unknown bytes are written after the three ids, as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TransferGroupReq decode(ProtoReader reader) throws IOException {
            int tag;
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // scope.
            long token = reader.beginMessage();
            while (true) {
                tag = reader.nextTag();
                // -1 means this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites, so the last value for each id wins.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOwnerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are read with the raw adapter for their wire type and kept
                        // for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws here if any of tags 1 to 3 never appeared in the input.
            return builder.build();
        }

        @Override
        public TransferGroupReq redact(TransferGroupReq value) {
            Builder builder = value.newBuilder();
            // The copied builder already holds all three ids, so this build passes its
            // required-field check.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public constructors skip the required-field check that build() makes, so callers here
     * must pass non-null ids.
     */
    public TransferGroupReq(Long groupId, Long ownerId, Long userId) {
        this(groupId, ownerId, userId, ByteString.EMPTY);
    }

    public TransferGroupReq(Long groupId, Long ownerId, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.ownerId = this.ownerId;
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransferGroupReq)) {
            return false;
        }
        TransferGroupReq o = (TransferGroupReq) other;
        // Compares the ids with equals directly, relying on them being non-null.
        if (unknownFields().equals(o.unknownFields()) && this.groupId.equals(o.groupId) && this.ownerId.equals(o.ownerId) && this.userId.equals(o.userId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Mixes in tag order with multiplier 37: ((unknown * 37 + groupId) * 37 + ownerId) * 37 +
        // userId.
        result = (((((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + this.ownerId.hashCode()) * 37) + this.userId.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // No null checks, so all three ids always print, and a null one prints as the text null.
        builder.append(", groupId=").append(this.groupId);
        builder.append(", ownerId=").append(this.ownerId);
        builder.append(", userId=").append(this.userId);
        // Swaps the leading ", " for the class prefix, giving for example
        // TransferGroupReq{groupId=1, ownerId=2, userId=3}.
        return builder.replace(0, 2, "TransferGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through the adapter's encode: ids in tag order, then unknown bytes.
        return ADAPTER.encode(this);
    }
}
