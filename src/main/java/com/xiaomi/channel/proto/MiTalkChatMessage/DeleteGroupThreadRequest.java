/*
 * Immutable protobuf request naming a group thread, with two optional uint64 values: from on tag 1
 * and group_id on tag 2. Callers set them through the chaining Builder, call build and serialise
 * with toByteArray. The nested adapter sizes and writes only the non-null fields, in tag order,
 * then appends any unknown bytes. It also decodes bytes back into a message, keeping unrecognised
 * tags. The fields are public and may be null, since no getters supply the declared defaults.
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

public final class DeleteGroupThreadRequest extends Message<DeleteGroupThreadRequest, DeleteGroupThreadRequest.Builder> {
    public static final ProtoAdapter<DeleteGroupThreadRequest> ADAPTER = new ProtoAdapter_DeleteGroupThreadRequest();
    /**
     * These defaults are not applied by this class; an unset field stays null and is not encoded.
     */
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Unsigned on the wire, held in a signed Long, so values at or above 2^63 appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    public static final class Builder extends Message.Builder<DeleteGroupThreadRequest, Builder> {
        public Long from;
        public Long group_id;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.group_id = groupId;
            return this;
        }

        @Override
        public DeleteGroupThreadRequest build() {
            // Arguments go to the constructor positionally as from then group_id, so that order
            // must match the constructor's parameters.
            return new DeleteGroupThreadRequest(this.from, this.group_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteGroupThreadRequest extends ProtoAdapter<DeleteGroupThreadRequest> {
        public ProtoAdapter_DeleteGroupThreadRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteGroupThreadRequest.class);
        }

        @Override
        public int encodedSize(DeleteGroupThreadRequest deleteGroupThreadRequest) {
            // Null fields count as 0 bytes. For example, from=1 and group_id=128 give 2 + 3 = 5
            // bytes, because 128 needs a two-byte varint.
            int encodedSizeWithTag = ProtoAdapter.UINT64.encodedSizeWithTag(1, deleteGroupThreadRequest.from);
            int i = ProtoAdapter.UINT64.encodedSizeWithTag(2, deleteGroupThreadRequest.group_id);
            return (i + encodedSizeWithTag) + deleteGroupThreadRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteGroupThreadRequest deleteGroupThreadRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, deleteGroupThreadRequest.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, deleteGroupThreadRequest.group_id);
            writer.writeBytes(deleteGroupThreadRequest.unknownFields());
        }

        @Override
        public DeleteGroupThreadRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop ends when nextTag returns -1 for the end of this message. A repeated
                // tag keeps the last value.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Other tags are stored as raw unknown fields so re-encoding writes
                            // them back after tags 1 and 2.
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
        public DeleteGroupThreadRequest redact(DeleteGroupThreadRequest deleteGroupThreadRequest) {
            // Only unknown fields are dropped; from and group_id stay as they were.
            Builder newBuilder = deleteGroupThreadRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public DeleteGroupThreadRequest(Long from, Long groupId) {
        this(from, groupId, ByteString.EMPTY);
    }

    public DeleteGroupThreadRequest(Long from, Long groupId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = groupId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteGroupThreadRequest)) {
            return false;
        }
        DeleteGroupThreadRequest deleteGroupThreadRequest = (DeleteGroupThreadRequest) obj;
        // Equal only when from, group_id and the unknown bytes all match, with two nulls counting
        // as a match.
        if (unknownFields().equals(deleteGroupThreadRequest.unknownFields()) && Internal.equals(this.from, deleteGroupThreadRequest.from) && Internal.equals(this.group_id, deleteGroupThreadRequest.group_id)) {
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
        // Combines the unknown-field hash and from, multiplies by 37, then adds group_id, with
        // null giving 0. The result is cached, and a cached 0 means "not yet computed".
        i = ((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37;
        i += this.group_id != null ? this.group_id.hashCode() : 0;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.from != null) {
            stringBuilder.append(", from=");
            stringBuilder.append(this.from);
        }
        if (this.group_id != null) {
            stringBuilder.append(", group_id=");
            stringBuilder.append(this.group_id);
        }
        // Swaps the first field's leading ", " for the prefix; with both fields null the output is
        // "DeleteGroupThreadRequest{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "DeleteGroupThreadRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // With both fields null and no unknown fields, the result is an empty array.
        return ADAPTER.encode(this);
    }
}
