/*
 * Models an immutable protobuf request with four optional numeric fields (tags 1–4) and turns it
 * into bytes and back using Wire. Callers fill the nested Builder, and build() freezes those
 * values together with any unknown fields into an instance. toByteArray hands the instance to
 * ADAPTER, which writes each non-null field in tag order and then the kept unknown bytes. Decoding
 * runs the other way: the adapter reads tags into a fresh Builder and calls build() once the
 * message ends. A null field means the field was absent, so it is neither written nor shown by
 * toString.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateChannelStatusReq extends Message<UpdateChannelStatusReq, UpdateChannelStatusReq.Builder> {
    public static final ProtoAdapter<UpdateChannelStatusReq> ADAPTER = new ProtoAdapter_UpdateChannelStatusReq();
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;
    public static final Integer DEFAULT_CHANNELID = 0;
    public static final Integer DEFAULT_STATUS = 0;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match the ones used in encodedSize, encode and decode; UINT64 values
     * above Long.MAX_VALUE come back as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    /**
     * UINT32 fields are held in signed Integers, so a wire value of 4294967295 decodes as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channelId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Passes ByteString.EMPTY, so equals and hashCode see an empty unknown-field set.
     */
    public UpdateChannelStatusReq(Long l, Integer num, Integer num2, Integer num3) {
        this(l, num, num2, num3, ByteString.EMPTY);
    }

    public UpdateChannelStatusReq(Long l, Integer num, Integer num2, Integer num3, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = l;
        this.zoneId = num;
        this.channelId = num2;
        this.status = num3;
    }

    /**
     * Copies every field and the unknown bytes, so calling build() on an untouched copy yields a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.channelId = this.channelId;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateChannelStatusReq)) {
            return false;
        }
        UpdateChannelStatusReq updateChannelStatusReq = (UpdateChannelStatusReq) obj;
        // Unknown fields count toward equality, so two requests with the same four values but
        // different unrecognized bytes are unequal; Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(updateChannelStatusReq.unknownFields()) || !Internal.equals(this.uuid, updateChannelStatusReq.uuid) || !Internal.equals(this.zoneId, updateChannelStatusReq.zoneId) || !Internal.equals(this.channelId, updateChannelStatusReq.channelId) || !Internal.equals(this.status, updateChannelStatusReq.status)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on each call and gets the same value,
        // because the fields are final.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown-field hash, then uuid, zoneId, channelId and status, with multiplier
        // 37 and 0 for each null; with all four null the result is the unknown-field hash times
        // 1874161 (37^4), wrapping on overflow.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + (this.channelId != null ? this.channelId.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (this.zoneId != null) {
            stringBuilder.append(", zoneId=");
            stringBuilder.append(this.zoneId);
        }
        if (this.channelId != null) {
            stringBuilder.append(", channelId=");
            stringBuilder.append(this.channelId);
        }
        if (this.status != null) {
            stringBuilder.append(", status=");
            stringBuilder.append(this.status);
        }
        // Each present field was prefixed with ", ", and replace swaps the first two characters
        // for the class name and brace; only zoneId=5 gives "UpdateChannelStatusReq{zoneId=5}",
        // and with every field null the empty buffer becomes "UpdateChannelStatusReq{}".
        return stringBuilder.replace(0, 2, "UpdateChannelStatusReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Does no validation: build() accepts any mix of nulls, and the public fields may be assigned
     * directly, as newBuilder does.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateChannelStatusReq, Builder> {
        public Integer channelId;
        public Integer status;
        public Long uuid;
        public Integer zoneId;

        public Builder setUuid(Long l) {
            this.uuid = l;
            return this;
        }

        public Builder setZoneId(Integer num) {
            this.zoneId = num;
            return this;
        }

        public Builder setChannelId(Integer num) {
            this.channelId = num;
            return this;
        }

        public Builder setStatus(Integer num) {
            this.status = num;
            return this;
        }

        public UpdateChannelStatusReq build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField or
            // addUnknownFields, so unrecognized fields from a decode carry into the message.
            return new UpdateChannelStatusReq(this.uuid, this.zoneId, this.channelId, this.status, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelStatusReq extends ProtoAdapter<UpdateChannelStatusReq> {
        public ProtoAdapter_UpdateChannelStatusReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelStatusReq.class);
        }

        public int encodedSize(UpdateChannelStatusReq updateChannelStatusReq) {
            // Must match encode byte for byte: each term is 0 for a null field, and
            // unknownFields().size() counts the raw bytes appended at the end.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, updateChannelStatusReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, updateChannelStatusReq.zoneId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, updateChannelStatusReq.channelId)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, updateChannelStatusReq.status)) + updateChannelStatusReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelStatusReq updateChannelStatusReq) throws IOException {
            // Writes fields in tag order 1 to 4 and skips nulls, then copies the unknown bytes
            // unchanged, so a decode-then-encode round trip keeps them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, updateChannelStatusReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, updateChannelStatusReq.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, updateChannelStatusReq.channelId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, updateChannelStatusReq.status);
            writer.writeBytes(updateChannelStatusReq.unknownFields());
        }

        public UpdateChannelStatusReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag reports -1,
            // which closes this message's bounds.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // A tag that repeats in the input overwrites the earlier value through its setter,
                // so the last occurrence wins.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag == 2) {
                    builder.setZoneId(ProtoAdapter.UINT32.decode(protoReader));
                } else if (tag == 3) {
                    builder.setChannelId(ProtoAdapter.UINT32.decode(protoReader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setStatus(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
        }

        public UpdateChannelStatusReq redact(UpdateChannelStatusReq updateChannelStatusReq) {
            // Only unknown fields are dropped; all four known fields stay in the redacted copy.
            Builder newBuilder = updateChannelStatusReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
