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

public final class AddFavoritesRequest extends Message<AddFavoritesRequest, AddFavoritesRequest.Builder> {
    public static final ProtoAdapter<AddFavoritesRequest> ADAPTER = new ProtoAdapter_AddFavoritesRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_FAV_TS = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase#ADAPTER")
    public final FavoritesBase base;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fav_ts;

    public AddFavoritesRequest(Long uid, FavoritesBase base, Long fav_ts) {
        this(uid, base, fav_ts, ByteString.EMPTY);
    }

    public AddFavoritesRequest(Long uid, FavoritesBase base, Long fav_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.base = base;
        this.fav_ts = fav_ts;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.base = this.base;
        builder.fav_ts = this.fav_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AddFavoritesRequest)) return false;
        AddFavoritesRequest o = (AddFavoritesRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uid, o.uid)
                && Internal.equals(this.base, o.base)
                && Internal.equals(this.fav_ts, o.fav_ts);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.base != null ? this.base.hashCode() : 0);
            result = result * 37 + (this.fav_ts != null ? this.fav_ts.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) builder.append(", uid=").append(this.uid);
        if (this.base != null) builder.append(", base=").append(this.base);
        if (this.fav_ts != null) builder.append(", fav_ts=").append(this.fav_ts);
        return builder.replace(0, 2, "AddFavoritesRequest{").append('}').toString();
    }

    public static final AddFavoritesRequest parseFrom(byte[] data) throws IOException {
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

    public Long getFavTs() {
        if (this.fav_ts == null) return DEFAULT_FAV_TS;
        return this.fav_ts;
    }

    public boolean hasFavTs() {
        return this.fav_ts != null;
    }

    public static final class Builder extends Message.Builder<AddFavoritesRequest, Builder> {
        public Long uid;
        public FavoritesBase base;
        public Long fav_ts;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setBase(FavoritesBase base) {
            this.base = base;
            return this;
        }

        public Builder setFavTs(Long fav_ts) {
            this.fav_ts = fav_ts;
            return this;
        }

        @Override
        public AddFavoritesRequest build() {
            return new AddFavoritesRequest(this.uid, this.base, this.fav_ts, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AddFavoritesRequest extends ProtoAdapter<AddFavoritesRequest> {
        ProtoAdapter_AddFavoritesRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFavoritesRequest.class);
        }

        @Override
        public int encodedSize(AddFavoritesRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + FavoritesBase.ADAPTER.encodedSizeWithTag(2, value.base)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fav_ts)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddFavoritesRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            FavoritesBase.ADAPTER.encodeWithTag(writer, 2, value.base);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fav_ts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddFavoritesRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setBase(FavoritesBase.ADAPTER.decode(reader)); break;
                    case 3: builder.setFavTs(ProtoAdapter.UINT64.decode(reader)); break;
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
        public AddFavoritesRequest redact(AddFavoritesRequest value) {
            Builder builder = value.newBuilder();
            if (builder.base != null) builder.base = FavoritesBase.ADAPTER.redact(builder.base);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
