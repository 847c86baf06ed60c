/*
 * Carries a request with three optional fields (a 64-bit uuid, a 32-bit zoneId and a text desc)
 * and turns it to and from protobuf bytes. A Builder collects the fields, and build freezes them,
 * together with any unknown fields, into an immutable message; newBuilder goes the other way. The
 * private adapter sizes, writes and reads tags 1 to 3 in that order and keeps any other tag as an
 * unknown field. toByteArray is the way out to bytes.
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

public final class ApplyManagerReq extends Message<ApplyManagerReq, ApplyManagerReq.Builder> {
    public static final ProtoAdapter<ApplyManagerReq> ADAPTER = new ProtoAdapter_ApplyManagerReq();
    public static final String DEFAULT_DESC = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;
    private static final long serialVersionUID = 0;
    /**
     * The declaration order of the fields differs from their tag order. Tags 1, 2 and 3 set the
     * wire layout, and the constructors take uuid, zoneId, desc in that order.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;

    public ApplyManagerReq(Long l, Integer num, String str) {
        this(l, num, str, ByteString.EMPTY);
    }

    public ApplyManagerReq(Long l, Integer num, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = l;
        this.zoneId = num;
        this.desc = str;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.desc = this.desc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApplyManagerReq)) {
            return false;
        }
        ApplyManagerReq applyManagerReq = (ApplyManagerReq) obj;
        return unknownFields().equals(applyManagerReq.unknownFields()) && Internal.equals(this.uuid, applyManagerReq.uuid) && Internal.equals(this.zoneId, applyManagerReq.zoneId) && Internal.equals(this.desc, applyManagerReq.desc);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in tag order with factor 37. With unknown-field hash u, uuid 1, zoneId
        // 2 and desc null, the result is ((u*37+1)*37+2)*37+0. A result of 0 is not cached and is
        // computed again on each call.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + (this.desc != null ? this.desc.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uuid != null) {
            sb.append(", uuid=");
            sb.append(this.uuid);
        }
        if (this.zoneId != null) {
            sb.append(", zoneId=");
            sb.append(this.zoneId);
        }
        if (this.desc != null) {
            sb.append(", desc=");
            sb.append(this.desc);
        }
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the class prefix. With every field null, sb is empty, replace clamps its end to length
        // 0, and the result is ApplyManagerReq{}.
        StringBuilder replace = sb.replace(0, 2, "ApplyManagerReq{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<ApplyManagerReq, Builder> {
        public String desc;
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

        public Builder setDesc(String str) {
            this.desc = str;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public ApplyManagerReq build() {
            return new ApplyManagerReq(this.uuid, this.zoneId, this.desc, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ApplyManagerReq extends ProtoAdapter<ApplyManagerReq> {
        public ProtoAdapter_ApplyManagerReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplyManagerReq.class);
        }

        @Override
        public int encodedSize(ApplyManagerReq applyManagerReq) {
            // Null fields add 0 bytes. With only zoneId 1 and desc "hi", the key 0x10 plus one
            // value byte gives 2, and the key 0x1A, one length byte and two UTF-8 bytes give 4,
            // for 6 in all plus the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, applyManagerReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, applyManagerReq.zoneId) + ProtoAdapter.STRING.encodedSizeWithTag(3, applyManagerReq.desc) + applyManagerReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyManagerReq applyManagerReq) throws IOException {
            // Fields are written in tag order, and a null field writes nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, applyManagerReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, applyManagerReq.zoneId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, applyManagerReq.desc);
            writer.writeBytes(applyManagerReq.unknownFields());
        }

        @Override
        public ApplyManagerReq redact(ApplyManagerReq applyManagerReq) {
            Builder newBuilder = applyManagerReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public ApplyManagerReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage so the reader leaves this
            // message's bounds correctly.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setDesc(ProtoAdapter.STRING.decode(reader));
                }
            }
        }
    }

    /**
     * Null fields are left out of the bytes, so decoding them back gives null rather than the
     * DEFAULT_ constants.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
