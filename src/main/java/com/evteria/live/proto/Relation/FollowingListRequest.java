/*
 * Describes a request for one user's following list: a required userId plus optional offset,
 * limit, isBothway and syncTime, packed as a Protocol Buffers message by the nested adapter.
 * Messages come from the constructors or from Builder.build(), which refuses a missing userId. The
 * adapter's decode fills a Builder tag by tag and finishes with that same build(), so bytes
 * without tag 1 fail to decode. encode writes the five fields in tag order followed by any unknown
 * fields captured on decode. equals, hashCode and toString read userId without a null check and
 * depend on it being set.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 描述：
 * 根据包括分页信息在内的索引信息获取某个用户的关注列表
 */
public final class FollowingListRequest extends Message<FollowingListRequest, FollowingListRequest.Builder> {
    /**
     * Codec passed to the base class by the constructor and used by toByteArray.
     */
    public static final ProtoAdapter<FollowingListRequest> ADAPTER = new FollowingListRequestAdapter();
    public static final Long DEFAULT_USERID = 0L;
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Boolean DEFAULT_ISBOTHWAY = false;
    public static final Long DEFAULT_SYNCTIME = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * REQUIRED: Builder.build() throws when userId is null, so every message produced by decode
     * carries a userId.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;
    /**
     * UINT32 fields hold the paging values as boxed Integer; null means the tag is absent on the
     * wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBothway;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long syncTime;

    public FollowingListRequest(Long userId, Integer offset, Integer limit, Boolean isBothway, Long syncTime) {
        this(userId, offset, limit, isBothway, syncTime, ByteString.EMPTY);
    }

    public FollowingListRequest(Long userId, Integer offset, Integer limit, Boolean isBothway, Long syncTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
        this.isBothway = isBothway;
        this.syncTime = syncTime;

    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.offset = offset;
        builder.limit = limit;
        builder.isBothway = isBothway;
        builder.syncTime = syncTime;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FollowingListRequest)) return false;
        FollowingListRequest o = (FollowingListRequest) other;
        // userId is compared with equals directly, relying on it being non-null as build()
        // ensures; the other fields use the null-tolerant Internal.equals.
        return (unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && Internal.equals(offset, o.offset)
                && Internal.equals(limit, o.limit)
                && Internal.equals(isBothway, o.isBothway)
                && Internal.equals(syncTime, o.syncTime));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Same non-null assumption for userId; each optional field adds 0 when null, in fixed
            // field order, so equal messages give equal hashes.
            result = result * 37 + userId.hashCode();
            result = result * 37 + (offset != null ? offset.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (isBothway != null ? isBothway.hashCode() : 0);
            result = result * 37 + (syncTime != null ? syncTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId is always appended, so the leading ", " replaced below is always present;
        // userId=5 alone prints "FollowingListRequest{userId=5}".
        builder.append(", userId=").append(userId);
        if (offset != null) builder.append(", offset=").append(offset);
        if (limit != null) builder.append(", limit=").append(limit);
        if (isBothway != null) builder.append(", isBothway=").append(isBothway);
        if (syncTime != null) builder.append(", syncTime=").append(syncTime);
        return builder.replace(0, 2, "FollowingListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return FollowingListRequest.ADAPTER.encode(this);

    }

    public static final class Builder extends Message.Builder<FollowingListRequest, Builder> {
        public Long userId;
        public Integer offset;
        public Integer limit;
        public Boolean isBothway;
        public Long syncTime;

        public Builder() {
        }

        /**
         * Set the value for {@code userId}.
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Set the value for {@code offset}.
         */
        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Set the value for {@code limit}.
         */
        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Set the value for {@code isBothway}.
         */
        public Builder setIsBothway(Boolean isBothway) {
            this.isBothway = isBothway;
            return this;
        }

        /**
         * Set the value for {@code syncTime}.
         */
        public Builder setSyncTime(Long syncTime) {
            this.syncTime = syncTime;
            return this;
        }

        @Override
        public FollowingListRequest build() {
            if (userId == null) {
                // The array pairs the value with its field name for the error message; decode also
                // ends here, so input lacking tag 1 throws after all its bytes are read.
                throw Internal.missingRequiredFields(new Object[]{userId, "userId"});
            }
            // Only userId is checked; offset, limit, isBothway and syncTime may all be null.
            return new FollowingListRequest(userId, offset, limit, isBothway, syncTime, super.buildUnknownFields());
        }
    }

    private static final class FollowingListRequestAdapter extends ProtoAdapter<FollowingListRequest> {
        public FollowingListRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FollowingListRequest.class);

        }

        @Override
        public int encodedSize(FollowingListRequest value) {
            // Null optional fields add 0; for example userId=300 and limit=20 alone give 3 + 0 + 2
            // + 0 + 0 = 5 bytes, as 300 needs a two-byte varint and 20 one byte, each behind a
            // one-byte key.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.offset)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isBothway)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.syncTime)
                    + value.unknownFields().size();

        }

        @Override
        public void encode(ProtoWriter writer, FollowingListRequest value) throws IOException {
            // Fields go out in tag order, then raw unknown-field bytes, so re-encoding a decoded
            // message moves unknown fields to the end.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.offset);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isBothway);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.syncTime);
            writer.writeBytes(value.unknownFields());

        }

        @Override
        public FollowingListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage, which is called once nextTag returns -1 at the end
            // of this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Repeated tags overwrite, leaving the last value read.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOffset(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setIsBothway(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setSyncTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Tags other than 1 to 5 are decoded raw by wire type and kept as unknown
                        // fields, so they survive a decode and re-encode.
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
        public FollowingListRequest redact(FollowingListRequest value) {
            // Redaction keeps all five declared fields and strips only unknown fields; the rebuild
            // goes through build(), so a source message with a null userId makes redact throw.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();

        }
    }
}
