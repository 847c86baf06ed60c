package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DeleteFriendRsp extends Message<DeleteFriendRsp, DeleteFriendRsp.Builder> {
    public static final ProtoAdapter<DeleteFriendRsp> ADAPTER = new ProtoAdapter_DeleteFriendRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_CODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    public DeleteFriendRsp(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public DeleteFriendRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeleteFriendRsp)) return false;
        DeleteFriendRsp o = (DeleteFriendRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.code, o.code);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) builder.append(", code=").append(this.code);
        return builder.replace(0, 2, "DeleteFriendRsp{").append('}').toString();
    }

    public static final DeleteFriendRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getCode() {
        if (this.code == null) return DEFAULT_CODE;
        return this.code;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public static final class Builder extends Message.Builder<DeleteFriendRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public DeleteFriendRsp build() {
            if (this.code == null) {
                throw Internal.missingRequiredFields(this.code, "code");
            }
            return new DeleteFriendRsp(this.code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteFriendRsp extends ProtoAdapter<DeleteFriendRsp> {
        ProtoAdapter_DeleteFriendRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteFriendRsp.class);
        }

        @Override
        public int encodedSize(DeleteFriendRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFriendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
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
        public DeleteFriendRsp redact(DeleteFriendRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
