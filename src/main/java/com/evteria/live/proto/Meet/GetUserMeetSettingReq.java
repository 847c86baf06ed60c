/*
 * Holds one required unsigned 64-bit user id (tag 1) as an immutable Wire protobuf message. The
 * nested Builder collects the id and any unknown fields. The private adapter turns messages into
 * bytes and back, and it decodes through the Builder so that build() enforces the required id.
 * toByteArray and ADAPTER are the ways in and out as bytes. equals, hashCode and newBuilder all
 * include the kept unknown fields.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetUserMeetSettingReq extends Message<GetUserMeetSettingReq, GetUserMeetSettingReq.Builder> {
    /**
     * Stateless codec for this type, handed to the Message base class in every constructor.
     */
    public static final ProtoAdapter<GetUserMeetSettingReq> ADAPTER = new GetUserMeetSettingReqAdapter();

    /**
     * Zero default for userId; no getter in this class falls back to it.
     */
    public static final Long DEFAULT_USERID = 0L;

    private static final long serialVersionUID = 0;
    /**
     * Tag 1 is written as an unsigned varint; REQUIRED makes Builder.build() throw when decoding
     * finds no tag 1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    public GetUserMeetSettingReq(Long userId) {
        this(userId, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not map, so they survive a
     * decode-then-encode round trip.
     */
    public GetUserMeetSettingReq(Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        // Copies the id and the unknown fields into a fresh Builder, so edits to the builder never
        // touch this immutable message.
        Builder builder = new Builder();
        builder.userId = userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserMeetSettingReq)) {
            return false;
        }
        GetUserMeetSettingReq o = (GetUserMeetSettingReq) other;
        // Two messages are equal only when the id and the kept unknown bytes both match, so an
        // extra unrecognised tag makes them differ.
        return unknownFields().equals(o.unknownFields()) && userId.equals(o.userId);
    }

    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field; 0 means not yet computed, so a hash
        // that really comes out 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field is written with a leading ", " and the first two characters are then replaced
        // by the prefix; for userId 5 this gives "GetUserMeetSettingReq{userId=5}".
        builder.append(", userId=");
        builder.append(userId);
        return builder.replace(0, 2, "GetUserMeetSettingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class GetUserMeetSettingReqAdapter extends ProtoAdapter<GetUserMeetSettingReq> {
        public GetUserMeetSettingReqAdapter() {
            // LENGTH_DELIMITED is how this message is framed when nested inside another message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUserMeetSettingReq.class);
        }

        @Override
        public int encodedSize(GetUserMeetSettingReq value) {
            // Must match what encode writes byte for byte: the tagged varint for userId plus the
            // raw unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserMeetSettingReq value) throws IOException {
            // Unknown fields go after the known one, reproducing any tags that decode could not
            // map.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserMeetSettingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with their own wire encoding and kept
                            // rather than dropped.
                            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws here if tag 1 never appeared in the input.
                    return builder.build();
                }
            }
        }

        @Override
        public GetUserMeetSettingReq redact(GetUserMeetSettingReq value) {
            // Redaction only strips unknown fields; userId is kept as it is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserMeetSettingReq, Builder> {
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public GetUserMeetSettingReq build() {
            // The required-field rule is checked here, not in the message constructors.
            if (this.userId != null) {
                return new GetUserMeetSettingReq(this.userId, buildUnknownFields());
            }
            // missingRequiredFields builds the exception that names the missing field userId, and
            // it is thrown here.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.userId, "userId");
        }
    }
}
