package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AppendEmoticonReq extends Message<AppendEmoticonReq, AppendEmoticonReq.Builder> {
    public static final ProtoAdapter<AppendEmoticonReq> ADAPTER = new ProtoAdapter_AppendEmoticonReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_EMOTICON_ID = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer emoticonId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public AppendEmoticonReq(Long uuid, Integer emoticonId, Long timestamp) {
        this(uuid, emoticonId, timestamp, ByteString.EMPTY);
    }

    public AppendEmoticonReq(Long uuid, Integer emoticonId, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.emoticonId = emoticonId;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.emoticonId = this.emoticonId;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppendEmoticonReq)) return false;
        AppendEmoticonReq o = (AppendEmoticonReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.emoticonId, o.emoticonId)
                && Internal.equals(this.timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.emoticonId != null ? this.emoticonId.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.emoticonId != null) builder.append(", emoticonId=").append(this.emoticonId);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        return builder.replace(0, 2, "AppendEmoticonReq{").append('}').toString();
    }

    public static final AppendEmoticonReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUuid() {
        if (this.uuid == null) return DEFAULT_UUID;
        return this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public Integer getEmoticonId() {
        if (this.emoticonId == null) return DEFAULT_EMOTICON_ID;
        return this.emoticonId;
    }

    public boolean hasEmoticonId() {
        return this.emoticonId != null;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) return DEFAULT_TIMESTAMP;
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<AppendEmoticonReq, Builder> {
        public Long uuid;
        public Integer emoticonId;
        public Long timestamp;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setEmoticonId(Integer emoticonId) {
            this.emoticonId = emoticonId;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public AppendEmoticonReq build() {
            if (this.uuid == null || this.emoticonId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.emoticonId, "emoticonId");
            }
            return new AppendEmoticonReq(this.uuid, this.emoticonId, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AppendEmoticonReq extends ProtoAdapter<AppendEmoticonReq> {
        ProtoAdapter_AppendEmoticonReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AppendEmoticonReq.class);
        }

        @Override
        public int encodedSize(AppendEmoticonReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.emoticonId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AppendEmoticonReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.emoticonId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AppendEmoticonReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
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
        public AppendEmoticonReq redact(AppendEmoticonReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
