package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SearchUserInfoReq extends Message<SearchUserInfoReq, SearchUserInfoReq.Builder> {
    public static final ProtoAdapter<SearchUserInfoReq> ADAPTER = new ProtoAdapter_SearchUserInfoReq();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_KEYWORD = "";
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_TYPE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String keyword;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public SearchUserInfoReq(String keyword, Integer offset, Integer limit, Integer type) {
        this(keyword, offset, limit, type, ByteString.EMPTY);
    }

    public SearchUserInfoReq(String keyword, Integer offset, Integer limit, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.keyword = keyword;
        this.offset = offset;
        this.limit = limit;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.keyword = this.keyword;
        builder.offset = this.offset;
        builder.limit = this.limit;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SearchUserInfoReq)) return false;
        SearchUserInfoReq o = (SearchUserInfoReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.keyword, o.keyword)
                && Internal.equals(this.offset, o.offset)
                && Internal.equals(this.limit, o.limit)
                && Internal.equals(this.type, o.type);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.keyword != null ? this.keyword.hashCode() : 0);
            result = result * 37 + (this.offset != null ? this.offset.hashCode() : 0);
            result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.keyword != null) builder.append(", keyword=").append(this.keyword);
        if (this.offset != null) builder.append(", offset=").append(this.offset);
        if (this.limit != null) builder.append(", limit=").append(this.limit);
        if (this.type != null) builder.append(", type=").append(this.type);
        return builder.replace(0, 2, "SearchUserInfoReq{").append('}').toString();
    }

    public static final SearchUserInfoReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public String getKeyword() {
        if (this.keyword == null) return DEFAULT_KEYWORD;
        return this.keyword;
    }

    public boolean hasKeyword() {
        return this.keyword != null;
    }

    public Integer getOffset() {
        if (this.offset == null) return DEFAULT_OFFSET;
        return this.offset;
    }

    public boolean hasOffset() {
        return this.offset != null;
    }

    public Integer getLimit() {
        if (this.limit == null) return DEFAULT_LIMIT;
        return this.limit;
    }

    public boolean hasLimit() {
        return this.limit != null;
    }

    public Integer getType() {
        if (this.type == null) return DEFAULT_TYPE;
        return this.type;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public static final class Builder extends Message.Builder<SearchUserInfoReq, Builder> {
        public String keyword;
        public Integer offset;
        public Integer limit;
        public Integer type;

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public SearchUserInfoReq build() {
            if (this.keyword == null) {
                throw Internal.missingRequiredFields(this.keyword, "keyword");
            }
            return new SearchUserInfoReq(this.keyword, this.offset, this.limit, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SearchUserInfoReq extends ProtoAdapter<SearchUserInfoReq> {
        ProtoAdapter_SearchUserInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchUserInfoReq.class);
        }

        @Override
        public int encodedSize(SearchUserInfoReq value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.keyword)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.offset)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SearchUserInfoReq value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.keyword);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.offset);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SearchUserInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setKeyword(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.setOffset(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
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
        public SearchUserInfoReq redact(SearchUserInfoReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
