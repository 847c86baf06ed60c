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

public final class SendComposingMessageRequest extends Message<SendComposingMessageRequest, SendComposingMessageRequest.Builder> {
    public static final ProtoAdapter<SendComposingMessageRequest> ADAPTER = new ProtoAdapter_SendComposingMessageRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_TO = 0L;
    public static final Integer DEFAULT_CHAT_TYPE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;

    public SendComposingMessageRequest(Long from, Long to, Integer chat_type) {
        this(from, to, chat_type, ByteString.EMPTY);
    }

    public SendComposingMessageRequest(Long from, Long to, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.chat_type = chat_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendComposingMessageRequest)) return false;
        SendComposingMessageRequest o = (SendComposingMessageRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.from, o.from)
                && Internal.equals(this.to, o.to)
                && Internal.equals(this.chat_type, o.chat_type);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.to != null ? this.to.hashCode() : 0);
            result = result * 37 + (this.chat_type != null ? this.chat_type.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) builder.append(", from=").append(this.from);
        if (this.to != null) builder.append(", to=").append(this.to);
        if (this.chat_type != null) builder.append(", chat_type=").append(this.chat_type);
        return builder.replace(0, 2, "SendComposingMessageRequest{").append('}').toString();
    }

    public static final SendComposingMessageRequest parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getFrom() {
        if (this.from == null) return DEFAULT_FROM;
        return this.from;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    public Long getTo() {
        if (this.to == null) return DEFAULT_TO;
        return this.to;
    }

    public boolean hasTo() {
        return this.to != null;
    }

    public Integer getChatType() {
        if (this.chat_type == null) return DEFAULT_CHAT_TYPE;
        return this.chat_type;
    }

    public boolean hasChatType() {
        return this.chat_type != null;
    }

    public static final class Builder extends Message.Builder<SendComposingMessageRequest, Builder> {
        public Long from;
        public Long to;
        public Integer chat_type;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        @Override
        public SendComposingMessageRequest build() {
            return new SendComposingMessageRequest(this.from, this.to, this.chat_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendComposingMessageRequest extends ProtoAdapter<SendComposingMessageRequest> {
        ProtoAdapter_SendComposingMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendComposingMessageRequest.class);
        }

        @Override
        public int encodedSize(SendComposingMessageRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chat_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendComposingMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.chat_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendComposingMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setFrom(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setTo(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setChatType(ProtoAdapter.UINT32.decode(reader)); break;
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
        public SendComposingMessageRequest redact(SendComposingMessageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
