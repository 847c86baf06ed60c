/*
 * Holds one optional unsigned 32-bit return code as an immutable protobuf message, which parseFrom
 * builds from bytes through the nested Wire adapter. decode reads tags into a Builder and build
 * creates the message, while encode writes field 1 and then the preserved unknown fields.
 * newBuilder copies an instance back into a Builder for changes. getRetCode and hasRetCode
 * together let callers tell an absent code from an explicit zero.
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

public final class EndVoipRsp extends Message<EndVoipRsp, EndVoipRsp.Builder> {
    public static final ProtoAdapter<EndVoipRsp> ADAPTER = new ProtoAdapter_EndVoipRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Null means absent, so the field is then neither written nor counted. The value sits in a
     * signed Integer, so unsigned values above Integer.MAX_VALUE show up as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class ProtoAdapter_EndVoipRsp extends ProtoAdapter<EndVoipRsp> {
        public ProtoAdapter_EndVoipRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, EndVoipRsp.class);
        }

        @Override
        public int encodedSize(EndVoipRsp endVoipRsp) {
            // Field 1 adds nothing when retCode is null, otherwise its tag and varint. The
            // unknown-field bytes are added at their raw length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, endVoipRsp.retCode) + endVoipRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EndVoipRsp endVoipRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, endVoipRsp.retCode);
            writer.writeBytes(endVoipRsp.unknownFields());
        }

        @Override
        public EndVoipRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    // Tags other than 1 are decoded with their own wire encoding and stored, so
                    // they survive a later re-encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EndVoipRsp redact(EndVoipRsp endVoipRsp) {
            Builder newBuilder = endVoipRsp.newBuilder();
            // Only unknown fields are removed, and retCode stays.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<EndVoipRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public EndVoipRsp build() {
            return new EndVoipRsp(this.retCode, super.buildUnknownFields());
        }
    }

    public EndVoipRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public EndVoipRsp(Integer retCode, ByteString unknownFields) {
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
        if (!(obj instanceof EndVoipRsp)) {
            return false;
        }
        EndVoipRsp endVoipRsp = (EndVoipRsp) obj;
        boolean equal = true;
        // Equality needs matching unknown fields and a matching retCode. Internal.equals counts
        // two nulls as equal.
        if (!(unknownFields().equals(endVoipRsp.unknownFields()) && Internal.equals(this.retCode, endVoipRsp.retCode))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a true hash of 0 is recomputed each time. Example: retCode 7 with unknown-field hash h
        // gives h * 37 + 7.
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
        // Replacing the first two characters drops the leading ", ", so retCode 0 gives
        // "EndVoipRsp{retCode=0}". An absent code gives "EndVoipRsp{}".
        return stringBuilder.replace(0, 2, "EndVoipRsp{").append('}').toString();
    }

    public static final EndVoipRsp parseFrom(byte[] bytes) throws IOException {
        // Malformed bytes surface as an IOException from the adapter. Unknown fields are kept, not
        // rejected.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // An absent code reads as 0, the same as an explicit 0, so use hasRetCode to tell the two
        // apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        // True whenever field 1 was set or decoded, even when its value is 0.
        return this.retCode != null;
    }
}
