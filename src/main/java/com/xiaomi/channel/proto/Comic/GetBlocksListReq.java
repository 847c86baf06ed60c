/*
 * Defines an immutable Wire protobuf message that asks for a block list by a uint64 uuid (tag 1)
 * and a string blockId (tag 2), both optional. It is built through the Builder and encoded with
 * toByteArray through the shared ADAPTER. That adapter also decodes bytes back into an instance
 * and keeps any unrecognized tags for re-encoding.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetBlocksListReq extends Message<GetBlocksListReq, GetBlocksListReq.Builder> {
    public static final ProtoAdapter<GetBlocksListReq> ADAPTER = new ProtoAdapter_GetBlocksListReq();

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_BLOCKID = "";
    private static final long serialVersionUID = 0L;
    /**
     * A signed Long holds the uint64 value, so values above Long.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String blockId;

    /**
     * Creates a message with no unknown fields; either argument may be null to leave that field
     * absent.
     */
    public GetBlocksListReq(Long uuid, String blockId) {
        this(uuid, blockId, ByteString.EMPTY);
    }

    public GetBlocksListReq(Long uuid, String blockId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.blockId = blockId;
    }

    /**
     * Copies both fields and the unknown-field bytes into a new Builder, so a message rebuilt from
     * it keeps tags this class does not model.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.blockId = this.blockId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetBlocksListReq)) {
            return false;
        }
        GetBlocksListReq o = (GetBlocksListReq) other;
        // Any difference in unknown bytes, uuid or blockId gives false. A null uuid and a uuid of
        // 0 are not equal.
        return (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) || !com.squareup.wire.internal.Internal.equals(this.blockId, o.blockId)) ? false : true;
    }

    /**
     * Computes the hash once and caches it: (unknownHash * 37 + uuidHash) * 37 + blockIdHash, with
     * nulls adding 0. A result of 0 is recomputed on each call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int hashCode = unknownFields().hashCode();
            int i3 = hashCode * 37;
            if (this.uuid != null) {
                i2 = this.uuid.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i3 + i2) * 37;
            if (this.blockId != null) {
                i = this.blockId.hashCode();
            } else {
                i = 0;
            }
            i += i2;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.blockId != null) {
            builder.append(", blockId=");
            builder.append(this.blockId);
        }
        // With only blockId "a" set, the buffer ", blockId=a" becomes
        // "GetBlocksListReq{blockId=a}"; with nothing set the result is "GetBlocksListReq{}".
        return builder.replace(0, 2, "GetBlocksListReq{").append('}').toString();
    }

    /**
     * Serializes to protobuf bytes. Null fields are left out, and unknown-field bytes follow tag
     * 2.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetBlocksListReq extends ProtoAdapter<GetBlocksListReq> {
        public ProtoAdapter_GetBlocksListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBlocksListReq.class);
        }

        /**
         * Must match encode exactly, since it sizes the length prefix when this message is nested.
         */
        public int encodedSize(GetBlocksListReq value) {
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.blockId)) + value.unknownFields().size();
        }

        /**
         * encodeWithTag writes nothing for a null value; the unknown-field bytes are written last,
         * unchanged.
         */
        public void encode(ProtoWriter writer, GetBlocksListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.blockId);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1. The last occurrence of a repeated tag wins, and
         * unrecognized tags are stored as unknown fields.
         */
        public GetBlocksListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setBlockId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only the unknown fields are removed; uuid and blockId are kept.
         */
        public GetBlocksListReq redact(GetBlocksListReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized staging object; the setters store values without checks and return
     * this for chaining.
     */
    public static final class Builder extends Message.Builder<GetBlocksListReq, Builder> {
        public String blockId;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public GetBlocksListReq build() {
            return new GetBlocksListReq(this.uuid, this.blockId, super.buildUnknownFields());
        }
    }
}
