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

public final class SendGroupReadMessageRequest extends Message<SendGroupReadMessageRequest, SendGroupReadMessageRequest.Builder> {
    public static final ProtoAdapter<SendGroupReadMessageRequest> ADAPTER = new ProtoAdapter_SendGroupReadMessageRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Long DEFAULT_READ_SEQ = 0L;
    public static final Long DEFAULT_CID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long read_seq;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    public SendGroupReadMessageRequest(Long from, Long group_id, Long read_seq, Long cid) {
        this(from, group_id, read_seq, cid, ByteString.EMPTY);
    }

    public SendGroupReadMessageRequest(Long from, Long group_id, Long read_seq, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.read_seq = read_seq;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.read_seq = this.read_seq;
        builder.cid = this.cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendGroupReadMessageRequest)) return false;
        SendGroupReadMessageRequest o = (SendGroupReadMessageRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.from, o.from)
                && Internal.equals(this.group_id, o.group_id)
                && Internal.equals(this.read_seq, o.read_seq)
                && Internal.equals(this.cid, o.cid);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
            result = result * 37 + (this.read_seq != null ? this.read_seq.hashCode() : 0);
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) builder.append(", from=").append(this.from);
        if (this.group_id != null) builder.append(", group_id=").append(this.group_id);
        if (this.read_seq != null) builder.append(", read_seq=").append(this.read_seq);
        if (this.cid != null) builder.append(", cid=").append(this.cid);
        return builder.replace(0, 2, "SendGroupReadMessageRequest{").append('}').toString();
    }

    public static final SendGroupReadMessageRequest parseFrom(byte[] data) throws IOException {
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

    public Long getReadSeq() {
        if (this.read_seq == null) return DEFAULT_READ_SEQ;
        return this.read_seq;
    }

    public boolean hasReadSeq() {
        return this.read_seq != null;
    }

    public Long getCid() {
        if (this.cid == null) return DEFAULT_CID;
        return this.cid;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public static final class Builder extends Message.Builder<SendGroupReadMessageRequest, Builder> {
        public Long from;
        public Long group_id;
        public Long read_seq;
        public Long cid;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setReadSeq(Long read_seq) {
            this.read_seq = read_seq;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public SendGroupReadMessageRequest build() {
            return new SendGroupReadMessageRequest(this.from, this.group_id, this.read_seq, this.cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendGroupReadMessageRequest extends ProtoAdapter<SendGroupReadMessageRequest> {
        ProtoAdapter_SendGroupReadMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupReadMessageRequest.class);
        }

        @Override
        public int encodedSize(SendGroupReadMessageRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.read_seq)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendGroupReadMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.read_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendGroupReadMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setFrom(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setReadSeq(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setCid(ProtoAdapter.UINT64.decode(reader)); break;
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
        public SendGroupReadMessageRequest redact(SendGroupReadMessageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
