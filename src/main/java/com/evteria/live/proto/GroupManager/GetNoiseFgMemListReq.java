/*
 * Defines an immutable Wire protobuf request message with a required fgid and optional uuid,
 * isForbid, startIndex and limit. The Builder is filled either by callers or by the nested
 * adapter's decode loop, and its build method refuses to produce a message without fgid. The
 * adapter encodes fields in tag order and skips null ones. On decode it keeps unrecognised tags as
 * unknown fields, which are written back out on the next encode. equals, hashCode and toString
 * cover all five fields, and equals and hashCode also cover the unknown bytes.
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

public final class GetNoiseFgMemListReq extends Message<GetNoiseFgMemListReq, GetNoiseFgMemListReq.Builder> {
    /**
     * Shared codec for this message: the Message base class receives it in the constructor, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<GetNoiseFgMemListReq> ADAPTER = new ProtoAdapter_GetNoiseFgMemListReq();
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final Boolean DEFAULT_ISFORBID = false;
    public static final Long DEFAULT_STARTINDEX = 0L;
    public static final Integer DEFAULT_LIMIT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED: Builder.build throws when fgid is unset, so any message built from decoded
     * bytes carries it, though the public constructors do not check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isForbid;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long startIndex;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer limit;

    /**
     * Convenience form that starts with no unknown fields, for messages created in code rather
     * than decoded.
     */
    public GetNoiseFgMemListReq(Long fgid, Long uuid, Boolean isForbid, Long startIndex, Integer limit) {
        this(fgid, uuid, isForbid, startIndex, limit, ByteString.EMPTY);
    }

    public GetNoiseFgMemListReq(Long fgid, Long uuid, Boolean isForbid, Long startIndex, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgid = fgid;
        this.uuid = uuid;
        this.isForbid = isForbid;
        this.startIndex = startIndex;
        this.limit = limit;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so calling build on the
     * unchanged builder gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgid = this.fgid;
        builder.uuid = this.uuid;
        builder.isForbid = this.isForbid;
        builder.startIndex = this.startIndex;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNoiseFgMemListReq)) {
            return false;
        }
        GetNoiseFgMemListReq o = (GetNoiseFgMemListReq) other;
        // fgid is compared with a direct equals call, while the optional fields go through
        // Internal.equals, which treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && this.fgid.equals(o.fgid) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.isForbid, o.isForbid) && Internal.equals(this.startIndex, o.startIndex) && Internal.equals(this.limit, o.limit))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The hash is cached in the hashCode field inherited from Message; a stored 0 means not
        // yet computed, so a message whose real hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in the unknown fields and then each field in declaration order with multiplier 37,
        // counting a null optional field as 0; limit is added after this final multiply.
        int hashCode = ((((((((unknownFields().hashCode() * 37) + this.fgid.hashCode()) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.isForbid != null ? this.isForbid.hashCode() : 0)) * 37) + (this.startIndex != null ? this.startIndex.hashCode() : 0)) * 37;
        if (this.limit != null) {
            i = this.limit.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Optional fields that are null are left out of the text, while fgid is always shown.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", fgid=");
        builder.append(this.fgid);
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.isForbid != null) {
            builder.append(", isForbid=");
            builder.append(this.isForbid);
        }
        if (this.startIndex != null) {
            builder.append(", startIndex=");
            builder.append(this.startIndex);
        }
        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }
        // Every append starts with ", ", so replacing the first two characters with the class name
        // turns fgid 5 and limit 20 into GetNoiseFgMemListReq{fgid=5, limit=20}.
        return builder.replace(0, 2, "GetNoiseFgMemListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetNoiseFgMemListReq extends ProtoAdapter {
        public ProtoAdapter_GetNoiseFgMemListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNoiseFgMemListReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (GetNoiseFgMemListReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((GetNoiseFgMemListReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((GetNoiseFgMemListReq) value);
        }

        /**
         * Sums the tag-plus-value size of each field, with a null field costing 0 bytes. For
         * example, fgid 5 and limit 20 take one key byte and one varint byte each, 4 bytes plus
         * any unknown bytes. A false isForbid is not null, so it still adds 2 bytes.
         */
        public int encodedSize(GetNoiseFgMemListReq value) {
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isForbid)) + ProtoAdapter.INT64.encodedSizeWithTag(4, value.startIndex)) + ProtoAdapter.INT32.encodedSizeWithTag(5, value.limit)) + value.unknownFields().size();
        }

        /**
         * Fields are skipped only when null, never because they equal a default; under protobuf
         * varint rules a negative startIndex or limit takes 10 bytes.
         */
        public void encodeTo(ProtoWriter writer, GetNoiseFgMemListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isForbid);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.startIndex);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.limit);
            // Unknown fields kept from decoding are appended after the known ones, so a decode and
            // re-encode round trip does not drop them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Routes each known tag to its setter until the reader reports the end of the message; if
         * a tag appears twice, the later value overwrites the earlier one.
         */
        public GetNoiseFgMemListReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes, and endMessage must receive the token
                // from beginMessage. If tag 1 never appeared, build then throws.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setFgid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setIsForbid(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setStartIndex(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        builder.setLimit(ProtoAdapter.INT32.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire type and stored as
                    // an unknown field rather than discarded.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field here is marked redacted, so redaction only strips the unknown fields.
         */
        public GetNoiseFgMemListReq redact(GetNoiseFgMemListReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder used by decodeMessage, newBuilder and callers; each setter returns the
     * builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<GetNoiseFgMemListReq, Builder> {
        public Long fgid;
        public Boolean isForbid;
        public Integer limit;
        public Long startIndex;
        public Long uuid;

        public Builder setFgid(Long fgid) {
            this.fgid = fgid;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setIsForbid(Boolean isForbid) {
            this.isForbid = isForbid;
            return this;
        }

        public Builder setStartIndex(Long startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetNoiseFgMemListReq build() {
            // fgid is the only field checked; the other four may stay null and are then omitted
            // when encoding.
            if (this.fgid != null) {
                return new GetNoiseFgMemListReq(this.fgid, this.uuid, this.isForbid, this.startIndex, this.limit, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.fgid, "fgid");
        }
    }

}
