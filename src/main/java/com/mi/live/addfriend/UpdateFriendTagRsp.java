/*
 * Carries one unsigned 32-bit code as a Wire protobuf message, with an immutable value class, a
 * Builder for construction and a shared ADAPTER for byte conversion. Data flows from decode
 * through Builder.setCode into buildMessage, and encode writes it back out followed by any unknown
 * fields gathered during decoding. Although the field is declared REQUIRED, construction never
 * checks it, so a null code can exist. getCode then supplies DEFAULT_CODE.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class UpdateFriendTagRsp extends Message<UpdateFriendTagRsp, UpdateFriendTagRsp.Builder> {
    public static final Integer DEFAULT_CODE = 0;
    public static final ProtoAdapter<UpdateFriendTagRsp> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 can still hold null because buildMessage passes it through without a check. A uint32
     * above Integer.MAX_VALUE shows up as a negative Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    public UpdateFriendTagRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Message.Builder<UpdateFriendTagRsp, Builder> newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateFriendTagRsp)) return false;
        UpdateFriendTagRsp o = (UpdateFriendTagRsp) other;
        // Equality covers both the code, compared null-safely, and the raw unknown-field bytes.
        // Two messages with the same code but different extra tags are therefore not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // The hash is computed once into the inherited hashCode field, which treats 0 as empty.
        // Any message whose hash is genuinely 0 recomputes it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The code is appended even when null, so a message without one prints
        // "UpdateFriendTagRsp{code=null}". replace(0, 2, ...) then swaps the leading ", " for the
        // class name and brace.
        builder.append(", code=").append(code);
        return builder.replace(0, 2, "UpdateFriendTagRsp{").append('}').toString();
    }

    /**
     * Returns 0 via DEFAULT_CODE when the code was neither set nor decoded.
     */
    public Integer getCode() {
        if (code == null) {
            return DEFAULT_CODE;
        } else {
            return code;
        }
    }

    public static final class Builder extends Message.Builder<UpdateFriendTagRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public UpdateFriendTagRsp build() {
            return buildMessage();
        }

        public UpdateFriendTagRsp buildMessage() {
            return new UpdateFriendTagRsp(code, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<UpdateFriendTagRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFriendTagRsp.class);
        }

        @Override
        public int encodedSize(UpdateFriendTagRsp value) {
            // UINT32 counts a tag of 1 plus a varint of 1 to 5 bytes for a non-null code. For
            // example, code 300 costs 1 tag byte plus 2 value bytes, and a null code adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateFriendTagRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateFriendTagRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags are consumed until nextTag returns -1. If tag 1 appears twice, the second
            // setCode overwrites the first, so the last code on the wire wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded raw by their wire encoding and stored, so
                        // they can be written again by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public UpdateFriendTagRsp redact(UpdateFriendTagRsp value) {
            // Redaction only clears unknown fields; the code stays because no field is annotated
            // as redacted.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
