/*
 * Immutable protobuf request carrying four optional uint64 values, uuid, group_id, del_seq and
 * cid, on tags 1 to 4. A caller fills a Builder, calls build and gets bytes from toByteArray. The
 * nested adapter sizes and writes each non-null field in tag order and then appends any
 * unknown-field bytes; it can also decode such bytes back through a Builder. There are no getters
 * with defaults, so readers use the public fields directly and must allow for null.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DeleteGroupMessageRequest extends Message<DeleteGroupMessageRequest, DeleteGroupMessageRequest.Builder> {
    public static final ProtoAdapter<DeleteGroupMessageRequest> ADAPTER = new ProtoAdapter_DeleteGroupMessageRequest();
    /**
     * Nothing in this class substitutes these defaults; an unset field stays null and is left out
     * of the encoding.
     */
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Long DEFAULT_DEL_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the adapter, not the declaration
     * order, fixes the wire order from uuid (tag 1) to cid (tag 4).
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long del_seq;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    /**
     * The wire type is unsigned but the Java type is a signed Long, so a value at or above 2^63
     * appears negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * Setters chain by returning this builder. build passes values positionally as uuid, group_id,
     * del_seq, cid to match the constructor, so reordering either side would silently swap fields.
     */
    public static final class Builder extends Message.Builder<DeleteGroupMessageRequest, Builder> {
        public Long cid;
        public Long del_seq;
        public Long group_id;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.group_id = groupId;
            return this;
        }

        public Builder setDelSeq(Long delSeq) {
            this.del_seq = delSeq;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public DeleteGroupMessageRequest build() {
            return new DeleteGroupMessageRequest(this.uuid, this.group_id, this.del_seq, this.cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteGroupMessageRequest extends ProtoAdapter<DeleteGroupMessageRequest> {
        public ProtoAdapter_DeleteGroupMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteGroupMessageRequest.class);
        }

        @Override
        public int encodedSize(DeleteGroupMessageRequest deleteGroupMessageRequest) {
            // Sums each field's tagged varint size, with null counting as 0. For example, uuid=1
            // and group_id=300 with the rest null give 2 + 3 = 5 bytes, plus any unknown bytes.
            int encodedSizeWithTag = ProtoAdapter.UINT64.encodedSizeWithTag(1, deleteGroupMessageRequest.uuid);
            int encodedSizeWithTag2 = ProtoAdapter.UINT64.encodedSizeWithTag(2, deleteGroupMessageRequest.group_id);
            encodedSizeWithTag2 += encodedSizeWithTag;
            int i = ProtoAdapter.UINT64.encodedSizeWithTag(3, deleteGroupMessageRequest.del_seq);
            return ((encodedSizeWithTag2 + i) + ProtoAdapter.UINT64.encodedSizeWithTag(4, deleteGroupMessageRequest.cid)) + deleteGroupMessageRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteGroupMessageRequest deleteGroupMessageRequest) throws IOException {
            // Null fields are skipped. The unknown bytes written last are those collected by
            // decode or copied by newBuilder.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, deleteGroupMessageRequest.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, deleteGroupMessageRequest.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, deleteGroupMessageRequest.del_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, deleteGroupMessageRequest.cid);
            writer.writeBytes(deleteGroupMessageRequest.unknownFields());
        }

        @Override
        public DeleteGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop runs until -1 marks the end of this message's scope. A repeated tag
                // overwrites the earlier value in the builder.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setDelSeq(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            builder.setCid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are kept with their wire encoding so toByteArray
                            // can write them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DeleteGroupMessageRequest redact(DeleteGroupMessageRequest deleteGroupMessageRequest) {
            // Redaction strips only the unknown fields; all four ids are kept.
            Builder newBuilder = deleteGroupMessageRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A request built in code starts with no unknown fields, hence ByteString.EMPTY.
     */
    public DeleteGroupMessageRequest(Long uuid, Long groupId, Long delSeq, Long cid) {
        this(uuid, groupId, delSeq, cid, ByteString.EMPTY);
    }

    public DeleteGroupMessageRequest(Long uuid, Long groupId, Long delSeq, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.group_id = groupId;
        this.del_seq = delSeq;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.group_id = this.group_id;
        builder.del_seq = this.del_seq;
        builder.cid = this.cid;
        // Handing the unknown bytes to the builder means a decoded request with extra tags keeps
        // them after newBuilder().build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteGroupMessageRequest)) {
            return false;
        }
        DeleteGroupMessageRequest deleteGroupMessageRequest = (DeleteGroupMessageRequest) obj;
        // Two requests are equal only when all four fields match, nulls included, and their
        // unknown bytes are identical.
        if (unknownFields().equals(deleteGroupMessageRequest.unknownFields()) && Internal.equals(this.uuid, deleteGroupMessageRequest.uuid) && Internal.equals(this.group_id, deleteGroupMessageRequest.group_id) && Internal.equals(this.del_seq, deleteGroupMessageRequest.del_seq) && Internal.equals(this.cid, deleteGroupMessageRequest.cid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown-field hash and then each field in tag order with multiplier 37, a null
        // adding 0. The result is cached in the inherited field, where 0 means "not yet computed".
        i = (((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.del_seq != null ? this.del_seq.hashCode() : 0)) * 37) + (this.cid != null ? this.cid.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (this.group_id != null) {
            stringBuilder.append(", group_id=");
            stringBuilder.append(this.group_id);
        }
        if (this.del_seq != null) {
            stringBuilder.append(", del_seq=");
            stringBuilder.append(this.del_seq);
        }
        if (this.cid != null) {
            stringBuilder.append(", cid=");
            stringBuilder.append(this.cid);
        }
        // Drops the leading ", " of the first present field. With every field null the output is
        // "DeleteGroupMessageRequest{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "DeleteGroupMessageRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // A request with every field null and no unknown fields encodes to an empty array.
        return ADAPTER.encode(this);
    }
}
