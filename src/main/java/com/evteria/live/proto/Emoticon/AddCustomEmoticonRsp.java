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

public final class AddCustomEmoticonRsp extends Message<AddCustomEmoticonRsp, AddCustomEmoticonRsp.Builder> {
    public static final ProtoAdapter<AddCustomEmoticonRsp> ADAPTER = new ProtoAdapter_AddCustomEmoticonRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final Integer DEFAULT_EMOTICONID = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer emoticonid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public AddCustomEmoticonRsp(Integer retCode, Integer emoticonid, Long timestamp) {
        this(retCode, emoticonid, timestamp, ByteString.EMPTY);
    }

    public AddCustomEmoticonRsp(Integer retCode, Integer emoticonid, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.emoticonid = emoticonid;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.emoticonid = this.emoticonid;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AddCustomEmoticonRsp)) return false;
        AddCustomEmoticonRsp o = (AddCustomEmoticonRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.emoticonid, o.emoticonid)
                && Internal.equals(this.timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.emoticonid != null ? this.emoticonid.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        if (this.emoticonid != null) builder.append(", emoticonid=").append(this.emoticonid);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        return builder.replace(0, 2, "AddCustomEmoticonRsp{").append('}').toString();
    }

    public static final AddCustomEmoticonRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRetCode() {
        if (this.retCode == null) return DEFAULT_RET_CODE;
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public Integer getEmoticonid() {
        if (this.emoticonid == null) return DEFAULT_EMOTICONID;
        return this.emoticonid;
    }

    public boolean hasEmoticonid() {
        return this.emoticonid != null;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) return DEFAULT_TIMESTAMP;
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<AddCustomEmoticonRsp, Builder> {
        public Integer retCode;
        public Integer emoticonid;
        public Long timestamp;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setEmoticonid(Integer emoticonid) {
            this.emoticonid = emoticonid;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public AddCustomEmoticonRsp build() {
            if (this.retCode == null) {
                throw Internal.missingRequiredFields(this.retCode, "retCode");
            }
            return new AddCustomEmoticonRsp(this.retCode, this.emoticonid, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AddCustomEmoticonRsp extends ProtoAdapter<AddCustomEmoticonRsp> {
        ProtoAdapter_AddCustomEmoticonRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AddCustomEmoticonRsp.class);
        }

        @Override
        public int encodedSize(AddCustomEmoticonRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.emoticonid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddCustomEmoticonRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.emoticonid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddCustomEmoticonRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setEmoticonid(ProtoAdapter.UINT32.decode(reader)); break;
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
        public AddCustomEmoticonRsp redact(AddCustomEmoticonRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
