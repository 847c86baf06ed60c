/*
 * Wraps a single required unsigned 64-bit user id as a protobuf request for a user's meet info.
 * The nested Adapter encodes the id under tag 1, followed by any unknown fields. Its decode method
 * reads tags until the message ends and then calls Builder.build(), which throws when no user id
 * arrived. newBuilder and the Builder together give the copy-and-modify path for this immutable
 * message.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUserMeetInfoReq extends Message<GetUserMeetInfoReq, GetUserMeetInfoReq.Builder> {
    public static final ProtoAdapter<GetUserMeetInfoReq> ADAPTER = new Adapter();
    /**
     * Declared default for userId; nothing in this class substitutes it, and build() rejects an
     * unset userId instead.
     */
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class Adapter extends ProtoAdapter<GetUserMeetInfoReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserMeetInfoReq.class);
        }

        public int encodedSize(GetUserMeetInfoReq value) {
            // Tagged varint size of userId plus the raw length of any unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserMeetInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        public GetUserMeetInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Throws through build() if tag 1 never appeared in the bytes.
                    return builder.build();
                } else if (tag != 1) {
                    // Unrecognised tags are kept as unknown fields
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // The raw adapter for the peeked wire type reads the value as-is, so encode
                    // can write it back unchanged.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A second tag 1 replaces the first value.
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public GetUserMeetInfoReq redact(GetUserMeetInfoReq value) {
            Builder builder = value.newBuilder();
            // userId has no redaction marker, so only the unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserMeetInfoReq, Builder> {
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public GetUserMeetInfoReq build() {
            if (this.userId != null) {
                return new GetUserMeetInfoReq(this.userId, buildUnknownFields());
            }
            // Internal.missingRequiredFields builds an exception naming userId, which is thrown
            // rather than returning a message without an id.
            throw Internal.missingRequiredFields(new Object[]{this.userId, "userId"});
        }
    }

    public GetUserMeetInfoReq(Long userId) {
        this(userId, ByteString.EMPTY);
    }

    public GetUserMeetInfoReq(Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserMeetInfoReq)) {
            return false;
        }
        GetUserMeetInfoReq o = (GetUserMeetInfoReq) other;
        // userId is compared with equals directly; only the unknown-field bytes and userId decide
        // equality.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Long.hashCode folds the high and low 32 bits together, so userId=5 adds 5 and the result
        // is the unknown-field hash times 37 plus 5; the value is cached in the inherited hashCode
        // field.
        result = (unknownFields().hashCode() * 37) + this.userId.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        // Appends ", userId=..." and replaces the leading comma and space with the class prefix,
        // so userId=7 prints as GetUserMeetInfoReq{userId=7}.
        return new StringBuilder().append(", userId=").append(this.userId).replace(0, 2, "GetUserMeetInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
