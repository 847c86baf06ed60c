/*
 * Holds a Wire protobuf message with a required unsigned 64-bit handler (tag 1), a repeated list
 * of UpdateGroupMemInfo entries (tag 2), and any unknown fields read off the wire. Callers fill a
 * Builder and call build(), which rejects a missing handler. The private adapter's decode feeds
 * the same Builder, so parsed bytes pass the same check. Instances are immutable, and newBuilder()
 * returns an editable copy.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.evteria.live.proto.GroupCommon.UpdateGroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class UpdateFansGroupMemReq extends Message<UpdateFansGroupMemReq, UpdateFansGroupMemReq.Builder> {
    /**
     * Single stateless adapter, used by toByteArray() and passed to the Message base class by the
     * constructor.
     */
    public static final ProtoAdapter<UpdateFansGroupMemReq> ADAPTER = new UpdateFansGroupMemReqAdapter();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_HANDLER = Long.valueOf(0);
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.GroupCommon.UpdateGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UpdateGroupMemInfo> updateInfo;

    public static final class Builder extends Message.Builder<UpdateFansGroupMemReq, Builder> {
        public Long handler;
        /**
         * Starts empty rather than null, so decode can append each tag-2 element straight to it.
         */
        public List<UpdateGroupMemInfo> updateInfo = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setHandler(Long value) {
            this.handler = value;
            return this;
        }

        public Builder addAllUpdateInfo(List<UpdateGroupMemInfo> value) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(value);
            // Appends to the current list.
            this.updateInfo.addAll(value);
            return this;
        }

        /**
         * Only handler is checked, and an empty updateInfo list is valid; the exception names the
         * null field, so decoding bytes that lack tag 1 fails here too.
         */
        public UpdateFansGroupMemReq build() {
            if (this.handler != null) {
                return new UpdateFansGroupMemReq(this.handler, this.updateInfo, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.handler, "handler");
        }
    }

    private static final class UpdateFansGroupMemReqAdapter extends ProtoAdapter<UpdateFansGroupMemReq> {
        public UpdateFansGroupMemReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFansGroupMemReq.class);
        }

        public int encodedSize(UpdateFansGroupMemReq value) {
            // Must equal the byte count encode() writes: each list element is counted with its own
            // tag and length prefix, and unknown fields add their raw size.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler) + UpdateGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.updateInfo)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateFansGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            // Each element is written as a separate tag-2 entry; an empty list writes nothing.
            UpdateGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.updateInfo);
            // Unknown fields go last, byte for byte, so a decoded message re-encodes without
            // losing them.
            writer.writeBytes(value.unknownFields());
        }

        public UpdateFansGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of the bytes bounded by beginMessage, and
                // endMessage must then get the same token.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.updateInfo.add(UpdateGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept with their wire encoding instead of being dropped,
                        // so encode() can write them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFansGroupMemReq redact(UpdateFansGroupMemReq value) {
            Builder builder = value.newBuilder();
            // Keeps handler, replaces every list element with its redacted form and drops unknown
            // fields.
            com.squareup.wire.internal.Internal.redactElements(builder.updateInfo, UpdateGroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateFansGroupMemReq(Long handler, List<UpdateGroupMemInfo> updateInfo) {
        this(handler, updateInfo, ByteString.EMPTY);
    }

    public UpdateFansGroupMemReq(Long handler, List<UpdateGroupMemInfo> updateInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        // Stored as an immutable copy, so later changes to the caller's or a Builder's list don't
        // reach this message.
        this.updateInfo = com.squareup.wire.internal.Internal.immutableCopyOf("updateInfo", updateInfo);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        // Gives the builder a mutable copy, so editing it leaves this instance unchanged.
        builder.updateInfo = com.squareup.wire.internal.Internal.copyOf("updateInfo", this.updateInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFansGroupMemReq)) {
            return false;
        }
        UpdateFansGroupMemReq o = (UpdateFansGroupMemReq) other;
        // handler is compared with plain equals because build() never lets it be null.
        if (unknownFields().equals(o.unknownFields()) && this.handler.equals(o.handler) && this.updateInfo.equals(o.updateInfo)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed, so a hash
        // that really is 0 is recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            i = (((unknownFields().hashCode() * 37) + this.handler.hashCode()) * 37) + this.updateInfo.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", handler=");
        builder.append(this.handler);
        if (!this.updateInfo.isEmpty()) {
            builder.append(", updateInfo=");
            builder.append(this.updateInfo);
        }
        // The leading ", " is swapped for the class name; for example, handler 7 with an empty
        // list gives "UpdateFansGroupMemReq{handler=7}".
        return builder.replace(0, 2, "UpdateFansGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
