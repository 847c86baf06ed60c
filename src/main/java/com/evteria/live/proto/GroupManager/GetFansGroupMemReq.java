/*
 * Defines an immutable protobuf request, built with the Wire library. It carries a required
 * unsigned 64-bit fgId (tag 1), an optional uuid (tag 2) and a repeated list of uint64 members
 * (tag 3). Instances are assembled through the nested Builder, whose build() refuses a missing
 * fgId. The private adapter held in ADAPTER converts instances to and from bytes. Decoding fills a
 * Builder tag by tag and then calls build(), so both paths share the same required-field check;
 * unrecognised tags are kept as unknown fields and written back on encode.
 */
package com.evteria.live.proto.GroupManager;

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

public final class GetFansGroupMemReq extends Message<GetFansGroupMemReq, GetFansGroupMemReq.Builder> {
    /**
     * Single shared codec; the constructors pass it to Message, so encode and toByteArray both go
     * through GetFansGroupMemReqAdapter.
     */
    public static final ProtoAdapter<GetFansGroupMemReq> ADAPTER = new GetFansGroupMemReqAdapter();
    /**
     * Neither default constant is read inside this class; an absent uuid stays null rather than
     * becoming 0.
     */
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> members;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetFansGroupMemReq(Long fgId, Long uuid, List<Long> members) {
        this(fgId, uuid, members, ByteString.EMPTY);
    }

    public GetFansGroupMemReq(Long fgId, Long uuid, List<Long> members, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.uuid = uuid;
        // Stores an unmodifiable copy, so later changes to the caller's list or to a Builder's
        // list do not reach this message.
        this.members = Internal.immutableCopyOf("members", members);
    }

    @Override
    public GetFansGroupMemReq.Builder newBuilder() {
        GetFansGroupMemReq.Builder builder = new GetFansGroupMemReq.Builder();
        builder.fgId = this.fgId;
        builder.uuid = this.uuid;
        // Gives the builder its own mutable copy, so appending through addAllMembers or decode
        // cannot alter this already-built message.
        builder.members = Internal.copyOf("members", this.members);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFansGroupMemReq)) {
            return false;
        }
        GetFansGroupMemReq other = (GetFansGroupMemReq) obj;
        // fgId is dereferenced directly, which needs a non-null fgId as build() enforces; uuid may
        // be absent and goes through the null-tolerant Internal.equals.
        return unknownFields().equals(other.unknownFields()) && this.fgId.equals(other.fgId)
                && Internal.equals(this.uuid, other.uuid) && this.members.equals(other.members);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
        // message whose combined hash is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            i = ((unknownFields().hashCode() * 37 + this.fgId.hashCode()) * 37
                    + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37 + this.members.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", " and the first two characters are later replaced by the class
        // name, e.g. fgId=5, no uuid and members [7] give GetFansGroupMemReq{fgId=5, members=[7]}.
        stringBuilder.append(", fgId=");
        stringBuilder.append(this.fgId);
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (!this.members.isEmpty()) {
            stringBuilder.append(", members=");
            stringBuilder.append(this.members);
        }
        return stringBuilder.replace(0, 2, "GetFansGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder
    extends Message.Builder<GetFansGroupMemReq, GetFansGroupMemReq.Builder> {
        public Long fgId;
        /**
         * Starts as an empty mutable list so decode and addAllMembers can append without a null
         * check.
         */
        public List<Long> members = Internal.newMutableList();
        public Long uuid;

        /**
         * Appends to the list held here, as decode does.
         */
        public GetFansGroupMemReq.Builder addAllMembers(List<Long> members) {
            Internal.checkElementsNotNull(members);
            this.members.addAll(members);
            return this;
        }

        @Override
        public GetFansGroupMemReq build() {
            // Only fgId is required; uuid and members may be left unset or empty.
            if (fgId == null) {
                throw Internal.missingRequiredFields(fgId, "fgId");
            }
            return new GetFansGroupMemReq(fgId, uuid, members, super.buildUnknownFields());
        }

        public GetFansGroupMemReq.Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public GetFansGroupMemReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    private static final class GetFansGroupMemReqAdapter
    extends ProtoAdapter<GetFansGroupMemReq> {

        public GetFansGroupMemReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFansGroupMemReq.class);
        }

        @Override
        public int encodedSize(GetFansGroupMemReq req) {
            // Sizes add up the same parts encode writes: a null uuid adds 0 bytes, and each member
            // is counted with its own tag, e.g. fgId=5 costs 2 bytes and members [7, 300] cost 2 +
            // 3 = 5.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.fgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.uuid)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, req.members)
                    + req.unknownFields().size();
        }

        @Override
        public GetFansGroupMemReq decode(ProtoReader reader) throws IOException {
            GetFansGroupMemReq.Builder builder = new GetFansGroupMemReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 from nextTag marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Each occurrence of tag 3 appends one element, so members accumulate in
                        // wire order, while tags 1 and 2 keep the last value seen.
                        builder.members.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so encode writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws when no tag 1 was present, so a payload lacking fgId fails to decode.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, GetFansGroupMemReq req) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.uuid);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, req.members);
            // Unknown fields are appended after the known ones, matching the last term of
            // encodedSize.
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public GetFansGroupMemReq redact(GetFansGroupMemReq req) {
            GetFansGroupMemReq.Builder builder = req.newBuilder();
            // No known field is marked for redaction, so only unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
