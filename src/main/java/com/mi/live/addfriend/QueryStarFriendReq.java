/*
 * Encodes a request holding one unsigned 64-bit user id under tag 1, using the Wire protobuf
 * runtime. Builder gathers the id, and build() throws when it is absent. The Adapter's decode ends
 * in that build() call, so input without tag 1 cannot produce an instance. Encoding writes the id,
 * followed by any preserved unknown bytes.
 */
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

public final class QueryStarFriendReq extends Message<QueryStarFriendReq, QueryStarFriendReq.Builder> {
    public static final ProtoAdapter<QueryStarFriendReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_USER_ID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * REQUIRED, and unlike the response codes this one is enforced by Builder.build().
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<QueryStarFriendReq, Builder> {
        public Long userId;

        public QueryStarFriendReq build() {
            if (this.userId == null) {
                // The thrown exception names userId as the missing field.
                throw Internal.missingRequiredFields(this.userId, "userId");
            }
            return new QueryStarFriendReq(this.userId, super.buildUnknownFields());
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }
    }

    private static final class Adapter extends ProtoAdapter<QueryStarFriendReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryStarFriendReq.class);
        }

        public int encodedSize(QueryStarFriendReq value) {
            // Example: userId 5 costs 2 bytes, key 0x08 plus value byte 0x05, before any unknown
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryStarFriendReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        public QueryStarFriendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // Closes the scope opened by beginMessage before building, since the method
                    // returns from inside the loop.
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is stored raw with its encoding so encode can write it
                    // back.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites, so the last value wins. A uint64 above
                    // Long.MAX_VALUE arrives as a negative Long.
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public QueryStarFriendReq redact(QueryStarFriendReq value) {
            Builder builder = value.toBuilder();
            // The id is kept and only unknown fields are dropped; build() succeeds because the
            // source already holds the id.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public QueryStarFriendReq(Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryStarFriendReq)) {
            return false;
        }
        QueryStarFriendReq o = (QueryStarFriendReq) other;
        // userId is compared directly because build() guarantees it is set.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Computed once and cached. Example: with unknown fields hashing to h, userId 5 gives
            // h*37+5.
            hashCode = (unknownFields().hashCode() * 37) + this.userId.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Example: userId 5 prints as QueryStarFriendReq{userId=5}.
     */
    public String toString() {
        // Swaps the leading ", " for the message name.
        return new StringBuilder().append(", userId=").append(this.userId).replace(0, 2, "QueryStarFriendReq{").append('}')
                .toString();
    }
}
