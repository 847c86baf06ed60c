/*
 * Request message carrying a single required uid, encoded with Wire as an unsigned 64-bit varint
 * under tag 1. Its builder refuses to build without a uid, and the decoder finishes through that
 * same build, so decoding input that lacks the uid fails with an exception. Unknown tags read
 * during decoding are kept and written back after the uid.
 */
package com.evteria.live.proto.EncryptBunny;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetEncryptedRabbitListReq extends Message<GetEncryptedRabbitListReq, GetEncryptedRabbitListReq.Builder> {
    public static final ProtoAdapter<GetEncryptedRabbitListReq> ADAPTER = new GetEncryptedRabbitListReqAdapter();

    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * REQUIRED marks uid as mandatory; the check in Builder.build is what enforces it, not the
     * constructor.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public GetEncryptedRabbitListReq(Long uid2) {
        this(uid2, ByteString.EMPTY);
    }

    public GetEncryptedRabbitListReq(Long uid2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid2;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetEncryptedRabbitListReq)) {
            return false;
        }
        GetEncryptedRabbitListReq o = (GetEncryptedRabbitListReq) other;
        // Equality needs matching unknown fields and equal uid values; two requests for the same
        // uid with different unknown bytes are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !this.uid.equals(o.uid)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public int hashCode() {
        // Cached in the inherited hashCode field; zero means not computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, an unknown-field hash of 3 and uid 10, whose Long hash is 10, give 3 * 37 +
        // 10 = 121.
        int result2 = (unknownFields().hashCode() * 37) + this.uid.hashCode();
        this.hashCode = result2;
        return result2;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public String toString() {
        // Unlike optional fields, uid is printed unconditionally; uid 7 gives
        // GetEncryptedRabbitListReq{uid=7} once the leading ", " is replaced by the prefix.
        return new StringBuilder().append(", uid=").append(this.uid).replace(0, 2, "GetEncryptedRabbitListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetEncryptedRabbitListReq, Builder> {
        public Long uid;

        public Builder setUid(Long uid2) {
            this.uid = uid2;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GetEncryptedRabbitListReq build() {
            // A null uid makes build throw the exception from Internal.missingRequiredFields
            // naming uid, so no instance leaves the builder without it.
            if (this.uid != null) {
                return new GetEncryptedRabbitListReq(this.uid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uid, "uid");
        }
    }

    private static final class GetEncryptedRabbitListReqAdapter extends ProtoAdapter<GetEncryptedRabbitListReq> {
        @Override
        public GetEncryptedRabbitListReq decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, GetEncryptedRabbitListReq value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(GetEncryptedRabbitListReq value) {
            return computeSize(value);
        }

        @Override
        public GetEncryptedRabbitListReq redact(GetEncryptedRabbitListReq value) {
            return redactCopy(value);
        }

        public GetEncryptedRabbitListReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEncryptedRabbitListReq.class);
        }

        public int computeSize(GetEncryptedRabbitListReq value) {
            // Size of the uid field plus the raw unknown bytes; this must stay in step with
            // writeTo, which writes the same two parts in that order.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, GetEncryptedRabbitListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        public GetEncryptedRabbitListReq readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Loops until nextTag returns -1; a repeated tag 1 overwrites the earlier uid, and
                // other tags go into the unknown fields.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // If the input never contained tag 1, this build call throws, so decoding a
                    // request without a uid fails rather than returning a partial message.
                    return builder.build();
                }
            }
        }

        public GetEncryptedRabbitListReq redactCopy(GetEncryptedRabbitListReq value) {
            // Drops only the unknown fields and keeps the uid; the build call still requires uid
            // to be set.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
