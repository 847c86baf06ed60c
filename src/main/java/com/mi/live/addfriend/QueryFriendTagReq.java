/*
 * Encodes a request made of two unsigned 64-bit ids, uuid under tag 1 and targetId under tag 2,
 * with the Wire protobuf runtime. Builder collects both values, and build() refuses to create a
 * message unless both are set. The Adapter's decode ends in that same build() call, so bytes
 * missing either tag fail to decode. Encoding writes uuid, then targetId, then the preserved
 * unknown bytes.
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

public final class QueryFriendTagReq extends Message<QueryFriendTagReq, QueryFriendTagReq.Builder> {
    public static final ProtoAdapter<QueryFriendTagReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_TARGET_ID = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * targetId is declared first but carries tag 2; encode follows the tag numbers, not the field
     * order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public static final class Builder extends Message.Builder<QueryFriendTagReq, Builder> {
        public Long targetId;
        public Long uuid;

        /**
         * A missing id throws the exception built by Internal.missingRequiredFields, which names
         * each absent field.
         */
        public QueryFriendTagReq build() {
            if (this.uuid == null || this.targetId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.targetId, "targetId");
            }
            // Arguments go uuid first, then targetId, matching the constructor rather than the
            // field declaration order.
            return new QueryFriendTagReq(this.uuid, this.targetId, super.buildUnknownFields());
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }
    }

    private static final class Adapter extends ProtoAdapter<QueryFriendTagReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryFriendTagReq.class);
        }

        public int encodedSize(QueryFriendTagReq value) {
            // Example: uuid 300 costs 3 bytes (key 0x08 plus the two-byte varint 0xAC 0x02).
            // targetId 1 costs 2 bytes (key 0x10 plus 0x01). That makes 5 bytes before any unknown
            // bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryFriendTagReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            writer.writeBytes(value.unknownFields());
        }

        public QueryFriendTagReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites, so the last value wins. A uint64 above
                        // Long.MAX_VALUE arrives as a negative Long; for example, 2^64-1 reads as
                        // -1.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw with their encoding so encode can
                        // reproduce them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws if either id was absent from the bytes, so an incomplete request is rejected
            // instead of returned with nulls.
            return builder.build();
        }

        public QueryFriendTagReq redact(QueryFriendTagReq value) {
            // Both ids are kept and only unknown fields are dropped; build() succeeds because the
            // source message already holds both ids.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public QueryFriendTagReq(Long uuid, Long targetId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetId = targetId;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.targetId = this.targetId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryFriendTagReq)) {
            return false;
        }
        QueryFriendTagReq o = (QueryFriendTagReq) other;
        // The ids are compared directly because build() guarantees both are set.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.targetId.equals(o.targetId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Message caches the hash; 0 means not yet computed.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Example: with unknown fields hashing to h, uuid 1 and targetId 2 give (h*37+1)*37+2.
            hashCode = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.targetId.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Example: uuid 1 and targetId 2 print as QueryFriendTagReq{uuid=1, targetId=2}.
     */
    public String toString() {
        // Swaps the leading ", " for the message name.
        return new StringBuilder().append(", uuid=").append(this.uuid).append(", targetId=").append(this.targetId)
                .replace(0, 2, "QueryFriendTagReq{").append('}').toString();
    }
}
