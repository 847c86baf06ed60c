/*
 * Holds a protobuf request made of a required unsigned 64-bit fgId, optional uuid and startIndex,
 * and an int32 limit, and turns it into wire bytes with the Wire library. Instances are immutable:
 * the nested Builder collects values, and its build() rejects a missing fgId before calling the
 * full constructor. The private adapter writes tags 1 to 4 in order, then any unknown fields kept
 * from decoding. Its decode loop fills a Builder tag by tag until the reader reports the end of
 * the message. equals, hashCode and toString dereference fgId without a null check, which holds
 * for any instance made through the Builder.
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

public final class GetListFansGroupMemReq extends Message<GetListFansGroupMemReq, GetListFansGroupMemReq.Builder> {
    /**
     * The constructor hands this adapter to the base Message, and toByteArray encodes through it,
     * so every instance shares this one static object.
     */
    public static final ProtoAdapter<GetListFansGroupMemReq> ADAPTER = new ProtoAdapter_GetListFansGroupMemReq();

    public static final Long DEFAULT_FGID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Long DEFAULT_STARTINDEX = 0L;

    public static final Integer DEFAULT_LIMIT = 0;

    private static final long serialVersionUID = 0L;

    /**
     * REQUIRED is enforced by Builder.build(), so decoding bytes that lack tag 1 throws instead of
     * returning a message with a null fgId.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    /**
     * Optional fields may stay null; Wire's encodeWithTag and encodedSizeWithTag skip a null
     * value, so an unset uuid adds no bytes.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    /**
     * startIndex is signed INT64, unlike the unsigned tags 1 and 2, so a negative value still
     * encodes as a full ten-byte varint.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long startIndex;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer limit;

    public GetListFansGroupMemReq(Long fgId, Long uuid, Long startIndex, Integer limit) {
        this(fgId, uuid, startIndex, limit, ByteString.EMPTY);
    }

    /**
     * Stores the references as given with no null check, so only the Builder enforces that fgId is
     * present.
     */
    public GetListFansGroupMemReq(Long fgId, Long uuid, Long startIndex, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.uuid = uuid;
        this.startIndex = startIndex;
        this.limit = limit;
    }

    /**
     * Copies all four fields and the unknown fields, so a changed copy can be built while this
     * immutable instance stays as it is.
     */
    public GetListFansGroupMemReq.Builder newBuilder() {
        GetListFansGroupMemReq.Builder builder = new GetListFansGroupMemReq.Builder();
        builder.fgId = this.fgId;
        builder.uuid = this.uuid;
        builder.startIndex = this.startIndex;
        builder.limit = this.limit;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetListFansGroupMemReq)) {
            return false;
        } else {
            GetListFansGroupMemReq req = (GetListFansGroupMemReq) other;
            // Unknown fields are compared first, so two requests with equal fields but different
            // preserved extra tags are unequal; Internal.equals is used for the optional fields
            // because they may be null.
            return !this.unknownFields().equals(req.unknownFields()) ? false : (!this.fgId.equals(req.fgId) ? false : (!Internal.equals(this.uuid, req.uuid) ? false : (!Internal.equals(this.startIndex, req.startIndex) ? false : Internal.equals(this.limit, req.limit))));
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, and a null optional field
            // adds 0.
            result = ((this.unknownFields().hashCode() * 37 + this.fgId.hashCode()) * 37 + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37 + (this.startIndex != null ? this.startIndex.hashCode() : 0);
            result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", fgId=");
        builder.append(this.fgId);
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.startIndex != null) {
            builder.append(", startIndex=");
            builder.append(this.startIndex);
        }

        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }

        // Every part starts with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class name: fgId=5 and limit=20 give "GetListFansGroupMemReq{fgId=5, limit=20}".
        return builder.replace(0, 2, "GetListFansGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetListFansGroupMemReq extends ProtoAdapter<GetListFansGroupMemReq> {
        ProtoAdapter_GetListFansGroupMemReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetListFansGroupMemReq.class);
        }

        public int encodedSize(GetListFansGroupMemReq value) {
            // Must use the same adapters and tags as encode so that the length prefix written for
            // this message matches the bytes that follow.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.startIndex) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetListFansGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.startIndex);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
            // Unknown fields go after the known ones, so tags this class does not recognise
            // survive a decode-and-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public GetListFansGroupMemReq decode(ProtoReader reader) throws IOException {
            GetListFansGroupMemReq.Builder builder = new GetListFansGroupMemReq.Builder();
            // The token from beginMessage must be passed to endMessage so the reader can check
            // that the whole message length was consumed.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A tag that repeats on the wire calls the setter again, so the last value
                        // read wins.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setStartIndex(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw with their own encoding and stored on the
                        // builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Drops only the unknown fields; no field here is marked redacted, so all four values are
         * kept.
         */
        public GetListFansGroupMemReq redact(GetListFansGroupMemReq value) {
            GetListFansGroupMemReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetListFansGroupMemReq, GetListFansGroupMemReq.Builder> {
        public Long fgId;

        public Long uuid;

        public Long startIndex;

        public Integer limit;

        public Builder() {
        }

        public GetListFansGroupMemReq.Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public GetListFansGroupMemReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public GetListFansGroupMemReq.Builder setStartIndex(Long startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public GetListFansGroupMemReq.Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public GetListFansGroupMemReq build() {
            // Internal.missingRequiredFields builds the exception that names "fgId", so both
            // build() and decode fail when tag 1 was never set.
            if (this.fgId == null)
                throw Internal.missingRequiredFields(new Object[]{this.fgId, "fgId"});
            else
                return new GetListFansGroupMemReq(this.fgId, this.uuid, this.startIndex, this.limit, super.buildUnknownFields());
        }
    }
}
