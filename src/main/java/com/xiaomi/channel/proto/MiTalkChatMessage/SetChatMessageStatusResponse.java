/*
 * Defines an immutable Wire protobuf message with an optional UINT32 ret on tag 1 and an optional
 * string error_msg on tag 2. It also keeps unrecognized tags as raw bytes. Instances are built
 * through Builder, and parseFrom decodes bytes through the static ADAPTER, which fills a Builder
 * tag by tag. getRet and getErrorMsg return the DEFAULT_* values when a field is null, and hasRet
 * and hasErrorMsg tell absence apart from those defaults.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 设置消息到达某个状态
 */
public final class SetChatMessageStatusResponse extends Message<SetChatMessageStatusResponse, SetChatMessageStatusResponse.Builder> {

    private static final long serialVersionUID = 0L;
    /**
     * Set in the static block and shared by the constructor, parseFrom, encoding and decoding.
     */
    public static final ProtoAdapter<SetChatMessageStatusResponse> ADAPTER;
    @WireField(
            tag =  1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret;
    /**
     * STRING fields are written as length-prefixed UTF-8 bytes.
     */
    @WireField(
        tag =  2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_msg;
    public static final Integer DEFAULT_RET;
    /**
     * Returned by getErrorMsg only when error_msg is null; encode never writes it.
     */
    public static final String DEFAULT_ERROR_MSG = "";

    public SetChatMessageStatusResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public SetChatMessageStatusResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SetChatMessageStatusResponse)) {
            return false;
        } else {
            SetChatMessageStatusResponse response = (SetChatMessageStatusResponse)other;
            // Compares the unknown bytes, then ret, then error_msg with null-safe Internal.equals;
            // an absent ret is unequal to ret=0.
            return !this.unknownFields().equals(response.unknownFields())?false:(!Internal.equals(this.ret, response.ret)?false:Internal.equals(this.error_msg, response.error_msg));
        }
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // A cached 0 means not yet computed, so a true hash of 0 is recomputed on every call.
        if(hashCode == 0) {
            // Computed as (unknownHash*37 + retHash)*37 + msgHash, with null as 0 and int overflow
            // wrapping.
            hashCode = (this.unknownFields().hashCode() * 37 + (this.ret != null?this.ret.hashCode():0)) * 37 + (this.error_msg != null?this.error_msg.hashCode():0);
            this.hashCode = hashCode;
        }

        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }

        if(this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }

        // Replaces the leading ", " of the first present pair: ret=1 alone gives
        // "SetChatMessageStatusResponse{ret=1}"; with nothing set, replace clamps on the empty
        // buffer and yields "SetChatMessageStatusResponse{}".
        return builder.replace(0, 2, "SetChatMessageStatusResponse{").append('}').toString();
    }

    static {
        ADAPTER = new ProtoAdapter_SetChatMessageStatusResponse();
        DEFAULT_RET = Integer.valueOf(0);
    }

    /**
     * Throws IOException on malformed or truncated bytes; tags that never appear stay null.
     */
    public static final SetChatMessageStatusResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        return this.ret == null?DEFAULT_RET:this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null?DEFAULT_ERROR_MSG:this.error_msg;
    }

    /**
     * hasRet is the only way to tell a ret sent as 0 from one never sent, because getRet returns 0
     * for both.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    private static final class ProtoAdapter_SetChatMessageStatusResponse extends ProtoAdapter<SetChatMessageStatusResponse> {
        public ProtoAdapter_SetChatMessageStatusResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SetChatMessageStatusResponse.class);
        }

        @Override
        public int encodedSize(SetChatMessageStatusResponse response) {
            // Must match the bytes encode writes; null fields add nothing. For example, ret=0
            // alone is 2 bytes, 1 key byte and 1 varint byte, plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.error_msg) + response.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetChatMessageStatusResponse response) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
            // Tag 1, then tag 2, then the preserved unknown bytes; null fields are skipped.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, response.error_msg);
            writer.writeBytes(response.unknownFields());
        }

        @Override
        public SetChatMessageStatusResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            // Loops until nextTag returns -1, then closes the message with the token from
            // beginMessage and builds the result; a repeated tag overwrites the earlier value.
            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded by wire type and kept, so they are written
                        // back on re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public SetChatMessageStatusResponse redact(SetChatMessageStatusResponse response) {
            Builder builder = response.newBuilder();
            // Only unknown fields are dropped; ret and error_msg pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetChatMessageStatusResponse, Builder> {
        /**
         * Public mutable fields that newBuilder assigns directly; build snapshots them together
         * with the gathered unknown bytes.
         */
        public Integer ret;
        public String error_msg;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        @Override
        public SetChatMessageStatusResponse build() {
            return new SetChatMessageStatusResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

}
