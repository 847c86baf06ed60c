/*
 * Models a zone-list request as an immutable protobuf message with five optional scalar fields: a
 * 64-bit unsigned uid and four 32-bit unsigned ids. The nested adapter reads wire bytes into a
 * Builder and builds an instance from it. It also writes an instance back out in tag order 1 to 5,
 * followed by any unknown fields kept from decoding. newBuilder and Builder.build move values
 * between the two types, so a change means taking a builder, setting values and building a new
 * instance.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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
    public static final Integer DEFAULT_ZB_CID = 0;
    public static final Integer DEFAULT_ZB_SUBID = 0;
    public static final Integer DEFAULT_ZONE_CID = 0;
    public static final Integer DEFAULT_ZONE_ID = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are not declared in tag order. The tag in each annotation, not the declaration order,
     * fixes the wire number, and encode writes tags 1 to 5 in ascending order.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zb_cid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zb_subid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zone_cid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zone_id;
    /**
     * One adapter instance is handed to every message through the superclass constructor and is
     * used by toByteArray.
     */
    public static final ProtoAdapter<GetZoneListReq> ADAPTER = new ProtoAdapter_GetZoneListReq();
    public static final Long DEFAULT_UID = 0L;

    private static final class ProtoAdapter_GetZoneListReq extends ProtoAdapter<GetZoneListReq> {
        public ProtoAdapter_GetZoneListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneListReq.class);
        }

        public GetZoneListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this nested message scope to the endMessage call made once nextTag
            // reports the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag seen twice in the input overwrites the earlier value through its setter,
                // so the last occurrence wins. For example, tag 2 read with 7 and then with 9
                // leaves zone_id at 9.
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setZoneCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setZbCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setZbSubid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Tags outside 1 to 5 are read with the raw adapter for their wire encoding
                    // and kept on the builder. They survive a decode-then-encode round trip,
                    // though encode emits them after all the known fields.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public void encode(ProtoWriter writer, GetZoneListReq getZoneListReq) throws IOException {
            // encodeWithTag writes nothing for a null value, so an unset field takes no bytes,
            // while a field explicitly set to 0 is still written.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getZoneListReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getZoneListReq.zone_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, getZoneListReq.zone_cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getZoneListReq.zb_cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, getZoneListReq.zb_subid);
            writer.writeBytes(getZoneListReq.unknownFields());
        }

        public int encodedSize(GetZoneListReq getZoneListReq) {
            // This must stay in step with encode. Each term is the size encode produces for the
            // same tag and value, a null adds 0, and the raw unknown bytes are added at the end.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getZoneListReq.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getZoneListReq.zone_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getZoneListReq.zone_cid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getZoneListReq.zb_cid) + ProtoAdapter.UINT32.encodedSizeWithTag(5, getZoneListReq.zb_subid) + getZoneListReq.unknownFields().size();
        }

        /**
         * No field here is marked as redacted, so redact keeps all five values and drops only the
         * unknown fields.
         */
        public GetZoneListReq redact(GetZoneListReq getZoneListReq) {
            Builder newBuilder = getZoneListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetZoneListReq(Long uid, Integer zone_id, Integer zone_cid, Integer zb_cid, Integer zb_subid) {
        this(uid, zone_id, zone_cid, zb_cid, zb_subid, ByteString.EMPTY);
    }

    public GetZoneListReq(Long uid, Integer zone_id, Integer zone_cid, Integer zb_cid, Integer zb_subid, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes; the five values are stored as
        // given, with null meaning absent.
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.zone_id = zone_id;
        this.zone_cid = zone_cid;
        this.zb_cid = zb_cid;
        this.zb_subid = zb_subid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.zone_id = this.zone_id;
        builder.zone_cid = this.zone_cid;
        builder.zb_cid = this.zb_cid;
        builder.zb_subid = this.zb_subid;
        // Unknown fields are carried into the builder so that build attaches them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetZoneListReq)) {
            return false;
        }
        GetZoneListReq getZoneListReq = (GetZoneListReq) obj;
        // Two requests are equal only if their kept unknown bytes also match. A decoded message
        // carrying extra tags therefore differs from one built with the same five values.
        return unknownFields().equals(getZoneListReq.unknownFields()) && Internal.equals(this.uid, getZoneListReq.uid) && Internal.equals(this.zone_id, getZoneListReq.zone_id) && Internal.equals(this.zone_cid, getZoneListReq.zone_cid) && Internal.equals(this.zb_cid, getZoneListReq.zb_cid) && Internal.equals(this.zb_subid, getZoneListReq.zb_subid);
    }

    public int hashCode() {
        // hashCode is a cache held by Message, where 0 means not yet computed. A result that is
        // itself 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown fields and then the five fields in tag order with multiplier 37; a
        // null field counts as 0.
        int result = (((((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.zone_id != null ? this.zone_id.hashCode() : 0)) * 37) + (this.zone_cid != null ? this.zone_cid.hashCode() : 0)) * 37) + (this.zb_cid != null ? this.zb_cid.hashCode() : 0)) * 37) + (this.zb_subid != null ? this.zb_subid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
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
        // Each present field adds a ", " prefix, and replacing the first two characters swaps the
        // leading separator for the class name. With only zone_id 7 set this gives
        // "GetZoneListReq{zone_id=7}". With nothing set, the empty buffer becomes
        // "GetZoneListReq{}".
        StringBuilder replace = sb.replace(0, 2, "GetZoneListReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetZoneListReq, Builder> {
        public Integer zb_cid;
        public Integer zb_subid;
        public Integer zone_cid;
        public Integer zone_id;
        public Long uid;

        public GetZoneListReq build() {
            // buildUnknownFields gathers what the addUnknownField calls collected. No field is
            // checked, so a builder with nothing set yields a request whose fields are all null.
            return new GetZoneListReq(this.uid, this.zone_id, this.zone_cid, this.zb_cid, this.zb_subid, super.buildUnknownFields());
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setZoneId(Integer zone_id) {
            this.zone_id = zone_id;
            return this;
        }

        public Builder setZoneCid(Integer zone_cid) {
            this.zone_cid = zone_cid;
            return this;
        }

        public Builder setZbCid(Integer zb_cid) {
            this.zb_cid = zb_cid;
            return this;
        }

        public Builder setZbSubid(Integer zb_subid) {
            this.zb_subid = zb_subid;
            return this;
        }
    }
}
