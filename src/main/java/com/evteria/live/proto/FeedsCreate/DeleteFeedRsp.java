/*
 * Holds a protobuf reply with one optional numeric result code and reads it from bytes with the
 * Wire library. parseFrom passes the bytes to the nested adapter. Its decode loop sets the code
 * through a Builder and keeps any other tags as unknown fields, and build() then makes the
 * immutable message. getRetCode gives 0 when the code was absent, and hasRetCode tells that case
 * apart from an explicit 0.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DeleteFeedRsp extends Message<DeleteFeedRsp, DeleteFeedRsp.Builder> {

    public static final ProtoAdapter<DeleteFeedRsp> ADAPTER = new ProtoAdapter_DeleteFeedRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET_CODE = 0;

    /**
     * Unsigned 32-bit held in a signed Integer, so a code above Integer.MAX_VALUE comes out
     * negative; for example, 4294967295 reads as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    public DeleteFeedRsp(Integer ret_code) {
        this(ret_code, ByteString.EMPTY);
    }

    public DeleteFeedRsp(Integer ret_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeleteFeedRsp)) return false;
        DeleteFeedRsp o = (DeleteFeedRsp) other;
        // Unknown fields count toward equality, so two replies with the same code but different
        // unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the Message base field; 0 means not yet computed, so it is worked
        // out on first use and stored.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // When ret_code is null the buffer is empty and replace just inserts the name, giving
        // DeleteFeedRsp{}; with ret_code=3 the result is DeleteFeedRsp{ret_code=3}.
        if (ret_code != null) {
            builder.append(", ret_code=");
            builder.append(ret_code);
        }
        return builder.replace(0, 2, "DeleteFeedRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one reply; malformed bytes surface as an IOException.
     */
    public static final DeleteFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return ret_code == null ? DEFAULT_RET_CODE : ret_code;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public static final class Builder extends Message.Builder<DeleteFeedRsp, Builder> {
        public Integer ret_code;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        @Override
        public DeleteFeedRsp build() {
            return new DeleteFeedRsp(ret_code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteFeedRsp extends ProtoAdapter<DeleteFeedRsp> {
        public ProtoAdapter_DeleteFeedRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DeleteFeedRsp.class);
        }

        @Override
        public int encodedSize(DeleteFeedRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag returns -1 at the end of the message; if tag 1 repeats, the last
            // value read is kept.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // An unrecognized tag is kept raw with its encoding, so encode writes it
                        // back after ret_code.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DeleteFeedRsp redact(DeleteFeedRsp value) {
            // ret_code is not marked for redaction, so redacting only removes the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
