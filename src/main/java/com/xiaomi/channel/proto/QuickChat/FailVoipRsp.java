/*
 * Holds one optional unsigned 32-bit return code as an immutable protobuf message that parseFrom
 * decodes from bytes through the nested Wire adapter. decode collects tags into a Builder whose
 * build creates the message, and encode writes field 1 followed by preserved unknown fields.
 * newBuilder copies an instance into a Builder for changes. getRetCode supplies 0 for an absent
 * code, and hasRetCode reports whether the code was present at all.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FailVoipRsp extends Message<FailVoipRsp, FailVoipRsp.Builder> {
    public static final ProtoAdapter<FailVoipRsp> ADAPTER = new ProtoAdapter_FailVoipRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Null means absent and is then skipped on encode. The value sits in a signed Integer, so
     * unsigned values above Integer.MAX_VALUE read back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class ProtoAdapter_FailVoipRsp extends ProtoAdapter<FailVoipRsp> {
        public ProtoAdapter_FailVoipRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FailVoipRsp.class);
        }

        @Override
        public int encodedSize(FailVoipRsp failVoipRsp) {
            // Field 1 adds zero bytes when retCode is null, otherwise its tag and varint. The
            // unknown-field bytes are added at their raw length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, failVoipRsp.retCode) + failVoipRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FailVoipRsp failVoipRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, failVoipRsp.retCode);
            writer.writeBytes(failVoipRsp.unknownFields());
        }

        @Override
        public FailVoipRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 from nextTag means the message has been fully read.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    // Any tag other than 1 is decoded with its own wire encoding and kept, so it
                    // survives re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // When tag 1 repeats, the later value overwrites the earlier one.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FailVoipRsp redact(FailVoipRsp failVoipRsp) {
            Builder newBuilder = failVoipRsp.newBuilder();
            // Unknown fields are cleared while retCode is carried over unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FailVoipRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public FailVoipRsp build() {
            return new FailVoipRsp(this.retCode, super.buildUnknownFields());
        }
    }

    public FailVoipRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public FailVoipRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FailVoipRsp)) {
            return false;
        }
        FailVoipRsp failVoipRsp = (FailVoipRsp) obj;
        boolean equal = true;
        // Equal only when unknown fields and retCode both match. Internal.equals makes two null
        // codes equal.
        if (!(unknownFields().equals(failVoipRsp.unknownFields()) && Internal.equals(this.retCode, failVoipRsp.retCode))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a real hash of 0 is recomputed each call. Example: retCode 2 with unknown-field hash
        // h gives h * 37 + 2.
        if (result == 0) {
            int fieldHash;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.retCode != null) {
                fieldHash = this.retCode.hashCode();
            } else {
                fieldHash = 0;
            }
            result = hashCode + fieldHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=").append(this.retCode);
        }
        // Dropping the first two characters removes the leading ", ", so retCode 4 gives
        // "FailVoipRsp{retCode=4}". An absent code gives "FailVoipRsp{}".
        return stringBuilder.replace(0, 2, "FailVoipRsp{").append('}').toString();
    }

    public static final FailVoipRsp parseFrom(byte[] bytes) throws IOException {
        // Bytes that do not form a valid message cause an IOException. Fields with unknown tags
        // are preserved, not rejected.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // A missing code and an explicit 0 both return 0, so only hasRetCode separates them.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        // True whenever field 1 was present, including when it holds 0.
        return this.retCode != null;
    }
}
