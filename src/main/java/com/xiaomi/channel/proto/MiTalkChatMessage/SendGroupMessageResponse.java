package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SendGroupMessageResponse extends Message<SendGroupMessageResponse, SendGroupMessageResponse.Builder> {
    public static final ProtoAdapter<SendGroupMessageResponse> ADAPTER = new ProtoAdapter_SendGroupMessageResponse();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_MSG_SEQ = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msg_seq;

    public SendGroupMessageResponse(Integer ret, Long msg_seq) {
        this(ret, msg_seq, ByteString.EMPTY);
    }

    public SendGroupMessageResponse(Integer ret, Long msg_seq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.msg_seq = msg_seq;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.msg_seq = this.msg_seq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendGroupMessageResponse)) return false;
        SendGroupMessageResponse o = (SendGroupMessageResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.ret, o.ret)
                && Internal.equals(this.msg_seq, o.msg_seq);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.msg_seq != null ? this.msg_seq.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder.append(", ret=").append(this.ret);
        if (this.msg_seq != null) builder.append(", msg_seq=").append(this.msg_seq);
        return builder.replace(0, 2, "SendGroupMessageResponse{").append('}').toString();
    }

    public static final SendGroupMessageResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRet() {
        if (this.ret == null) return DEFAULT_RET;
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public Long getMsgSeq() {
        if (this.msg_seq == null) return DEFAULT_MSG_SEQ;
        return this.msg_seq;
    }

    public boolean hasMsgSeq() {
        return this.msg_seq != null;
    }

    public static final class Builder extends Message.Builder<SendGroupMessageResponse, Builder> {
        public Integer ret;
        public Long msg_seq;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setMsgSeq(Long msg_seq) {
            this.msg_seq = msg_seq;
            return this;
        }

        @Override
        public SendGroupMessageResponse build() {
            return new SendGroupMessageResponse(this.ret, this.msg_seq, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendGroupMessageResponse extends ProtoAdapter<SendGroupMessageResponse> {
        ProtoAdapter_SendGroupMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupMessageResponse.class);
        }

        @Override
        public int encodedSize(SendGroupMessageResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.msg_seq)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendGroupMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.msg_seq);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendGroupMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setMsgSeq(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendGroupMessageResponse redact(SendGroupMessageResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
