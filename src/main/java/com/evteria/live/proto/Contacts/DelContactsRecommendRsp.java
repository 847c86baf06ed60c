/*
 * A response message with a single uint32 retCode, built on the same Wire pattern: an immutable
 * message, a Builder for edits, and a nested adapter that sizes, writes and reads it. parseFrom
 * hands a byte array to that adapter. getRetCode and hasRetCode let callers separate an absent
 * code from an explicit one.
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

public final class DelContactsRecommendRsp extends Message<DelContactsRecommendRsp, DelContactsRecommendRsp.Builder> {
    public static final ProtoAdapter<DelContactsRecommendRsp> ADAPTER;

    public static final Integer DEFAULT_RETCODE;

    private static final long serialVersionUID = 0L;

    /**
     * The Integer holds a uint32, so codes of 2^31 and above appear as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    public DelContactsRecommendRsp(Integer retcode) {
        this(retcode, ByteString.EMPTY);
    }

    public DelContactsRecommendRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE, which is 0, when the field is absent, so a missing code
        // and an explicit 0 look the same here; use hasRetCode to tell them apart.
        return (this.retCode == null) ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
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
        if (other == this) return true;
        if (!(other instanceof DelContactsRecommendRsp)) return false;
        DelContactsRecommendRsp o = (DelContactsRecommendRsp) other;
        // Leftover unknown bytes count toward equality as well as retCode.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(this.retCode, o.retCode));
    }

    @Override
    public int hashCode() {
        // Computed once and kept in the inherited cache field; 0 is treated as "not yet computed".
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        // With retCode null nothing is appended, and replace on the empty buffer yields
        // DelContactsRecommendRsp{}.
        return builder.replace(0, 2, "DelContactsRecommendRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; truncated or malformed bytes surface as an
     * IOException from the adapter.
     */
    public static final DelContactsRecommendRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    static {
        // These are assigned during class initialisation, which finishes before any constructor
        // runs, so super(ADAPTER, ...) always receives the adapter.
        ADAPTER = new DelContactsRecommendRspAdapter();
        DEFAULT_RETCODE = 0;
    }

    public static final class Builder extends Message.Builder<DelContactsRecommendRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public DelContactsRecommendRsp build() {
            return new DelContactsRecommendRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class DelContactsRecommendRspAdapter extends ProtoAdapter<DelContactsRecommendRsp> {
        DelContactsRecommendRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DelContactsRecommendRsp.class);
        }

        @Override
        public int encodedSize(DelContactsRecommendRsp value) {
            // Only null is skipped, so an explicit retCode of 0 still costs 2 bytes: one key byte
            // and one value byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DelContactsRecommendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Preserved unknown bytes follow the known field unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DelContactsRecommendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a repeated tag 1 overwrites the earlier code, so the
            // last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 are stored raw in the builder and re-emitted on
                        // encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DelContactsRecommendRsp redact(DelContactsRecommendRsp value) {
            // Only unknown fields are removed; retCode survives redaction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
