/*
 * Defines an immutable protobuf message holding a required unsigned 64-bit handler and a list of
 * GroupMemInfo candidates. It comes with a nested adapter that turns it into bytes and back, and a
 * Builder that assembles it. Decoding fills a Builder tag by tag and ends with build(), so the
 * required-field check also runs on decoded input. Encoding writes tag 1, then the tag 2 list,
 * then any unknown fields kept from decoding.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.GroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class RemoveFansGroupMemReq extends Message<RemoveFansGroupMemReq, RemoveFansGroupMemReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<RemoveFansGroupMemReq> ADAPTER = new RemoveFansGroupMemReqAdapter();
    public static final Long DEFAULT_HANDLER = Long.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.GroupCommon.GroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMemInfo> candidates;

    /**
     * The raw-typed overrides below only cast and forward to the typed overloads, so each
     * operation's logic lives in one place.
     */
    private static final class RemoveFansGroupMemReqAdapter extends ProtoAdapter {
        public RemoveFansGroupMemReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, RemoveFansGroupMemReq.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (RemoveFansGroupMemReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((RemoveFansGroupMemReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RemoveFansGroupMemReq) value);
        }

        /**
         * Must match encode: the same two fields plus the raw unknown bytes, with the list sized
         * as one tagged entry per candidate.
         */
        public int encodedSize(RemoveFansGroupMemReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + GroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.candidates) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RemoveFansGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            GroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.candidates);
            // Unknown fields gathered while decoding are appended verbatim, so data from a newer
            // schema survives a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RemoveFansGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 record appends one candidate in wire order; two such records
                        // give a two-element list, while a repeated tag 1 just overwrites handler.
                        builder.candidates.add(GroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Each candidate is redacted by its own adapter and the unknown fields are cleared;
         * handler is kept as is.
         */
        public RemoveFansGroupMemReq redact(RemoveFansGroupMemReq value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.candidates, GroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RemoveFansGroupMemReq(Long handler, List<GroupMemInfo> candidates) {
        this(handler, candidates, ByteString.EMPTY);
    }

    public RemoveFansGroupMemReq(Long handler, List<GroupMemInfo> candidates, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        // The list is copied into an immutable one, so later changes to the caller's list cannot
        // reach this message.
        this.candidates = Internal.immutableCopyOf("candidates", candidates);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        // The builder gets its own mutable copy, because the message's list is immutable and must
        // not be shared.
        builder.candidates = Internal.copyOf("candidates", this.candidates);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoveFansGroupMemReq)) {
            return false;
        }
        RemoveFansGroupMemReq o = (RemoveFansGroupMemReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.handler.equals(o.handler) && this.candidates.equals(o.candidates)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; zero means not yet computed, so a
        // real hash of zero is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = ((unknownFields().hashCode() * 37) + this.handler.hashCode()) * 37 + this.candidates.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", handler=").append(this.handler);
        if (!this.candidates.isEmpty()) {
            builder.append(", candidates=").append(this.candidates);
        }
        // The text starts with a separator whose first two characters are then replaced by the
        // type name, so ", handler=5" becomes "RemoveFansGroupMemReq{handler=5}"; candidates
        // appear only when the list is non-empty.
        return builder.replace(0, 2, "RemoveFansGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<RemoveFansGroupMemReq, Builder> {
        public Long handler;
        public List<GroupMemInfo> candidates = Internal.newMutableList();

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder addAllCandidates(List<GroupMemInfo> candidates) {
            // Null elements are rejected before any are added, so a failing call leaves the list
            // unchanged.
            Internal.checkElementsNotNull(candidates);
            this.candidates.addAll(candidates);
            return this;
        }

        @Override
        public RemoveFansGroupMemReq build() {
            // handler is the only required field; build fails when it was never set, including at
            // the end of decode.
            if (handler == null) {
                throw Internal.missingRequiredFields(new Object[]{handler, "handler"});
            }
            return new RemoveFansGroupMemReq(handler, candidates, super.buildUnknownFields());
        }
    }
}
