/*
 * Defines a Wire protobuf request message that carries a fgId, a uuid and an optional
 * GetFriendType. Builder.build rejects a missing fgId or uuid, so any message made through the
 * Builder, including every decoded one, has both. The private adapter encodes tags 1 to 3 followed
 * by preserved unknown bytes and decodes them back through a Builder. toByteArray is the encoding
 * entry point.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.GetFriendType;

import okio.ByteString;

import java.io.IOException;

public final class GetFriendGroupMemReq extends Message<GetFriendGroupMemReq, GetFriendGroupMemReq.Builder> {
    public static final ProtoAdapter<GetFriendGroupMemReq> ADAPTER = new FriendGroupMemReqAdapter();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final GetFriendType DEFAULT_GETFRIENDTYPE = GetFriendType.FULL;

    /**
     * Tags 1 and 2 are written as unsigned 64-bit varints.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.GetFriendType#ADAPTER")
    public final GetFriendType getFriendType;

    public GetFriendGroupMemReq(Long fgId, Long uuid, GetFriendType getFriendType) {
        this(fgId, uuid, getFriendType, ByteString.EMPTY);
    }

    public GetFriendGroupMemReq(Long fgId, Long uuid, GetFriendType getFriendType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.uuid = uuid;
        this.getFriendType = getFriendType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = this.fgId;
        builder.uuid = this.uuid;
        builder.getFriendType = this.getFriendType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFriendGroupMemReq)) {
            return false;
        }
        GetFriendGroupMemReq o = (GetFriendGroupMemReq) other;
        // fgId and uuid are compared without null checks because a Builder never produces them
        // null; getFriendType may be null and goes through Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.fgId.equals(o.fgId) && this.uuid.equals(o.uuid) && Internal.equals(this.getFriendType, o.getFriendType)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The result is cached after the first call; 0 doubles as "not computed", so a true hash
        // of 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds each field in turn, multiplying by 37 before adding the next. A null getFriendType
        // adds 0.
        int hashCode2 = (((((unknownFields().hashCode() * 37) + this.fgId.hashCode()) * 37) + this.uuid.hashCode()) * 37);
        if (this.getFriendType != null) {
            hashCode = this.getFriendType.hashCode();
        } else {
            hashCode = 0;
        }
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is replaced by the class name at the end, so fgId=7 and uuid=9 give
        // "GetFriendGroupMemReq{fgId=7, uuid=9}", and getFriendType appears only when set.
        builder.append(", fgId=");
        builder.append(this.fgId);
        builder.append(", uuid=");
        builder.append(this.uuid);
        if (this.getFriendType != null) {
            builder.append(", getFriendType=");
            builder.append(this.getFriendType);
        }
        return builder.replace(0, 2, "GetFriendGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Returns the encoding built from tags 1 to 3 followed by any unknown fields.
        return ADAPTER.encode(this);
    }

    private static final class FriendGroupMemReqAdapter extends ProtoAdapter<GetFriendGroupMemReq> {
        public FriendGroupMemReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendGroupMemReq.class);
        }

        public int encodedSize(GetFriendGroupMemReq value) {
            // Must cover the same pieces as encode, because the size feeds the length prefix of a
            // length-delimited message.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + GetFriendType.ADAPTER.encodedSizeWithTag(3, value.getFriendType)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetFriendGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            GetFriendType.ADAPTER.encodeWithTag(writer, 3, value.getFriendType);
            // Unknown bytes kept from decoding are written back after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public GetFriendGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.setGetFriendType(GetFriendType.ADAPTER.decode(reader));
                            // On success, continue jumps straight to the next tag. The catch path
                            // is reached only when the number read is not a GetFriendType
                            // constant, for example 99, which is then stored as unknown tag 3 with
                            // value 99.
                            continue;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Unrecognized enum values are kept as unknown varint fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags this schema does not know are kept raw under their own wire
                        // encoding, so re-encoding preserves them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build throws if tag 1 or tag 2 never appeared in the input, so decoding fails for a
            // message without fgId or uuid.
            return builder.build();
        }

        public GetFriendGroupMemReq redact(GetFriendGroupMemReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; fgId, uuid and getFriendType are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFriendGroupMemReq, Builder> {
        public Long fgId;
        public GetFriendType getFriendType;
        public Long uuid;

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setGetFriendType(GetFriendType getFriendType) {
            this.getFriendType = getFriendType;
            return this;
        }

        public GetFriendGroupMemReq build() {
            // Both required ids are checked together, so the thrown error can name every field
            // that is missing rather than only the first.
            if (this.fgId == null || this.uuid == null) {
                throw Internal.missingRequiredFields(this.fgId, "fgId", this.uuid, "uuid");
            }
            return new GetFriendGroupMemReq(this.fgId, this.uuid, this.getFriendType, super.buildUnknownFields());
        }
    }
}
