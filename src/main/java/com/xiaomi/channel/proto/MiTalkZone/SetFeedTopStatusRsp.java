/*
 * Holds the reply to the feed top-status request as an immutable Wire protobuf message with one
 * optional unsigned result code in tag 1. parseFrom turns bytes into a message through the nested
 * adapter's decode. getRetCode always gives a non-null code, and hasRetCode tells whether the code
 * was actually sent. Any other tag is kept as unknown fields, which encode writes back.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 置顶帖子回包
 */
public final class SetFeedTopStatusRsp extends Message<SetFeedTopStatusRsp, SetFeedTopStatusRsp.Builder> {
    /**
     * Shared codec that the constructor passes to Message and that parseFrom uses.
     */
    public static final ProtoAdapter<SetFeedTopStatusRsp> ADAPTER = new ProtoAdapter_SetFeedTopStatusRsp();

    private static final long serialVersionUID = 0;

    /**
     * Returned by getRetCode when tag 1 was absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * 请求处理结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * Builds a reply with no unknown bytes; a null retCode means the field is absent.
     */
    public SetFeedTopStatusRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public SetFeedTopStatusRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SetFeedTopStatusRsp)) return false;
        SetFeedTopStatusRsp o = (SetFeedTopStatusRsp) other;
        // Internal.equals treats two null codes as equal, so two replies without a code and with
        // the same unknown bytes compare equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not computed yet; an absent code
        // adds 0 to the hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        // With no code the builder is still empty. StringBuilder.replace clips the end index to
        // the length, so the result is "SetFeedTopStatusRsp{}" and no exception is thrown.
        return builder.replace(0, 2, "SetFeedTopStatusRsp{").append('}').toString();
    }

    public static final SetFeedTopStatusRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes. An empty array has no tags, so it decodes to a
        // reply whose retCode is null.
        return ADAPTER.decode(data);
    }

    /**
     * 请求处理结果
     */
    public Integer getRetCode() {
        // An absent code and an explicit 0 both come back as 0 here; only hasRetCode tells them
        // apart.
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    /**
     * 请求处理结果
     */
    public boolean hasRetCode() {
        return retCode != null;
    }

    public static final class Builder extends Message.Builder<SetFeedTopStatusRsp, Builder> {
        public Integer retCode;

        public Builder() {
        }

        /**
         * 请求处理结果
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public SetFeedTopStatusRsp build() {
            // There are no required fields, so build never fails on missing values.
            return new SetFeedTopStatusRsp(retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SetFeedTopStatusRsp extends ProtoAdapter<SetFeedTopStatusRsp> {
        public ProtoAdapter_SetFeedTopStatusRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedTopStatusRsp.class);
        }

        @Override
        public int encodedSize(SetFeedTopStatusRsp value) {
            // A null code adds 0 bytes, so a reply without a code is sized as just its unknown
            // bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetFeedTopStatusRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetFeedTopStatusRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 marks the end of the input.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If tag 1 repeats, the last value read is kept.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Other tags are read raw by their wire type and kept, so re-encoding
                        // keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SetFeedTopStatusRsp redact(SetFeedTopStatusRsp value) {
            // Only the unknown fields are cleared; retCode survives.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
