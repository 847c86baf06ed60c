/*
 * Holds an immutable message pairing an optional nested ZoneItem (tag 1) with an optional
 * description string (tag 2) and an optional uint32 joinStatus (tag 3). Decode collects tags into
 * a Builder and calls build, which has no required field to check; encode writes whichever fields
 * are non-null, followed by the preserved unknown fields. The getters return substitutes for
 * absent fields, including a freshly built empty ZoneItem, and the has methods report which fields
 * were actually set.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem;

import okio.ByteString;

import java.io.IOException;

public final class CurrentZoneItem extends Message<CurrentZoneItem, CurrentZoneItem.Builder> {
    public static final ProtoAdapter<CurrentZoneItem> ADAPTER = new ProtoAdapter_CurrentZoneItem();
    /**
     * getJoinStatus returns this for a null joinStatus; it is never stored in the field.
     */
    public static final Integer DEFAULT_JOINSTATUS = Integer.valueOf(0);
    public static final String DEFAULT_ZONEDESC = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer joinStatus;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
    public final ZoneItem zoneItem;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneDesc;

    /**
     * The Builder's fields are public and mutable. newBuilder copies a message into one, and the
     * adapter's redact edits its fields directly.
     */
    public static final class Builder extends Message.Builder<CurrentZoneItem, Builder> {
        public Integer joinStatus;
        public String zoneDesc;
        public ZoneItem zoneItem;

        public Builder setZoneItem(ZoneItem zoneItem) {
            this.zoneItem = zoneItem;
            return this;
        }

        public Builder setZoneDesc(String zoneDesc) {
            this.zoneDesc = zoneDesc;
            return this;
        }

        public Builder setJoinStatus(Integer joinStatus) {
            this.joinStatus = joinStatus;
            return this;
        }

        /**
         * No field is checked, so an empty builder yields a message with all three fields null,
         * which encodes to nothing but its unknown fields.
         */
        public CurrentZoneItem build() {
            CurrentZoneItem currentZoneItem = new CurrentZoneItem(this.zoneItem, this.zoneDesc, this.joinStatus, super.buildUnknownFields());
            return currentZoneItem;
        }
    }

    private static final class ProtoAdapter_CurrentZoneItem extends ProtoAdapter<CurrentZoneItem> {
        public ProtoAdapter_CurrentZoneItem() {
            super(FieldEncoding.LENGTH_DELIMITED, CurrentZoneItem.class);
        }

        public int encodedSize(CurrentZoneItem currentZoneItem) {
            // Each null field adds 0. For example, with only joinStatus 1 set, the size is 1 byte
            // for the tag-3 key plus 1 for the varint, so 2 bytes.
            return ZoneItem.ADAPTER.encodedSizeWithTag(1, currentZoneItem.zoneItem) + ProtoAdapter.STRING.encodedSizeWithTag(2, currentZoneItem.zoneDesc) + ProtoAdapter.UINT32.encodedSizeWithTag(3, currentZoneItem.joinStatus) + currentZoneItem.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CurrentZoneItem currentZoneItem) throws IOException {
            ZoneItem.ADAPTER.encodeWithTag(writer, 1, currentZoneItem.zoneItem);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, currentZoneItem.zoneDesc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, currentZoneItem.joinStatus);
            writer.writeBytes(currentZoneItem.unknownFields());
        }

        public CurrentZoneItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's bytes, and endMessage must then
                // receive the token from beginMessage to close the nested read.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setZoneDesc(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setJoinStatus(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // peekFieldEncoding reports the wire type of the pending field, so its
                            // raw value can be kept and written back unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setZoneItem(ZoneItem.ADAPTER.decode(reader));
                }
            }
        }

        public CurrentZoneItem redact(CurrentZoneItem currentZoneItem) {
            Builder newBuilder = currentZoneItem.newBuilder();
            // zoneItem is optional, so it is checked for null before redaction is handed to
            // ZoneItem's adapter. zoneDesc and joinStatus pass through unchanged.
            if (newBuilder.zoneItem != null) {
                newBuilder.zoneItem = ZoneItem.ADAPTER.redact(newBuilder.zoneItem);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public CurrentZoneItem(ZoneItem zoneItem, String zoneDesc, Integer joinStatus) {
        this(zoneItem, zoneDesc, joinStatus, ByteString.EMPTY);
    }

    /**
     * byteString carries the unknown fields, and the three-argument constructor passes
     * ByteString.EMPTY.
     */
    public CurrentZoneItem(ZoneItem zoneItem, String zoneDesc, Integer joinStatus, ByteString byteString) {
        super(ADAPTER, byteString);
        this.zoneItem = zoneItem;
        this.zoneDesc = zoneDesc;
        this.joinStatus = joinStatus;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zoneItem = this.zoneItem;
        builder.zoneDesc = this.zoneDesc;
        builder.joinStatus = this.joinStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CurrentZoneItem)) {
            return false;
        }
        CurrentZoneItem currentZoneItem = (CurrentZoneItem) obj;
        // Internal.equals treats two nulls as equal, so an absent field matches only another
        // absent field and not a default value.
        if ((!unknownFields().equals(currentZoneItem.unknownFields()) || !Internal.equals(this.zoneItem, currentZoneItem.zoneItem) || !Internal.equals(this.zoneDesc, currentZoneItem.zoneDesc) || !Internal.equals(this.joinStatus, currentZoneItem.joinStatus)) ? false : true) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is built in steps with multiplier 37, and a null adds 0. With U the
        // unknown-field hash and only joinStatus 5 set, the result is U*37*37*37 + 5, wrapping on
        // int overflow.
        int hashCode = (unknownFields().hashCode() * 37) + (this.zoneItem != null ? this.zoneItem.hashCode() : 0);
        int joinStatusHash = 0;
        int hashCode2 = (hashCode * 37) + (this.zoneDesc != null ? this.zoneDesc.hashCode() : 0);
        if (this.joinStatus != null) {
            joinStatusHash = this.joinStatus.hashCode();
        }
        hashCode = (hashCode2 * 37) + joinStatusHash;
        // The cached value is reused on later calls unless it is 0.
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first prefix
        // for the class name. With no field set, the empty builder still becomes
        // CurrentZoneItem{}, because replace clamps its end to the current length.
        if (this.zoneItem != null) {
            stringBuilder.append(", zoneItem=");
            stringBuilder.append(this.zoneItem);
        }
        if (this.zoneDesc != null) {
            stringBuilder.append(", zoneDesc=");
            stringBuilder.append(this.zoneDesc);
        }
        if (this.joinStatus != null) {
            stringBuilder.append(", joinStatus=");
            stringBuilder.append(this.joinStatus);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "CurrentZoneItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CurrentZoneItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public ZoneItem getZoneItem() {
        if (this.zoneItem == null) {
            // A new empty ZoneItem is built on each call and nothing is stored back, so repeated
            // calls return distinct objects.
            return new com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem.Builder().build();
        }
        return this.zoneItem;
    }

    public String getZoneDesc() {
        // An absent zoneDesc reads as "", the same as an explicitly empty one; hasZoneDesc tells
        // the two apart.
        if (this.zoneDesc == null) {
            return "";
        }
        return this.zoneDesc;
    }

    public Integer getJoinStatus() {
        if (this.joinStatus == null) {
            return DEFAULT_JOINSTATUS;
        }
        return this.joinStatus;
    }

    public boolean hasZoneItem() {
        return this.zoneItem != null;
    }

    public boolean hasZoneDesc() {
        return this.zoneDesc != null;
    }

    public boolean hasJoinStatus() {
        return this.joinStatus != null;
    }
}
