/*
 * Holds a request message of two unsigned 64-bit ids and converts it to and from protobuf bytes
 * through Wire. Callers set the ids on a Builder, call build(), and encode with toByteArray()
 * through ADAPTER. decode runs the reverse, filling a Builder tag by tag and keeping any unknown
 * tags so they are written back after the known ones.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUserFeedPictureReq extends Message<GetUserFeedPictureReq, GetUserFeedPictureReq.Builder> {
    public static final ProtoAdapter<GetUserFeedPictureReq> ADAPTER = new ProtoAdapter_GetUserFeedPictureReq();
    /**
     * These DEFAULT_ values are not applied anywhere in this class. An unset id stays null and is
     * left out when encoding.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_TARGETID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Both ids are uint64 held in signed Longs, so wire values above Long.MAX_VALUE read back
     * negative. Tags 1 and 2 must agree with the adapter and the peer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;

    public GetUserFeedPictureReq(Long uuid, Long targetId) {
        // This form is for messages built directly, which carry no unknown fields.
        this(uuid, targetId, ByteString.EMPTY);
    }

    public GetUserFeedPictureReq(Long uuid, Long targetId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetId = targetId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.targetId = this.targetId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserFeedPictureReq)) {
            return false;
        }
        GetUserFeedPictureReq o = (GetUserFeedPictureReq) other;
        // Unknown fields take part in equality, so two requests with the same ids but different
        // unknown bytes are unequal. The ids are compared null-safely because either may be unset.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.targetId, o.targetId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. For example,
        // an unknown-field hash h, a uuid of 5 and a targetId of 7 give (h*37+5)*37+7, which is
        // h*1369+192.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.targetId != null ? this.targetId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Only set ids are printed. With neither set, the replace on the empty builder still
        // yields GetUserFeedPictureReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.targetId != null) {
            builder.append(", targetId=").append(this.targetId);
        }
        return builder.replace(0, 2, "GetUserFeedPictureReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetUserFeedPictureReq extends ProtoAdapter<GetUserFeedPictureReq> {
        public ProtoAdapter_GetUserFeedPictureReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserFeedPictureReq.class);
        }

        @Override
        public int encodedSize(GetUserFeedPictureReq value) {
            // This must match what encode writes, and a null id adds 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserFeedPictureReq value) throws IOException {
            // Null ids write nothing, so a message with neither id set encodes to just its unknown
            // bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserFeedPictureReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    // A -1 from nextTag marks the end of this message's bounds, and endMessage
                    // must be called with the token from beginMessage before returning.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last value on the
                        // wire wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept raw with the encoding they arrived in, and build()
                        // attaches them to the message.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetUserFeedPictureReq redact(GetUserFeedPictureReq value) {
            // Redaction here only removes unknown fields, and both ids are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserFeedPictureReq, Builder> {
        public Long targetId;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public GetUserFeedPictureReq build() {
            // No field is required, so build() succeeds with either id null.
            return new GetUserFeedPictureReq(this.uuid, this.targetId, super.buildUnknownFields());
        }
    }
}
