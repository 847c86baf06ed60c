/*
 * Holds an immutable request with one required unsigned 64-bit uuid (tag 1) and a repeated list of
 * FansGroupPrivSets entries (tag 2), and converts it to and from protobuf bytes through the Wire
 * library. Ownership of the list changes at each stage. The Builder keeps a mutable list that
 * decode() and addAllFgPrivSets append to, the constructor freezes an immutable copy into the
 * message, and newBuilder() hands back a fresh mutable copy, so edits never reach a built message.
 * FansGroupPrivSets.ADAPTER sizes, encodes, decodes and redacts each list element, and build()
 * rejects a missing uuid, including after decode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupPrivSets;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class FansGroupPrivSetReq extends Message<FansGroupPrivSetReq, FansGroupPrivSetReq.Builder> {
    public static final ProtoAdapter<FansGroupPrivSetReq> ADAPTER = new FansGroupPrivSetReqAdapter();

    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.GroupCommon.FansGroupPrivSets#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupPrivSets> fgPrivSets;

    public FansGroupPrivSetReq(Long uuid, List<FansGroupPrivSets> fgPrivSets) {
        this(uuid, fgPrivSets, ByteString.EMPTY);
    }

    public FansGroupPrivSetReq(Long uuid, List<FansGroupPrivSets> fgPrivSets, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // Copying into an immutable list means later changes to the caller's or the builder's list
        // do not alter this message; the copy rejects a null list.
        this.fgPrivSets = Internal.immutableCopyOf("fgPrivSets", fgPrivSets);
    }

    @Override
    public FansGroupPrivSetReq.Builder newBuilder() {
        FansGroupPrivSetReq.Builder builder = new FansGroupPrivSetReq.Builder();
        builder.uuid = uuid;
        // A mutable copy lets the builder be appended to without touching this message's frozen
        // list.
        builder.fgPrivSets = Internal.copyOf("fgPrivSets", fgPrivSets);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FansGroupPrivSetReq)) return false;
        FansGroupPrivSetReq o = (FansGroupPrivSetReq) other;
        // uuid is compared with equals(), relying on build() having rejected null; the lists
        // compare element by element, in order.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && fgPrivSets.equals(o.fgPrivSets);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + fgPrivSets.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        // An empty list is left out of the text, so uuid=9 with no entries prints
        // FansGroupPrivSetReq{uuid=9}.
        if (!fgPrivSets.isEmpty()) builder.append(", fgPrivSets=").append(fgPrivSets);
        return builder.replace(0, 2, "FansGroupPrivSetReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FansGroupPrivSetReq, Builder> {
        public Long uuid;
        public List<FansGroupPrivSets> fgPrivSets;

        public Builder() {
            // Starts with an empty mutable list so decode() and addAllFgPrivSets can append
            // without a null check; a message built with no entries therefore has an empty list,
            // not a null one.
            fgPrivSets = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Appends to the builder's list; elements must be non-null or this throws.
         */
        public Builder addAllFgPrivSets(List<FansGroupPrivSets> fgPrivSets) {
            Internal.checkElementsNotNull(fgPrivSets);
            this.fgPrivSets.addAll(fgPrivSets);
            return this;
        }

        @Override
        public FansGroupPrivSetReq build() {
            if (uuid == null) {
                // Only uuid is required; an empty fgPrivSets list is accepted.
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new FansGroupPrivSetReq(uuid, fgPrivSets, super.buildUnknownFields());
        }
    }

    private static final class FansGroupPrivSetReqAdapter extends ProtoAdapter<FansGroupPrivSetReq> {
        FansGroupPrivSetReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FansGroupPrivSetReq.class);
        }

        @Override
        public int encodedSize(FansGroupPrivSetReq value) {
            // asRepeated writes each element as its own tag-2 field, so the size is the sum over
            // all elements and an empty list adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + FansGroupPrivSets.ADAPTER.asRepeated().encodedSizeWithTag(2, value.fgPrivSets)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FansGroupPrivSetReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            FansGroupPrivSets.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.fgPrivSets);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FansGroupPrivSetReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence carries one nested message, appended in arrival
                        // order, so decoding keeps the order of the list.
                        builder.fgPrivSets.add(FansGroupPrivSets.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FansGroupPrivSetReq redact(FansGroupPrivSetReq value) {
            Builder builder = value.newBuilder();
            // Each nested entry is replaced by its own adapter's redacted form, and then the
            // unknown fields at this level are cleared too.
            Internal.redactElements(builder.fgPrivSets, FansGroupPrivSets.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
