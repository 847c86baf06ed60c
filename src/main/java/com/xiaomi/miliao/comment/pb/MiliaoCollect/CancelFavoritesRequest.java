package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CancelFavoritesRequest extends Message<CancelFavoritesRequest, CancelFavoritesRequest.Builder> {
    public static final ProtoAdapter<CancelFavoritesRequest> ADAPTER = new ProtoAdapter_CancelFavoritesRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase#ADAPTER")
    public final FavoritesBase base;

    public CancelFavoritesRequest(Long uid, FavoritesBase base) {
        this(uid, base, ByteString.EMPTY);
    }

    public CancelFavoritesRequest(Long uid, FavoritesBase base, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.base = base;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.base = this.base;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CancelFavoritesRequest)) return false;
        CancelFavoritesRequest o = (CancelFavoritesRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uid, o.uid)
                && Internal.equals(this.base, o.base);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.base != null ? this.base.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) builder.append(", uid=").append(this.uid);
        if (this.base != null) builder.append(", base=").append(this.base);
        return builder.replace(0, 2, "CancelFavoritesRequest{").append('}').toString();
    }

    public static final CancelFavoritesRequest parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUid() {
        if (this.uid == null) return DEFAULT_UID;
        return this.uid;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public FavoritesBase getBase() {
        return this.base;
    }

    public boolean hasBase() {
        return this.base != null;
    }

    public static final class Builder extends Message.Builder<CancelFavoritesRequest, Builder> {
        public Long uid;
        public FavoritesBase base;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setBase(FavoritesBase base) {
            this.base = base;
            return this;
        }

        @Override
        public CancelFavoritesRequest build() {
            return new CancelFavoritesRequest(this.uid, this.base, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CancelFavoritesRequest extends ProtoAdapter<CancelFavoritesRequest> {
        ProtoAdapter_CancelFavoritesRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CancelFavoritesRequest.class);
        }

        @Override
        public int encodedSize(CancelFavoritesRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + FavoritesBase.ADAPTER.encodedSizeWithTag(2, value.base)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CancelFavoritesRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            FavoritesBase.ADAPTER.encodeWithTag(writer, 2, value.base);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CancelFavoritesRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setBase(FavoritesBase.ADAPTER.decode(reader)); break;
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
        public CancelFavoritesRequest redact(CancelFavoritesRequest value) {
            Builder builder = value.newBuilder();
            if (builder.base != null) builder.base = FavoritesBase.ADAPTER.redact(builder.base);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
