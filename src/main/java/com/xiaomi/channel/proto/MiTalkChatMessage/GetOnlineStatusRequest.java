/*
 * Defines an immutable Wire protobuf request with one uint64 field, uid (tag 1), and it keeps
 * unrecognized tags as raw bytes. toByteArray encodes through the nested adapter, which writes uid
 * and then the preserved bytes. Its decode loop reads tags into a Builder and returns from inside
 * the loop once the message ends. Callers read uid directly, and it is null when unset.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOnlineStatusRequest extends Message<GetOnlineStatusRequest, GetOnlineStatusRequest.Builder> {
    public static final ProtoAdapter<GetOnlineStatusRequest> ADAPTER = new ProtoAdapter_GetOnlineStatusRequest();
    /**
     * This default is not applied automatically; an unset uid remains null and is omitted from the
     * encoding.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Values of 2^63 or more appear negative in this signed Long but round-trip to the same wire
     * bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public GetOnlineStatusRequest(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public GetOnlineStatusRequest(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        // The builder copies uid and the unknown bytes, so a rebuilt message re-encodes both.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOnlineStatusRequest)) {
            return false;
        }
        GetOnlineStatusRequest o = (GetOnlineStatusRequest) other;
        // Unknown fields are compared as well, so the same uid with different extra bytes is
        // unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks the cache as empty, so a real hash of 0 is recomputed every time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, with unknown-field hash h and a null uid, the result is h*37+0.
        result = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        // With uid absent the buffer is empty and replace just inserts the prefix, giving
        // GetOnlineStatusRequest{}.
        return builder.replace(0, 2, "GetOnlineStatusRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetOnlineStatusRequest extends ProtoAdapter<GetOnlineStatusRequest> {
        public ProtoAdapter_GetOnlineStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOnlineStatusRequest.class);
        }

        @Override
        public int encodedSize(GetOnlineStatusRequest value) {
            // A null uid contributes 0 bytes; unknown bytes count at their stored length, matching
            // encode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOnlineStatusRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOnlineStatusRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token restores the reader's limit at endMessage, and nextTag yields -1 when this
            // message's bytes end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // endMessage must run before building, so the return sits inside the loop
                    // rather than after it.
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is decoded raw by its wire type and kept for
                    // re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated uid tag overwrites the earlier value, so the last one wins.
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public GetOnlineStatusRequest redact(GetOnlineStatusRequest value) {
            // Redaction only drops unknown fields; uid is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOnlineStatusRequest, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public GetOnlineStatusRequest build() {
            // uid may still be null here, since the builder performs no checks.
            return new GetOnlineStatusRequest(this.uid, super.buildUnknownFields());
        }
    }
}
