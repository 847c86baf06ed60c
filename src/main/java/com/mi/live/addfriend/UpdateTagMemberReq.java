/*
 * Carries a request made of a required unsigned 64-bit uuid, a required name and a repeated list
 * of unsigned 64-bit target ids, as a Wire protobuf message. Values enter through the Builder,
 * either directly or from Adapter.decode, and buildMessage rejects a missing uuid or name before
 * constructing the immutable message. The constructor freezes targetIds and toBuilder hands out a
 * mutable copy, so neither side's list changes the other's. The Adapter writes the three known
 * tags in order and then any unknown bytes kept from decoding.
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
import java.util.List;
import okio.ByteString;

public final class UpdateTagMemberReq extends Message<UpdateTagMemberReq, UpdateTagMemberReq.Builder> {
    /**
     * No getter here returns this default, and buildMessage never falls back to it; a missing uuid
     * fails the build instead.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final ProtoAdapter<UpdateTagMemberReq> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;
    /**
     * Repeated tag 3 can appear many times on the wire, each occurrence adding one id. A uint64
     * above Long.MAX_VALUE is held as a negative Long.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> targetIds;

    public UpdateTagMemberReq(Long uuid, String name, List<Long> targetIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.name = name;
        // The stored list is an unmodifiable copy, so changes to the builder's list after
        // construction do not reach this message.
        this.targetIds = Internal.immutableCopyOf("targetId", targetIds);
    }

    @Override
    public Message.Builder<UpdateTagMemberReq, Builder> newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.name = name;
        // The builder gets a fresh mutable copy, so adding ids to it leaves this immutable message
        // untouched.
        builder.targetIds = Internal.copyOf("targetId", targetIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateTagMemberReq)) return false;
        UpdateTagMemberReq o = (UpdateTagMemberReq) other;
        // uuid and name are dereferenced directly, which relies on both being non-null.
        // buildMessage guarantees this for builder-made instances.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && name.equals(o.name)
                && targetIds.equals(o.targetIds);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field with 0 meaning uncomputed. It folds
        // in unknown fields, uuid, name and the ids list, each step multiplying by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + name.hashCode();
            result = result * 37 + targetIds.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        builder.append(", name=").append(name);
        // The id list is printed only when non-empty. uuid 7, name "a" and no ids give
        // "UpdateTagMemberReq{uuid=7, name=a}" once replace swaps the leading ", " for the prefix.
        if (!targetIds.isEmpty()) builder.append(", targetId=").append(targetIds);
        return builder.replace(0, 2, "UpdateTagMemberReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UpdateTagMemberReq, Builder> {
        public Long uuid;

        public String name;

        public List<Long> targetIds;

        public Builder() {
            // Starting with a mutable list lets decode append each tag-3 value straight onto
            // targetIds.
            targetIds = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setTargetIds(List<Long> targetIds) {
            // Every element must be non-null. The caller's list itself is stored as given, and
            // only the message constructor copies it.
            Internal.checkElementsNotNull(targetIds);
            this.targetIds = targetIds;
            return this;
        }

        @Override
        public UpdateTagMemberReq build() {
            return buildMessage();
        }

        public UpdateTagMemberReq buildMessage() {
            // For example, with uuid set and name null, the thrown exception names only "name".
            // Decode also ends here, so bytes lacking tag 1 or tag 2 fail to decode.
            if (uuid == null
                    || name == null) {
                throw Internal.missingRequiredFields(uuid, "uuid", name, "name");
            }
            return new UpdateTagMemberReq(uuid, name, targetIds, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<UpdateTagMemberReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateTagMemberReq.class);
        }

        @Override
        public int encodedSize(UpdateTagMemberReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.targetIds)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateTagMemberReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.targetIds);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateTagMemberReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-3 occurrence appends one id, preserving wire order; a single tag-3
                    // entry holding a packed block is not split here.
                    case 3: builder.targetIds.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw under their wire encoding so encode can
                        // reproduce them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public UpdateTagMemberReq redact(UpdateTagMemberReq value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            // Only unknown fields are dropped; uuid, name and targetIds pass through, and the
            // required check in buildMessage still applies.
            return builder.buildMessage();
        }
    }
}
