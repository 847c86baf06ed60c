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

public final class SendGroupMessageRequest extends Message<SendGroupMessageRequest, SendGroupMessageRequest.Builder> {
    public static final ProtoAdapter<SendGroupMessageRequest> ADAPTER = new ProtoAdapter_SendGroupMessageRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final String DEFAULT_MSG_BODY = "";
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final Long DEFAULT_CID = 0L;
    public static final Boolean DEFAULT_RESEND = false;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean resend;

    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.RefGroupMessage#ADAPTER")
    public final RefGroupMessage refMsg;

    public SendGroupMessageRequest(Long from, Long group_id, Integer msg_type, String msg_body, ByteString msg_ext, Long cid, Boolean resend, RefGroupMessage refMsg) {
        this(from, group_id, msg_type, msg_body, msg_ext, cid, resend, refMsg, ByteString.EMPTY);
    }

    public SendGroupMessageRequest(Long from, Long group_id, Integer msg_type, String msg_body, ByteString msg_ext, Long cid, Boolean resend, RefGroupMessage refMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_ext = msg_ext;
        this.cid = cid;
        this.resend = resend;
        this.refMsg = refMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        builder.msg_ext = this.msg_ext;
        builder.cid = this.cid;
        builder.resend = this.resend;
        builder.refMsg = this.refMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendGroupMessageRequest)) return false;
        SendGroupMessageRequest o = (SendGroupMessageRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.from, o.from)
                && Internal.equals(this.group_id, o.group_id)
                && Internal.equals(this.msg_type, o.msg_type)
                && Internal.equals(this.msg_body, o.msg_body)
                && Internal.equals(this.msg_ext, o.msg_ext)
                && Internal.equals(this.cid, o.cid)
                && Internal.equals(this.resend, o.resend)
                && Internal.equals(this.refMsg, o.refMsg);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
            result = result * 37 + (this.msg_type != null ? this.msg_type.hashCode() : 0);
            result = result * 37 + (this.msg_body != null ? this.msg_body.hashCode() : 0);
            result = result * 37 + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            result = result * 37 + (this.resend != null ? this.resend.hashCode() : 0);
            result = result * 37 + (this.refMsg != null ? this.refMsg.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) builder.append(", from=").append(this.from);
        if (this.group_id != null) builder.append(", group_id=").append(this.group_id);
        if (this.msg_type != null) builder.append(", msg_type=").append(this.msg_type);
        if (this.msg_body != null) builder.append(", msg_body=").append(this.msg_body);
        if (this.msg_ext != null) builder.append(", msg_ext=").append(this.msg_ext);
        if (this.cid != null) builder.append(", cid=").append(this.cid);
        if (this.resend != null) builder.append(", resend=").append(this.resend);
        if (this.refMsg != null) builder.append(", refMsg=").append(this.refMsg);
        return builder.replace(0, 2, "SendGroupMessageRequest{").append('}').toString();
    }

    public static final SendGroupMessageRequest parseFrom(byte[] data) throws IOException {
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

    public Long getGroupId() {
        if (this.group_id == null) return DEFAULT_GROUP_ID;
        return this.group_id;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public Integer getMsgType() {
        if (this.msg_type == null) return DEFAULT_MSG_TYPE;
        return this.msg_type;
    }

    public boolean hasMsgType() {
        return this.msg_type != null;
    }

    public String getMsgBody() {
        if (this.msg_body == null) return DEFAULT_MSG_BODY;
        return this.msg_body;
    }

    public boolean hasMsgBody() {
        return this.msg_body != null;
    }

    public ByteString getMsgExt() {
        if (this.msg_ext == null) return DEFAULT_MSG_EXT;
        return this.msg_ext;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    public Long getCid() {
        if (this.cid == null) return DEFAULT_CID;
        return this.cid;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public Boolean getResend() {
        if (this.resend == null) return DEFAULT_RESEND;
        return this.resend;
    }

    public boolean hasResend() {
        return this.resend != null;
    }

    public RefGroupMessage getRefMsg() {
        return this.refMsg;
    }

    public boolean hasRefMsg() {
        return this.refMsg != null;
    }

    public static final class Builder extends Message.Builder<SendGroupMessageRequest, Builder> {
        public Long from;
        public Long group_id;
        public Integer msg_type;
        public String msg_body;
        public ByteString msg_ext;
        public Long cid;
        public Boolean resend;
        public RefGroupMessage refMsg;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setResend(Boolean resend) {
            this.resend = resend;
            return this;
        }

        public Builder setRefMsg(RefGroupMessage refMsg) {
            this.refMsg = refMsg;
            return this;
        }

        @Override
        public SendGroupMessageRequest build() {
            return new SendGroupMessageRequest(this.from, this.group_id, this.msg_type, this.msg_body, this.msg_ext, this.cid, this.resend, this.refMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendGroupMessageRequest extends ProtoAdapter<SendGroupMessageRequest> {
        ProtoAdapter_SendGroupMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupMessageRequest.class);
        }

        @Override
        public int encodedSize(SendGroupMessageRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_body)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.msg_ext)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.cid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.resend)
                    + RefGroupMessage.ADAPTER.encodedSizeWithTag(8, value.refMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendGroupMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.msg_ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.cid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.resend);
            RefGroupMessage.ADAPTER.encodeWithTag(writer, 8, value.refMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setFrom(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setMsgType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setMsgBody(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setMsgExt(ProtoAdapter.BYTES.decode(reader)); break;
                    case 6: builder.setCid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.setResend(ProtoAdapter.BOOL.decode(reader)); break;
                    case 8: builder.setRefMsg(RefGroupMessage.ADAPTER.decode(reader)); break;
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
        public SendGroupMessageRequest redact(SendGroupMessageRequest value) {
            Builder builder = value.newBuilder();
            if (builder.refMsg != null) builder.refMsg = RefGroupMessage.ADAPTER.redact(builder.refMsg);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
