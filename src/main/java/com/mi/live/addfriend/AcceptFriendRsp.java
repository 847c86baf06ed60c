/*
 * Holds a single optional unsigned 32-bit code and converts it to and from protobuf bytes through
 * the Wire library. Instances are immutable, so a change goes through toBuilder, setCode and
 * build. The nested Adapter, shared as ADAPTER, sizes, writes, reads and redacts messages.
 * Decoding fills a Builder tag by tag and keeps unrecognised tags as unknown fields, so
 * re-encoding writes them back out unchanged.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class AcceptFriendRsp extends Message<AcceptFriendRsp, AcceptFriendRsp.Builder> {
    /**
     * getCode returns this value when the field is absent, so a missing code and an explicit 0
     * look the same through the getter.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final ProtoAdapter<AcceptFriendRsp> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 has no label, so code may be null. A UINT32 value above Integer.MAX_VALUE arrives as a
     * negative Integer; for example, 4294967295 reads as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;

    public AcceptFriendRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Message.Builder<AcceptFriendRsp, Builder> newBuilder() {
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
        if (!(other instanceof AcceptFriendRsp)) return false;
        AcceptFriendRsp o = (AcceptFriendRsp) other;
        // Messages are equal only when the code matches, using a null-tolerant compare, and the
        // preserved unknown bytes also match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A hash
        // that really works out to 0 is therefore recomputed on every call.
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
        if (code != null) builder.append(", code=").append(code);
        // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
        // separator for the class prefix. Code 5 gives "AcceptFriendRsp{code=5}", and a null code
        // turns the empty buffer into "AcceptFriendRsp{}".
        return builder.replace(0, 2, "AcceptFriendRsp{").append('}').toString();
    }

    public Integer getCode() {
        if (code == null) {
            return DEFAULT_CODE;
        } else {
            return code;
        }
    }

    public static final class Builder extends Message.Builder<AcceptFriendRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public AcceptFriendRsp build() {
            return buildMessage();
        }

        public AcceptFriendRsp buildMessage() {
            return new AcceptFriendRsp(code, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<AcceptFriendRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AcceptFriendRsp.class);
        }

        @Override
        public int encodedSize(AcceptFriendRsp value) {
            // A null code adds 0 bytes here and is skipped by encode, so the computed size matches
            // what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AcceptFriendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            // Unknown fields go after the known tag, so bytes from unrecognised tags survive a
            // decode/encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AcceptFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message ends, and nextTag returns -1 at that point.
            // endMessage must get the same token to hand control back to any enclosing message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read raw according to its wire encoding and kept rather
                        // than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public AcceptFriendRsp redact(AcceptFriendRsp value) {
            Builder builder = value.toBuilder();
            // Only the unknown fields are stripped; code is kept because no field here is marked
            // for redaction.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
