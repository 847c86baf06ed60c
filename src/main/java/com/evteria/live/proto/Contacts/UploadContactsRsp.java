/*
 * Holds a single optional unsigned 32-bit retCode and converts it to and from protobuf bytes with
 * the Wire library. parseFrom hands bytes to the nested adapter, whose decodeMessage fills a
 * Builder and builds the immutable message. newBuilder copies the value and the unknown bytes back
 * into a Builder for changes.
 */
package com.evteria.live.proto.Contacts;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UploadContactsRsp extends Message<UploadContactsRsp, UploadContactsRsp.Builder> {
    public static final ProtoAdapter<UploadContactsRsp> ADAPTER = new UploadContactsRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * Creates a message with no unknown fields.
     */
    public UploadContactsRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public UploadContactsRsp(Integer retCode, ByteString unknownFields) {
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
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadContactsRsp)) {
            return false;
        }
        UploadContactsRsp o = (UploadContactsRsp) other;
        // Unknown bytes count toward equality, and a null retCode equals only another null, not 0.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Zero marks the hash as not yet computed, so a real hash of 0 is recomputed on each call.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An absent retCode prints as UploadContactsRsp{}, because replace on an empty buffer
        // inserts the name without removing anything.
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        return builder.replace(0, 2, "UploadContactsRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array; any IOException the adapter raises for malformed input
     * propagates to the caller.
     */
    public static final UploadContactsRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field was absent; hasRetCode tells that apart from a decoded 0.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class UploadContactsRspAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (UploadContactsRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((UploadContactsRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((UploadContactsRsp) value);
        }

        public UploadContactsRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadContactsRsp.class);
        }

        public int encodedSize(UploadContactsRsp value) {
            // Example: retCode=5 costs one tag byte and one varint byte, 2 in total. A null
            // retCode costs 0, leaving only the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadContactsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public UploadContactsRsp decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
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

        /**
         * Redacting only drops the unknown fields and keeps retCode.
         */
        public UploadContactsRsp redact(UploadContactsRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UploadContactsRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public UploadContactsRsp build() {
            // retCode is passed on as set, null included, together with the unknown bytes
            // collected during decode.
            return new UploadContactsRsp(this.retCode, super.buildUnknownFields());
        }
    }
}
