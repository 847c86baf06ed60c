/*
 * Holds a Wire protobuf request with four required numeric fields and one optional signed 32-bit
 * value. uuid, fgId and joinTs are unsigned 64-bit, and type is unsigned 32-bit. A Builder
 * collects the fields, and build() throws when any required one is null. The private adapter
 * writes fields in tag order 1 to 5, and its decode goes through the same Builder, so parsed bytes
 * must carry all four required tags. Instances are immutable, and newBuilder() copies every field
 * back into an editable Builder.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class UpdateFgExpReq extends Message<UpdateFgExpReq, UpdateFgExpReq.Builder> {
    public static final ProtoAdapter<UpdateFgExpReq> ADAPTER = new UpdateFgExpReqAdapter();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final Long DEFAULT_JOINTS = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Integer DEFAULT_VALUE = Integer.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    /**
     * Declaration order differs from tag order; encoding and the constructor follow tag order:
     * uuid 1, fgId 2, joinTs 3, type 4, value 5.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long joinTs;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * The only optional field; INT32 keeps the sign, so negative values are allowed, and under
     * protobuf varint rules a negative one takes ten bytes on the wire.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer value;

    /**
     * Setters overwrite any earlier value and return the builder for chaining; decode uses them
     * too.
     */
    public static final class Builder extends Message.Builder<UpdateFgExpReq, Builder> {
        public Long fgId;
        public Long joinTs;
        public Integer type;
        public Long uuid;
        public Integer value;

        public Builder setUuid(Long value) {
            this.uuid = value;
            return this;
        }

        public Builder setFgId(Long value) {
            this.fgId = value;
            return this;
        }

        public Builder setJoinTs(Long value) {
            this.joinTs = value;
            return this;
        }

        public Builder setType(Integer value) {
            this.type = value;
            return this;
        }

        public Builder setValue(Integer value) {
            this.value = value;
            return this;
        }

        public UpdateFgExpReq build() {
            // Any mix of missing required fields fails, and the exception lists each null one; for
            // example, absent fgId and type are both named. value is not checked.
            if (this.uuid == null || this.fgId == null || this.joinTs == null || this.type == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid", this.fgId, "fgId", this.joinTs, "joinTs", this.type, "type");
            }
            // The argument order matches the constructor, uuid first; swapping two of the Long
            // arguments would still compile but mix the fields up.
            return new UpdateFgExpReq(this.uuid, this.fgId, this.joinTs, this.type, this.value, super.buildUnknownFields());
        }
    }

    private static final class UpdateFgExpReqAdapter extends ProtoAdapter<UpdateFgExpReq> {
        public UpdateFgExpReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFgExpReq.class);
        }

        public int encodedSize(UpdateFgExpReq value) {
            // Each field's size includes its tag, and a null value counts as 0; the total must
            // match encode()'s output.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.joinTs)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)) + ProtoAdapter.INT32.encodedSizeWithTag(5, value.value)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateFgExpReq value) throws IOException {
            // Written in ascending tag order, whatever the field declaration order.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.joinTs);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            // A null value writes nothing, so an absent value stays distinguishable from 0 after a
            // round trip.
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.value);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateFgExpReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; fields may arrive in any order, and a repeated tag
            // keeps the last value.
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
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setJoinTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setValue(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw with their encoding, so encode() writes
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFgExpReq redact(UpdateFgExpReq value) {
            Builder builder = value.newBuilder();
            // There are no nested or repeated fields to redact, so only unknown fields are dropped
            // and all five values stay.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateFgExpReq(Long uuid, Long fgId, Long joinTs, Integer type, Integer value) {
        this(uuid, fgId, joinTs, type, value, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; this constructor checks nothing, so required fields are enforced
     * only in Builder.build().
     */
    public UpdateFgExpReq(Long uuid, Long fgId, Long joinTs, Integer type, Integer value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.fgId = fgId;
        this.joinTs = joinTs;
        this.type = type;
        this.value = value;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.fgId = this.fgId;
        builder.joinTs = this.joinTs;
        builder.type = this.type;
        builder.value = this.value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFgExpReq)) {
            return false;
        }
        UpdateFgExpReq o = (UpdateFgExpReq) other;
        // The four required fields use plain equals, since build() never leaves them null; value
        // uses the null-safe Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.fgId.equals(o.fgId) && this.joinTs.equals(o.joinTs) && this.type.equals(o.type) && com.squareup.wire.internal.Internal.equals(this.value, o.value)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = this.hashCode;
        // The hash is cached in the inherited field; 0 means not yet computed, so a true hash of 0
        // is recomputed each call. A null value adds 0.
        if (i == 0) {
            i = (((((((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.fgId.hashCode()) * 37) + this.joinTs.hashCode()) * 37) + this.type.hashCode()) * 37) + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", fgId=");
        builder.append(this.fgId);
        builder.append(", joinTs=");
        builder.append(this.joinTs);
        builder.append(", type=");
        builder.append(this.type);
        // value is printed only when present; for example, uuid 1, fgId 2, joinTs 3, type 4 and no
        // value give "UpdateFgExpReq{uuid=1, fgId=2, joinTs=3, type=4}".
        if (this.value != null) {
            builder.append(", value=");
            builder.append(this.value);
        }
        return builder.replace(0, 2, "UpdateFgExpReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes through ADAPTER: fields in tag order, then unknown fields.
        return ADAPTER.encode(this);
    }
}
