/*
 * Builds and serializes a Wire protobuf request carrying a required unsigned 64-bit uuid (tag 1)
 * and a list of unsigned 64-bit ids (fgId, tag 2), and keeps unknown fields as raw bytes. Callers
 * fill a Builder and call build(), which rejects a missing uuid, then send the result through
 * toByteArray, which runs the nested adapter's encode. The adapter's decode goes the other way: it
 * feeds tags into a fresh Builder and finishes with the same build() check. Messages are
 * immutable, and newBuilder hands back a Builder holding an editable copy of the list.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetFansGroupInfoReq extends Message<GetFansGroupInfoReq, GetFansGroupInfoReq.Builder> {
    public static final ProtoAdapter<GetFansGroupInfoReq> ADAPTER = new ProtoAdapter_GetFansGroupInfoReq();

    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declared before uuid but written after it, because encode follows tag order rather than
     * field order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> fgId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    
    public GetFansGroupInfoReq(Long uuid, List<Long> fgId) {
        this(uuid, fgId, ByteString.EMPTY);
    }

    public GetFansGroupInfoReq(Long uuid, List<Long> fgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // The message keeps its own unmodifiable copy, so later changes to the caller's or the
        // Builder's list do not show through.
        this.fgId = com.squareup.wire.internal.Internal.immutableCopyOf("fgId", fgId);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // The Builder gets an editable list so that appends through addAllFgId work without
        // touching this message.
        builder.fgId = com.squareup.wire.internal.Internal.copyOf("fgId", this.fgId);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFansGroupInfoReq)) {
            return false;
        }
        GetFansGroupInfoReq o = (GetFansGroupInfoReq) other;
        // The plain equals on uuid needs a non-null uuid, which build() guarantees; fgId is
        // compared element by element in order.
        return !unknownFields().equals(o.unknownFields()) ? false : !this.uuid.equals(o.uuid) ? false : !this.fgId.equals(o.fgId) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // With unknown-fields hash U, uuid 7 and fgId [1], the list hash is 31 + 1 = 32, so
            // the result is (37U + 7) * 37 + 32; a result of 0 is recomputed on every call because
            // 0 marks the cache as empty.
            result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.fgId.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        // An empty list is left out of the text; uuid is always shown, which supplies the leading
        // ", " that replace removes below.
        if (!this.fgId.isEmpty()) {
            builder.append(", fgId=").append(this.fgId);
        }
        return builder.replace(0, 2, "GetFansGroupInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    
    private static final class ProtoAdapter_GetFansGroupInfoReq extends ProtoAdapter<GetFansGroupInfoReq> {
        public ProtoAdapter_GetFansGroupInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFansGroupInfoReq.class);
        }

        @Override
        public int encodedSize(GetFansGroupInfoReq value) {
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.fgId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFansGroupInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // Each id gets its own tag-2 entry, and an empty list writes nothing.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.fgId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFansGroupInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 entry appends one id, so ids accumulate in the order they
                        // arrive.
                        builder.fgId.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // A payload with no tag 1 fails here through the required-field check in build().
            return builder.build();
        }

        @Override
        public GetFansGroupInfoReq redact(GetFansGroupInfoReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; uuid and the ids pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFansGroupInfoReq, Builder> {
        public List<Long> fgId = com.squareup.wire.internal.Internal.newMutableList();
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Appends to the current list; any null element is rejected first.
         */
        public Builder addAllFgId(List<Long> fgId) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(fgId);
            this.fgId.addAll(fgId);
            return this;
        }

        @Override
        public GetFansGroupInfoReq build() {
            // Only uuid is checked; an empty fgId list is valid and produces a message with no
            // tag-2 entries.
            if (this.uuid != null) {
                return new GetFansGroupInfoReq(this.uuid, this.fgId, super.buildUnknownFields());
            }
            // Reached only when uuid is null; the library builds the thrown exception naming the
            // missing uuid field.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }
}
