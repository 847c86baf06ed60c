/*
 * Defines a Wire protobuf request holding a required user id, a required target id and a repeated
 * list of UpdateFriendTag entries. Builder gathers the values, by hand or from Adapter.decode, and
 * buildRequest refuses to build without both ids, so a message made through it has non-null uuid
 * and targetId. Adapter writes the two ids, then one tag-3 field per list element through
 * UpdateFriendTag.ADAPTER, then any unknown bytes. toBuilder turns a message back into an editable
 * Builder.
 */
package com.mi.live.addfriend;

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

public final class UpdateFriendTagReq extends Message<UpdateFriendTagReq, UpdateFriendTagReq.Builder> {
    public static final ProtoAdapter<UpdateFriendTagReq> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0;

    /**
     * Zero defaults for callers; the required ids are never filled in with them.
     */
    public static final Long DEFAULT_UUID = Long.valueOf(0);

    public static final Long DEFAULT_TARGETID = Long.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;

    @WireField(tag = 3, adapter = "com.mi.live.addfriend.UpdateFriendTag#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UpdateFriendTag> tags;

    @Override
    public Message.Builder newBuilder() {
        return toBuilder();
    }

    public UpdateFriendTagReq(Long uuid, Long targetId, List<UpdateFriendTag> tags,
                              ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetId = targetId;
        this.tags = Internal.immutableCopyOf("tag", tags);
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.targetId = targetId;
        builder.tags = Internal.copyOf("tag", tags);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateFriendTagReq)) return false;
        UpdateFriendTagReq o = (UpdateFriendTagReq) other;
        // uuid and targetId are compared without null checks, relying on buildRequest having set
        // both.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && targetId.equals(o.targetId)
                && tags.equals(o.tags);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Uses the same 37-multiplier hash as the other messages; an empty tag list still adds
            // its list hash.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + targetId.hashCode();
            result = result * 37 + tags.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(uuid);
        builder.append(", targetId=");
        builder.append(targetId);
        // The list is printed only when non-empty; e.g. uuid 7, targetId 9 and no tags give
        // "UpdateFriendTagReq{uuid=7, targetId=9}". The label is "tag", not "tags".
        if (!tags.isEmpty()) {
            builder.append(", tag=");
            builder.append(tags);
        }
        return builder.replace(0, 2, "UpdateFriendTagReq{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<UpdateFriendTagReq> {

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFriendTagReq.class);
        }

        public int encodedSize(UpdateFriendTagReq value) {
            // Must match encode; asRepeated counts one tagged entry per element, each sized by
            // UpdateFriendTag.ADAPTER, and an empty list adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + UpdateFriendTag.ADAPTER.asRepeated().encodedSizeWithTag(3, value.tags)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateFriendTagReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            // Writes each list element as its own tag-3 field, in list order.
            UpdateFriendTag.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.tags);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateFriendTagReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.uuid(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 2:
                        builder.targetId(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 3:
                        // Each tag-3 field appends one element, so the list is rebuilt in the
                        // order the fields appear.
                        builder.tags.add(UpdateFriendTag.ADAPTER.decode(reader));
                        break;

                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or 2 was absent from the input, through the required-field check in
            // buildRequest.
            return builder.buildRequest();
        }

        public UpdateFriendTagReq redact(UpdateFriendTagReq value) {
            Builder builder = value.toBuilder();
            // Redacts every nested tag, which drops their unknown fields, before clearing this
            // message's own.
            Internal.redactElements(builder.tags, UpdateFriendTag.ADAPTER);
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<UpdateFriendTagReq, Builder> {
        public Long uuid;

        public Long targetId;

        public List<UpdateFriendTag> tags;

        public Builder() {
            // Starts with an empty mutable list so that decode can append to it.
            tags = Internal.newMutableList();
        }

        public Builder uuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder targetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder tags(List<UpdateFriendTag> tags) {
            // Rejects a list that contains null; the list itself is stored without copying, so
            // later changes to it show in the builder.
            Internal.checkElementsNotNull(tags);
            this.tags = tags;
            return this;
        }

        public UpdateFriendTagReq buildRequest() {
            if (uuid == null
                    || targetId == null) {
                // The exception names each missing field; e.g. with uuid set and targetId null,
                // only targetId is reported.
                throw Internal.missingRequiredFields(uuid, "uuid",
                        targetId, "targetId");
            }
            return new UpdateFriendTagReq(uuid, targetId, tags, super.buildUnknownFields());
        }

        @Override
        public UpdateFriendTagReq build() {
            return buildRequest();
        }
    }
}
