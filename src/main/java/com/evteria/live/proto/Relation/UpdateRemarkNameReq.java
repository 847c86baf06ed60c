/*
 * Represents a request that pairs a required unsigned 64-bit uuid (tag 1) with a repeated list of
 * Remark messages (tag 2), serialized through Wire. Builder gathers the uuid and appends remarks.
 * build() refuses to run without a uuid, so every builder-made or decoded instance has one. The
 * nested adapter writes the uuid, each remark and then unknown fields, and it rebuilds messages by
 * feeding each decoded field into a Builder. toByteArray is the outbound path through that
 * adapter.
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
import java.util.List;

public final class UpdateRemarkNameReq extends Message<UpdateRemarkNameReq, UpdateRemarkNameReq.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<UpdateRemarkNameReq> ADAPTER = new UpdateRemarkNameReqAdapter();
    public static final Long DEFAULT_UUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.Remark#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Remark> remarks;

    public UpdateRemarkNameReq(Long uuid, List<Remark> remarks) {
        this(uuid, remarks, ByteString.EMPTY);
    }

    public UpdateRemarkNameReq(Long uuid, List<Remark> remarks, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // Wrapped with Internal.immutableCopyOf so that the remarks of a built message cannot be
        // modified through this field.
        this.remarks = Internal.immutableCopyOf("remarks", remarks);
    }

    public UpdateRemarkNameReq.Builder newBuilder() {
        UpdateRemarkNameReq.Builder builder = new UpdateRemarkNameReq.Builder();
        builder.uuid = this.uuid;
        // The builder needs its own mutable list because decode and addAllRemarks append to
        // builder.remarks.
        builder.remarks = Internal.copyOf("remarks", this.remarks);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateRemarkNameReq)) {
            return false;
        } else {
            UpdateRemarkNameReq o = (UpdateRemarkNameReq)other;
            // Compares uuid with equals directly, which presumes a non-null uuid as build()
            // guarantees. List equality depends on order, so the same remarks in another order
            // make two messages unequal.
            return this.unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.remarks.equals(o.remarks);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero marks the cached hash as not yet computed. With unknown hash h, uuid hash u and
        // list hash r, the result is (37*h + u)*37 + r.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            result = result * 37 + this.remarks.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        // An empty remarks list is left out, so a request with uuid 7 and no remarks prints as
        // UpdateRemarkNameReq{uuid=7}.
        if (!this.remarks.isEmpty()) {
            builder.append(", remarks=");
            builder.append(this.remarks);
        }

        return builder.replace(0, 2, "UpdateRemarkNameReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class UpdateRemarkNameReqAdapter extends ProtoAdapter<UpdateRemarkNameReq> {
        public UpdateRemarkNameReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateRemarkNameReq.class);
        }

        public int encodedSize(UpdateRemarkNameReq value) {
            // Each Remark is written as its own tag-2 length-delimited record, so the size is
            // summed per element and grows with the list.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + Remark.ADAPTER.asRepeated().encodedSizeWithTag(2, value.remarks) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateRemarkNameReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            Remark.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.remarks);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateRemarkNameReq decode(ProtoReader reader) throws IOException {
            UpdateRemarkNameReq.Builder builder = new UpdateRemarkNameReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            // Each tag-2 occurrence appends one Remark, so remarks keep their wire
                            // order and repeated entries accumulate rather than replace each
                            // other.
                            builder.remarks.add(Remark.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                // build() throws when no tag 1 was read, so a payload that lacks uuid fails to
                // decode rather than yielding a null uuid.
                return builder.build();
            }
        }

        public UpdateRemarkNameReq redact(UpdateRemarkNameReq value) {
            UpdateRemarkNameReq.Builder builder = value.newBuilder();
            // Each nested Remark is redacted with its own adapter before unknown fields are
            // cleared; uuid is kept.
            Internal.redactElements(builder.remarks, Remark.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UpdateRemarkNameReq, UpdateRemarkNameReq.Builder> {
        public Long uuid;
        public List<Remark> remarks = Internal.newMutableList();

        public Builder() {
        }

        public UpdateRemarkNameReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public UpdateRemarkNameReq.Builder addAllRemarks(List<Remark> remarks) {
            // Rejects lists holding null elements; the constructor copies the list later at
            // build().
            Internal.checkElementsNotNull(remarks);
            // This appends to any remarks already in the builder.
            this.remarks.addAll(remarks);
            return this;
        }

        public UpdateRemarkNameReq build() {
            if (this.uuid == null) {
                // Reports uuid as the missing required field; remarks may stay empty.
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
            }
            return new UpdateRemarkNameReq(this.uuid, this.remarks, this.buildUnknownFields());
        }
    }
}
