/*
 * Immutable Wire protobuf request carrying one unsigned 64-bit value (uid, tag 1) and four
 * unsigned 32-bit values (tags 2 to 5), each left null when absent. Instances come from the
 * constructors or the nested Builder, and newBuilder copies every field plus the unknown-field
 * bytes back into a Builder so a changed copy can be built. The private adapter writes the fields
 * in tag order and then appends the preserved unknown bytes. Its decode loop feeds known tags into
 * Builder setters and keeps any other tag as an unknown field, so a message with extra fields
 * re-encodes without losing them.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetZoneListReq extends Message<GetZoneListReq, GetZoneListReq.Builder> {
    /**
     * Single shared adapter: it is passed to the Message superclass, and toByteArray uses it, so
     * every instance encodes through the same code.
     */
    public static final ProtoAdapter<GetZoneListReq> ADAPTER = new ProtoAdapter_GetZoneListReq();
    public static final Integer DEFAULT_ZB_CID = 0;
    public static final Integer DEFAULT_ZB_SUBID = 0;
    public static final Integer DEFAULT_ZONE_CID = 0;
    public static final Integer DEFAULT_ZONE_ID = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    /**
     * Fields are declared in a different order from their tags; the adapter always reads and
     * writes by tag (uid 1, zone_id 2, zone_cid 3, zb_cid 4, zb_subid 5), not by declaration
     * order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer zb_cid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer zb_subid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer zone_cid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer zone_id;

    /**
     * Use this for a fresh message: the unknown-field bytes start empty.
     */
    public GetZoneListReq(Long uid, Integer zoneId, Integer zoneCid, Integer zbCid, Integer zbSubid) {
        this(uid, zoneId, zoneCid, zbCid, zbSubid, ByteString.EMPTY);
    }

    /**
     * Values are stored as given with no checks; a null means the field is absent and is neither
     * encoded nor printed.
     */
    public GetZoneListReq(Long uid, Integer zoneId, Integer zoneCid, Integer zbCid, Integer zbSubid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.zone_id = zoneId;
        this.zone_cid = zoneCid;
        this.zb_cid = zbCid;
        this.zb_subid = zbSubid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.zone_id = this.zone_id;
        builder.zone_cid = this.zone_cid;
        builder.zb_cid = this.zb_cid;
        builder.zb_subid = this.zb_subid;
        // Carrying the unknown fields over lets a decode, newBuilder, build round trip keep bytes
        // this class does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetZoneListReq)) {
            return false;
        }
        GetZoneListReq getZoneListReq = (GetZoneListReq) obj;
        // Unknown fields take part in equality, so two requests with the same five values but
        // different extra bytes are not equal.
        return unknownFields().equals(getZoneListReq.unknownFields()) && Internal.equals(this.uid, getZoneListReq.uid) && Internal.equals(this.zone_id, getZoneListReq.zone_id) && Internal.equals(this.zone_cid, getZoneListReq.zone_cid) && Internal.equals(this.zb_cid, getZoneListReq.zb_cid) && Internal.equals(this.zb_subid, getZoneListReq.zb_subid);
    }

    @Override
    public int hashCode() {
        // The cached value of 0 means "not yet computed"; a message whose real hash is 0 is simply
        // recomputed on each call, which is still correct.
        int result = this.hashCode;
        if (result == 0) {
            Long uid = this.uid;
            int subidHash = 0;
            // Each step multiplies by 37 and int overflow wraps silently. Example: with
            // unknown-field hash U and uid 5, afterUid is (5 + 37U) * 37, and zone_id is added to
            // that before the next multiply.
            int afterUid = ((uid != null ? uid.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            Integer zoneId = this.zone_id;
            int afterZoneId = (afterUid + (zoneId != null ? zoneId.hashCode() : 0)) * 37;
            Integer zoneCid = this.zone_cid;
            int afterZoneCid = (afterZoneId + (zoneCid != null ? zoneCid.hashCode() : 0)) * 37;
            Integer zbCid = this.zb_cid;
            int afterZbCid = (afterZoneCid + (zbCid != null ? zbCid.hashCode() : 0)) * 37;
            Integer zbSubid = this.zb_subid;
            if (zbSubid != null) {
                subidHash = zbSubid.hashCode();
            }
            result = afterZbCid + subidHash;
            // Safe to cache because every field is final.
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null fields are skipped; each printed field starts with ", " so the first separator can
        // be cut off afterwards.
        if (this.uid != null) {
            sb.append(", uid=");
            sb.append(this.uid);
        }
        if (this.zone_id != null) {
            sb.append(", zone_id=");
            sb.append(this.zone_id);
        }
        if (this.zone_cid != null) {
            sb.append(", zone_cid=");
            sb.append(this.zone_cid);
        }
        if (this.zb_cid != null) {
            sb.append(", zb_cid=");
            sb.append(this.zb_cid);
        }
        if (this.zb_subid != null) {
            sb.append(", zb_subid=");
            sb.append(this.zb_subid);
        }
        // Overwrites the leading ", " with the prefix. With only uid 7 set, ", uid=7" becomes
        // "GetZoneListReq{uid=7}". With no fields set, the builder is empty and the result is
        // "GetZoneListReq{}".
        StringBuilder replace = sb.replace(0, 2, "GetZoneListReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetZoneListReq extends ProtoAdapter<GetZoneListReq> {
        public ProtoAdapter_GetZoneListReq() {
            // LENGTH_DELIMITED is the encoding used when this message is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneListReq.class);
        }

        @Override
        public int encodedSize(GetZoneListReq getZoneListReq) {
            // A null field adds 0 to the size, matching encode, which writes nothing for it; the
            // unknown bytes are counted at their raw length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getZoneListReq.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getZoneListReq.zone_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getZoneListReq.zone_cid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getZoneListReq.zb_cid) + ProtoAdapter.UINT32.encodedSizeWithTag(5, getZoneListReq.zb_subid) + getZoneListReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetZoneListReq getZoneListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getZoneListReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, getZoneListReq.zone_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, getZoneListReq.zone_cid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, getZoneListReq.zb_cid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, getZoneListReq.zb_subid);
            // Unknown fields are written raw after the known ones, exactly as they were captured
            // during decode.
            protoWriter.writeBytes(getZoneListReq.unknownFields());
        }

        @Override
        public GetZoneListReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be handed to endMessage so the reader can close this
            // nested message at the right boundary.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 once the message's bytes are used up; that is the only way
                // out of the loop.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If a tag appears more than once, each setter call overwrites the
                            // last, so the final value on the wire wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.setZoneId(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 3:
                            builder.setZoneCid(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 4:
                            builder.setZbCid(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 5:
                            builder.setZbSubid(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            // The field's wire encoding is read before decoding so the raw value
                            // can be stored and later written back in the same form.
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public GetZoneListReq redact(GetZoneListReq getZoneListReq) {
            // No field is marked as redacted, so only the unknown fields are dropped and all five
            // values are kept.
            Builder newBuilder = getZoneListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder; the public fields and setters do no
     * checks, and build applies no defaults, so unset fields stay null.
     */
    public static final class Builder extends Message.Builder<GetZoneListReq, Builder> {
        public Long uid;
        public Integer zb_cid;
        public Integer zb_subid;
        public Integer zone_cid;
        public Integer zone_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zone_id = zoneId;
            return this;
        }

        public Builder setZoneCid(Integer zoneCid) {
            this.zone_cid = zoneCid;
            return this;
        }

        public Builder setZbCid(Integer zbCid) {
            this.zb_cid = zbCid;
            return this;
        }

        public Builder setZbSubid(Integer zbSubid) {
            this.zb_subid = zbSubid;
            return this;
        }

        @Override
        public GetZoneListReq build() {
            return new GetZoneListReq(this.uid, this.zone_id, this.zone_cid, this.zb_cid, this.zb_subid, super.buildUnknownFields());
        }
    }
}
