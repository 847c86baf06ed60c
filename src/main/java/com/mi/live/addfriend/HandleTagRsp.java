/*
 * An immutable Wire protobuf message holding a single unsigned 32-bit code at tag 1 plus unknown
 * fields. decodeFrom feeds tags into a Builder, and encodeTo writes the code followed by the
 * unknown bytes. Although code is labelled REQUIRED, buildMessage does not check it, so instances
 * can carry a null code. equals, hashCode, getCode and the adapter all accept that case.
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

public final class HandleTagRsp extends Message<HandleTagRsp, HandleTagRsp.Builder> {
    public static final ProtoAdapter<HandleTagRsp> ADAPTER = new HandleTagRspAdapter();
    /**
     * The value getCode returns when code is absent.
     */
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    /**
     * Takes code as given, null included; the unknown fields go to the Message superclass for
     * encoding and equality.
     */
    public HandleTagRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HandleTagRsp)) {
            return false;
        }
        HandleTagRsp o = (HandleTagRsp) other;
        // A null code equals only another null.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, o.code)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A 0 in the inherited cache means not yet computed. With unknown-field hash h and code 3,
        // the result is h*37+3.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // A null code counts as 0.
        hashCode = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With a null code this prints HandleTagRsp{code=null}, whereas getCode would give 0.
        builder.append(", code=");
        builder.append(this.code);
        return builder.replace(0, 2, "HandleTagRsp{").append('}').toString();
    }

    public Integer getCode() {
        // Lets callers read a number without null checks; a missing code and an explicit 0 look
        // the same here.
        if (this.code == null) {
            return DEFAULT_CODE;
        }
        return this.code;
    }

    private static final class HandleTagRspAdapter extends ProtoAdapter<HandleTagRsp> {
        @Override
        public HandleTagRsp decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, HandleTagRsp value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(HandleTagRsp value) {
            return sizeOf(value);
        }

        @Override
        public HandleTagRsp redact(HandleTagRsp value) {
            return withoutUnknownFields(value);
        }

        public HandleTagRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HandleTagRsp.class);
        }

        public int sizeOf(HandleTagRsp value) {
            // A null code adds no bytes, so a message built with nothing set encodes to just its
            // unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, HandleTagRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public HandleTagRsp decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Only tag 1 is known; every other tag is kept as an unknown field so
                    // re-encoding preserves it, and a repeated tag 1 keeps the last value.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // Never throws for a missing tag 1; the result then has a null code.
                    return builder.buildMessage();
                }
            }
        }

        public HandleTagRsp withoutUnknownFields(HandleTagRsp value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public static final class Builder extends Message.Builder<HandleTagRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public HandleTagRsp build() {
            return buildMessage();
        }

        /**
         * Accepts a null code and passes it through as is.
         */
        public HandleTagRsp buildMessage() {
            return new HandleTagRsp(this.code, super.buildUnknownFields());
        }
    }

}
