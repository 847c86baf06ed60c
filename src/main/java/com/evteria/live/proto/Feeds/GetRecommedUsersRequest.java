/*
 * Carries a request for recommended users, a required unsigned 64-bit user id and an optional
 * unsigned 32-bit size, as an immutable Wire message. Callers fill the nested Builder, whose build
 * rejects a missing userId, and serialize with toByteArray, which encodes through the nested
 * adapter. The adapter's decode also ends in build, so bytes without tag 1 cannot be turned into
 * an instance.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetRecommedUsersRequest extends Message<GetRecommedUsersRequest, GetRecommedUsersRequest.Builder> {
    public static final ProtoAdapter<GetRecommedUsersRequest> ADAPTER = new ProtoAdapter_GetRecommedUsersRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_USERID = 0L;

    public static final Integer DEFAULT_SIZE = 0;

    /**
     * 用户uid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    /**
     * UINT32 treats the Integer's bits as unsigned on the wire.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer size;

    public GetRecommedUsersRequest(Long userId, Integer size) {
        this(userId, size, ByteString.EMPTY);
    }

    /**
     * equals and hashCode assume userId is non-null; Builder.build ensures that, but this
     * constructor does not check it.
     */
    public GetRecommedUsersRequest(Long userId, Integer size, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.size = size;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.size = size;
        // The builder receives this message's unknown fields so a rebuilt copy encodes the same
        // bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetRecommedUsersRequest)) return false;
        GetRecommedUsersRequest o = (GetRecommedUsersRequest) other;
        // userId is compared directly because a built message always has one; size may be null on
        // either side.
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && Internal.equals(size, o.size);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + (size != null ? size.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: userId=7 with no size prints "GetRecommedUsersRequest{userId=7}"; the leading
        // ", " is replaced by the class name.
        builder.append(", userId=").append(userId);
        if (size != null) builder.append(", size=").append(size);
        return builder.replace(0, 2, "GetRecommedUsersRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes the fields in tag order, skipping a null size, followed by any unknown fields.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetRecommedUsersRequest, Builder> {
        public Long userId;

        public Integer size;

        public Builder() {
        }

        /**
         * 用户uid
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }

        @Override
        public GetRecommedUsersRequest build() {
            // The only required-field check in this type; size may stay null and is then simply
            // not encoded.
            if (userId == null) {
                throw Internal.missingRequiredFields(new Object[]{userId, "userId"});
            }
            return new GetRecommedUsersRequest(userId, size, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetRecommedUsersRequest extends ProtoAdapter<GetRecommedUsersRequest> {
        public ProtoAdapter_GetRecommedUsersRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRecommedUsersRequest.class);
        }

        @Override
        public int encodedSize(GetRecommedUsersRequest value) {
            // Example: userId=1 and size=20 take 2 bytes each (tag plus one-byte varint), 4 bytes
            // total; a null size adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.size)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRecommedUsersRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.size);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetRecommedUsersRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message; duplicate tags overwrite earlier values.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw unknown fields so they are written
                        // back by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Fails here if tag 1 never appeared in the input.
            return builder.build();
        }

        @Override
        public GetRecommedUsersRequest redact(GetRecommedUsersRequest value) {
            // Keeps both known fields and drops only unknown fields; userId is still present, so
            // build cannot fail.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
