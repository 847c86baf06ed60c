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

public final class AddCustomEmoticonReq extends Message<AddCustomEmoticonReq, AddCustomEmoticonReq.Builder> {
    public static final ProtoAdapter<AddCustomEmoticonReq> ADAPTER = new ProtoAdapter_AddCustomEmoticonReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_URL = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public AddCustomEmoticonReq(Long uuid, String url, Long timestamp) {
        this(uuid, url, timestamp, ByteString.EMPTY);
    }

    public AddCustomEmoticonReq(Long uuid, String url, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.url = url;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.url = this.url;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AddCustomEmoticonReq)) return false;
        AddCustomEmoticonReq o = (AddCustomEmoticonReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.url, o.url)
                && Internal.equals(this.timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.url != null) builder.append(", url=").append(this.url);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        return builder.replace(0, 2, "AddCustomEmoticonReq{").append('}').toString();
    }

    public static final AddCustomEmoticonReq parseFrom(byte[] data) throws IOException {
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

    public String getUrl() {
        if (this.url == null) return DEFAULT_URL;
        return this.url;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) return DEFAULT_TIMESTAMP;
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<AddCustomEmoticonReq, Builder> {
        public Long uuid;
        public String url;
        public Long timestamp;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public AddCustomEmoticonReq build() {
            if (this.uuid == null || this.url == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.url, "url");
            }
            return new AddCustomEmoticonReq(this.uuid, this.url, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AddCustomEmoticonReq extends ProtoAdapter<AddCustomEmoticonReq> {
        ProtoAdapter_AddCustomEmoticonReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AddCustomEmoticonReq.class);
        }

        @Override
        public int encodedSize(AddCustomEmoticonReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddCustomEmoticonReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddCustomEmoticonReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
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
        public AddCustomEmoticonReq redact(AddCustomEmoticonReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
