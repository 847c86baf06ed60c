/*
 * Models an immutable protobuf request with an unsigned 64-bit uuid (tag 1), an unsigned 32-bit
 * zone id (tag 2) and a string newAvatar (tag 3), serialized with Wire. Callers fill the nested
 * Builder, and build() freezes the values together with any unknown fields. toByteArray passes the
 * instance to ADAPTER, which writes the present fields in tag order and then the unknown bytes.
 * The adapter's decode reverses this by reading tags into a fresh Builder until the message ends.
 * Null marks an absent field throughout.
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

public final class UpdateZoneAvatarReq extends Message<UpdateZoneAvatarReq, UpdateZoneAvatarReq.Builder> {
    public static final ProtoAdapter<UpdateZoneAvatarReq> ADAPTER = new ProtoAdapter_UpdateZoneAvatarReq();
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;
    public static final String DEFAULT_NEWAVATAR = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;
    /**
     * Encoded as length-prefixed UTF-8; an empty string is a present value, unlike null, and is
     * still written to the wire.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newAvatar;

    /**
     * Passes ByteString.EMPTY as the unknown fields, so a message built this way equals one
     * decoded from bytes that hold only these three fields.
     */
    public UpdateZoneAvatarReq(Long l, Integer num, String str) {
        this(l, num, str, ByteString.EMPTY);
    }

    public UpdateZoneAvatarReq(Long l, Integer num, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = l;
        this.zoneId = num;
        this.newAvatar = str;
    }

    /**
     * Copies the three fields and the unknown bytes, so building an untouched copy gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.newAvatar = this.newAvatar;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateZoneAvatarReq)) {
            return false;
        }
        UpdateZoneAvatarReq updateZoneAvatarReq = (UpdateZoneAvatarReq) obj;
        // Unknown bytes count toward equality, and newAvatar is compared with String.equals, so a
        // difference only in letter case makes two requests unequal.
        if (!unknownFields().equals(updateZoneAvatarReq.unknownFields()) || !Internal.equals(this.uuid, updateZoneAvatarReq.uuid) || !Internal.equals(this.zoneId, updateZoneAvatarReq.zoneId) || !Internal.equals(this.newAvatar, updateZoneAvatarReq.newAvatar)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Multiplier-37 fold with 0 for each null; with all three fields null the result is the
        // unknown-field hash times 50653 (37^3).
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + (this.newAvatar != null ? this.newAvatar.hashCode() : 0);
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
        if (this.newAvatar != null) {
            stringBuilder.append(", newAvatar=");
            stringBuilder.append(this.newAvatar);
        }
        // The avatar text is appended as is, without quotes or escaping; newAvatar "a.png" alone
        // gives "UpdateZoneAvatarReq{newAvatar=a.png}".
        return stringBuilder.replace(0, 2, "UpdateZoneAvatarReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Sizes and writes through ADAPTER; absent fields add no bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Does no validation; any field left null is simply absent from the built message and its
     * encoding.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateZoneAvatarReq, Builder> {
        public String newAvatar;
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

        public Builder setNewAvatar(String str) {
            this.newAvatar = str;
            return this;
        }

        public UpdateZoneAvatarReq build() {
            return new UpdateZoneAvatarReq(this.uuid, this.zoneId, this.newAvatar, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateZoneAvatarReq extends ProtoAdapter<UpdateZoneAvatarReq> {
        public ProtoAdapter_UpdateZoneAvatarReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateZoneAvatarReq.class);
        }

        public int encodedSize(UpdateZoneAvatarReq updateZoneAvatarReq) {
            // The STRING term counts the tag, the length varint and the UTF-8 bytes, so multibyte
            // characters make it larger than newAvatar.length().
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, updateZoneAvatarReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, updateZoneAvatarReq.zoneId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, updateZoneAvatarReq.newAvatar)) + updateZoneAvatarReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateZoneAvatarReq updateZoneAvatarReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, updateZoneAvatarReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, updateZoneAvatarReq.zoneId);
            // newAvatar is written last among the known fields, and the unknown bytes are copied
            // after it unchanged.
            ProtoAdapter.STRING.encodeWithTag(writer, 3, updateZoneAvatarReq.newAvatar);
            writer.writeBytes(updateZoneAvatarReq.unknownFields());
        }

        public UpdateZoneAvatarReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag == 2) {
                    builder.setZoneId(ProtoAdapter.UINT32.decode(protoReader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setNewAvatar(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        public UpdateZoneAvatarReq redact(UpdateZoneAvatarReq updateZoneAvatarReq) {
            // Only unknown fields are removed; uuid, zoneId and newAvatar all stay in the redacted
            // copy.
            Builder newBuilder = updateZoneAvatarReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
