/*
 * Defines an immutable Wire protobuf message with a numeric zone id under tag 1 and two optional
 * strings under tags 2 and 3: a name and an avatar. The nested adapter turns the message into
 * bytes and back, passing decoded values through the Builder setters into build(). newBuilder()
 * goes the other way, so a copy can be edited and rebuilt. Tags the adapter does not recognise are
 * kept as unknown-field bytes, so they survive a decode and re-encode and also count in equality
 * and hashing. The getters return defaults for absent fields, and the has methods report whether
 * each field is present.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZoneItem extends Message<ZoneItem, ZoneItem.Builder> {
    /**
     * This one shared adapter serves every encode, decode, toByteArray and parseFrom call, and the
     * constructors also hand it to Message.
     */
    public static final ProtoAdapter<ZoneItem> ADAPTER = new ProtoAdapter_ZoneItem();
    public static final String DEFAULT_ZONEAVATAR = "";
    public static final Integer DEFAULT_ZONEID = 0;
    public static final String DEFAULT_ZONENAME = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneAvatar;
    /**
     * The annotation marks this field required, but build() does no presence check, so an item
     * decoded without tag 1 still builds with a null zoneId.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer zoneId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneName;

    private static final class ProtoAdapter_ZoneItem extends ProtoAdapter<ZoneItem> {
        public ProtoAdapter_ZoneItem() {
            super(FieldEncoding.LENGTH_DELIMITED, ZoneItem.class);
        }

        @Override
        public int encodedSize(ZoneItem value) {
            // This total must equal exactly what encode() writes: each field's key-plus-value size
            // plus the raw unknown bytes. For example, zoneId 5 adds 2 bytes, one key byte and one
            // varint byte.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.zoneId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zoneName)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.zoneAvatar)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneItem value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.zoneId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zoneName);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.zoneAvatar);
            // Known fields are written in tag order 1, 2, 3 and the preserved unknown bytes come
            // last, whatever order the input used.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneItem decode(ProtoReader reader) throws IOException {
            Builder builder = new ZoneItem.Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag() returns -1 once the bytes opened by beginMessage() are used up, and
                // endMessage(token) must close that nesting level before the item is built.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that appears twice overwrites the earlier builder value, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setZoneName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setZoneAvatar(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored instead of skipped, so re-encoding writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ZoneItem redact(ZoneItem value) {
            // Redaction drops only the unknown fields and keeps all three known fields, because
            // none of them is flagged as redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ZoneItem, Builder> {
        public String zoneAvatar;
        public Integer zoneId;
        public String zoneName;

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setZoneAvatar(String zoneAvatar) {
            this.zoneAvatar = zoneAvatar;
            return this;
        }

        @Override
        public ZoneItem build() {
            // Builds from whatever has been set, nulls included, along with the unknown fields
            // collected by addUnknownField.
            return new ZoneItem(this.zoneId, this.zoneName, this.zoneAvatar, super.buildUnknownFields());
        }
    }

    public ZoneItem(Integer zoneId, String zoneName, String zoneAvatar) {
        this(zoneId, zoneName, zoneAvatar, ByteString.EMPTY);
    }

    public ZoneItem(Integer zoneId, String zoneName, String zoneAvatar, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.zoneAvatar = zoneAvatar;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zoneId = this.zoneId;
        builder.zoneName = this.zoneName;
        builder.zoneAvatar = this.zoneAvatar;
        // Unknown fields are copied as well, so building straight from this builder gives an
        // object equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ZoneItem)) {
            return false;
        }
        ZoneItem o = (ZoneItem) other;
        // All three fields are compared null-safely, together with the unknown bytes, so two items
        // that differ only in an unrecognised tag are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.zoneId, o.zoneId) && Internal.equals(this.zoneName, o.zoneName) && Internal.equals(this.zoneAvatar, o.zoneAvatar)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. Each
        // step multiplies by 37 and adds the next field's hash, with a null field adding 0.
        int result = this.hashCode;
        if (result == 0) {
            result = (((((unknownFields().hashCode() * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + (this.zoneName != null ? this.zoneName.hashCode() : 0)) * 37) + (this.zoneAvatar != null ? this.zoneAvatar.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zoneId is written even when it is null, so the buffer is never empty. The leading ", "
        // is then replaced by the class prefix, so ", zoneId=7, zoneName=a" becomes
        // "ZoneItem{zoneId=7, zoneName=a}".
        builder.append(", zoneId=");
        builder.append(this.zoneId);
        if (this.zoneName != null) {
            builder.append(", zoneName=");
            builder.append(this.zoneName);
        }
        if (this.zoneAvatar != null) {
            builder.append(", zoneAvatar=");
            builder.append(this.zoneAvatar);
        }
        return builder.replace(0, 2, "ZoneItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ZoneItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A missing zoneId reads as 0, so use hasZoneId() to tell a real 0 from an absent value.
     */
    public Integer getZoneId() {
        if (this.zoneId == null) {
            return DEFAULT_ZONEID;
        }
        return this.zoneId;
    }

    public String getZoneName() {
        if (this.zoneName == null) {
            return "";
        }
        return this.zoneName;
    }

    public String getZoneAvatar() {
        if (this.zoneAvatar == null) {
            return "";
        }
        return this.zoneAvatar;
    }

    public boolean hasZoneId() {
        return this.zoneId != null;
    }

    public boolean hasZoneName() {
        return this.zoneName != null;
    }

    public boolean hasZoneAvatar() {
        return this.zoneAvatar != null;
    }
}
