/*
 * Wraps a Wire protobuf response with one optional unsigned 32-bit result code under tag 1.
 * parseFrom() hands the bytes to the adapter, whose decode fills a Builder and builds the
 * instance. getRet() and hasRet() then read the code, with getRet() returning 0 when the code is
 * absent. Tags other than 1 are kept as unknown-field bytes, which encode() writes back and which
 * equals and hashCode compare.
 */
package com.xiaomi.channel.proto.MiTalkFeedPay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AutoPayFeedRsp extends Message<AutoPayFeedRsp, AutoPayFeedRsp.Builder> {
    public static final ProtoAdapter<AutoPayFeedRsp> ADAPTER = new ProtoAdapter_AutoPayFeedRsp();
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    private static final class ProtoAdapter_AutoPayFeedRsp extends ProtoAdapter<AutoPayFeedRsp> {
        public ProtoAdapter_AutoPayFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AutoPayFeedRsp.class);
        }

        @Override
        public int encodedSize(AutoPayFeedRsp value) {
            // This size must equal what encode() writes: ret 5 takes 2 bytes (one key byte and one
            // varint byte), and ret 300 takes 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AutoPayFeedRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AutoPayFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new AutoPayFeedRsp.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At the end of this message's bytes, endMessage(token) must close the level
                // opened by beginMessage() before build() runs.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public AutoPayFeedRsp redact(AutoPayFeedRsp value) {
            // Redaction keeps ret and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AutoPayFeedRsp, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public AutoPayFeedRsp build() {
            // If tag 1 never appeared, ret stays null, because no presence check is made.
            return new AutoPayFeedRsp(this.ret, super.buildUnknownFields());
        }
    }

    public AutoPayFeedRsp(Integer ret) {
        this(ret, ByteString.EMPTY);
    }

    public AutoPayFeedRsp(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AutoPayFeedRsp)) {
            return false;
        }
        AutoPayFeedRsp o = (AutoPayFeedRsp) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is cached in Message's hashCode field, where 0 means not yet computed. For
            // example, ret 5 gives unknownHash*37 + 5, since an Integer hashes to its own value.
            result = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        // When ret is null the buffer is empty, and replace(0, 2, ...) clamps to its length to
        // give "AutoPayFeedRsp{}". Otherwise the result looks like "AutoPayFeedRsp{ret=5}".
        return builder.replace(0, 2, "AutoPayFeedRsp{").append('}').toString();
    }

    public static final AutoPayFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A missing code returns DEFAULT_RET, which is 0, and hasRet() tells that apart from a real 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }
}
