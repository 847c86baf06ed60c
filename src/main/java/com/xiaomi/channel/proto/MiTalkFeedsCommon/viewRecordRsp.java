/*
 * Holds a response with one optional unsigned 32-bit field, ret, at tag 1, and converts it to and
 * from the protobuf wire format through the Wire library. The Builder collects values, ADAPTER
 * reads and writes bytes, and getRet falls back to DEFAULT_RET when ret was never set, while
 * hasRet tells those two cases apart. Unknown tags read during decoding are kept as raw bytes and
 * written back after ret on encoding, so a decode and encode round trip keeps them.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class viewRecordRsp extends Message<viewRecordRsp, viewRecordRsp.Builder> {
    /**
     * Shared codec for every instance, assigned in the static block below and handed to each
     * constructor so the base Message can encode itself through it.
     */
    public static final ProtoAdapter<viewRecordRsp> ADAPTER;
    public static final Integer DEFAULT_RET;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends Message.Builder<viewRecordRsp, Builder> {
        public Integer ret;

        public Builder setRet(Integer num) {
            this.ret = num;
            return this;
        }

        public viewRecordRsp build() {
            return new viewRecordRsp(this.ret, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_viewRecordRsp extends ProtoAdapter<viewRecordRsp> {
        public ProtoAdapter_viewRecordRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, viewRecordRsp.class);
        }

        /**
         * Must agree byte for byte with encode, because Wire uses this size for the length prefix
         * when the message is nested in another; a null ret adds nothing to the total.
         */
        public int encodedSize(viewRecordRsp viewrecordrsp) {
            // size() gives the byte size of the unknown fields
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, viewrecordrsp.ret) + viewrecordrsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, viewRecordRsp viewrecordrsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, viewrecordrsp.ret);
            writer.writeBytes(viewrecordrsp.unknownFields());
        }

        public viewRecordRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message ends, so nextTag returns -1 at that boundary
            // instead of reading on into an enclosing message; endMessage must receive the same
            // token.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 occurs more than once, the last value read wins because the setter
                    // overwrites the earlier one.
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps ret as it is and only drops the unknown fields.
         */
        public viewRecordRsp redact(viewRecordRsp viewrecordrsp) {
            Builder newBuilder = viewrecordrsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        ProtoAdapter proto_viewRecordRsp = new ProtoAdapter_viewRecordRsp();
        ADAPTER = proto_viewRecordRsp;
        DEFAULT_RET = Integer.valueOf(0);
    }

    public viewRecordRsp(Integer num) {
        // ByteString.EMPTY holds no unknown fields
        this(num, ByteString.EMPTY);
    }

    public viewRecordRsp(Integer num, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = num;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof viewRecordRsp)) {
            return false;
        }
        viewRecordRsp viewrecordrsp = (viewRecordRsp) obj;
        // Unknown fields take part, so two responses with the same ret but different extra bytes
        // are not equal.
        if (unknownFields().equals(viewrecordrsp.unknownFields()) && Internal.equals(this.ret, viewrecordrsp.ret)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the base class field; a computed value of 0 looks the same as not
        // yet computed, so in that case it is simply recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            i = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=");
            stringBuilder.append(this.ret);
        }
        // Every field is prefixed with ", ", and replacing the first two characters swaps that
        // leading separator for the class name: ret 5 gives viewRecordRsp{ret=5}, and an unset ret
        // gives viewRecordRsp{}.
        return stringBuilder.replace(0, 2, "viewRecordRsp{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes do not form a well-formed message.
     */
    public static final viewRecordRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // A missing ret reads as 0, so only hasRet can tell it from an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }
}
