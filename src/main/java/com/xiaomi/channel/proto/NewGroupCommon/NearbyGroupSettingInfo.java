/*
 * Holds a nearby-group setting as an immutable Wire protobuf message: visibility and auditStatus
 * as INT32 tags 1 and 2, and isThreeDayUnActive as BOOL tag 3, all optional. The shared ADAPTER
 * encodes the fields in tag order and decodes through Builder, keeping unmodelled tags as unknown
 * bytes for the next encode. The constructors and Builder.build take values in tag order, which
 * differs from the order the fields are declared. Absent fields stay null; the get methods
 * substitute 0, 0 and false, and the has methods report presence.
 */
package com.xiaomi.channel.proto.NewGroupCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NearbyGroupSettingInfo extends Message<NearbyGroupSettingInfo, NearbyGroupSettingInfo.Builder> {
    public static final ProtoAdapter<NearbyGroupSettingInfo> ADAPTER = new ProtoAdapter_NearbyGroupSettingInfo();
    /**
     * These defaults are used only by the get methods and are never written by encode.
     */
    public static final Integer DEFAULT_AUDITSTATUS = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISTHREEDAYUNACTIVE = Boolean.valueOf(false);
    public static final Integer DEFAULT_VISIBILITY = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer auditStatus;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isThreeDayUnActive;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer visibility;

    /**
     * Mutable collector with fluent setters; build performs no checks, so every field may be left
     * null.
     */
    public static final class Builder extends Message.Builder<NearbyGroupSettingInfo, Builder> {
        public Integer auditStatus;
        public Boolean isThreeDayUnActive;
        public Integer visibility;

        public Builder setVisibility(Integer visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder setAuditStatus(Integer auditStatus) {
            this.auditStatus = auditStatus;
            return this;
        }

        public Builder setIsThreeDayUnActive(Boolean isThreeDayUnActive) {
            this.isThreeDayUnActive = isThreeDayUnActive;
            return this;
        }

        public NearbyGroupSettingInfo build() {
            // Arguments follow the constructor order of visibility, auditStatus,
            // isThreeDayUnActive. Swapping the two Integers would still compile but would mix up
            // tags 1 and 2.
            return new NearbyGroupSettingInfo(this.visibility, this.auditStatus, this.isThreeDayUnActive, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NearbyGroupSettingInfo extends ProtoAdapter<NearbyGroupSettingInfo> {
        public ProtoAdapter_NearbyGroupSettingInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, NearbyGroupSettingInfo.class);
        }

        public int encodedSize(NearbyGroupSettingInfo nearbyGroupSettingInfo) {
            // Sums the tagged sizes of the three fields plus the unknown bytes, and null fields
            // count as 0. A negative INT32 such as visibility -1 takes ten bytes, because protobuf
            // sign-extends it.
            return (INT32.encodedSizeWithTag(1, nearbyGroupSettingInfo.visibility) + INT32.encodedSizeWithTag(2, nearbyGroupSettingInfo.auditStatus)) + BOOL.encodedSizeWithTag(3, nearbyGroupSettingInfo.isThreeDayUnActive) + nearbyGroupSettingInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, NearbyGroupSettingInfo nearbyGroupSettingInfo) throws IOException {
            // Writes tags 1, 2 and 3 in order, skipping nulls, then the raw unknown bytes, which
            // must total what encodedSize reported.
            INT32.encodeWithTag(writer, 1, nearbyGroupSettingInfo.visibility);
            INT32.encodeWithTag(writer, 2, nearbyGroupSettingInfo.auditStatus);
            BOOL.encodeWithTag(writer, 3, nearbyGroupSettingInfo.isThreeDayUnActive);
            writer.writeBytes(nearbyGroupSettingInfo.unknownFields());
        }

        public NearbyGroupSettingInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tags 1 to 3 go to their setters, and tag -1 ends the message. Other tags are
                    // read with the encoding they declare and kept as unknown fields. A repeated
                    // tag keeps the last value read.
                    if (tag == 1) {
                        builder.setVisibility(INT32.decode(reader));
                    } else if (tag == 2) {
                        builder.setAuditStatus(INT32.decode(reader));
                    } else if (tag != 3) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setIsThreeDayUnActive(BOOL.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public NearbyGroupSettingInfo redact(NearbyGroupSettingInfo nearbyGroupSettingInfo) {
            // Drops only the unknown fields, and the three known fields pass through unchanged.
            Builder newBuilder = nearbyGroupSettingInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public NearbyGroupSettingInfo(Integer visibility, Integer auditStatus, Boolean isThreeDayUnActive) {
        // With ByteString.EMPTY the message carries no unknown fields, so encoding writes only the
        // set fields.
        this(visibility, auditStatus, isThreeDayUnActive, ByteString.EMPTY);
    }

    public NearbyGroupSettingInfo(Integer visibility, Integer auditStatus, Boolean isThreeDayUnActive, ByteString byteString) {
        super(ADAPTER, byteString);
        this.visibility = visibility;
        this.auditStatus = auditStatus;
        this.isThreeDayUnActive = isThreeDayUnActive;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.visibility = this.visibility;
        builder.auditStatus = this.auditStatus;
        builder.isThreeDayUnActive = this.isThreeDayUnActive;
        // Copying the unknown fields keeps unmodelled tags when a message is changed through the
        // builder and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NearbyGroupSettingInfo)) {
            return false;
        }
        NearbyGroupSettingInfo nearbyGroupSettingInfo = (NearbyGroupSettingInfo) obj;
        // Compares the raw fields, so a message with visibility null differs from one with
        // visibility 0, though getVisibility returns 0 for both.
        return unknownFields().equals(nearbyGroupSettingInfo.unknownFields()) && Internal.equals(this.visibility, nearbyGroupSettingInfo.visibility) && Internal.equals(this.auditStatus, nearbyGroupSettingInfo.auditStatus) && Internal.equals(this.isThreeDayUnActive, nearbyGroupSettingInfo.isThreeDayUnActive);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int auditStatusHash = 0;
            // Null fields count as 0, giving ((37u + v) * 37 + a) * 37 + t. For example,
            // visibility 1, auditStatus 0 and isThreeDayUnActive false (Boolean hash 1237) give
            // ((37u + 1) * 37) * 37 + 1237. The result is cached, and 0 means not yet computed.
            int hashCode = (unknownFields().hashCode() * 37) + (this.visibility != null ? this.visibility.hashCode() : 0);
            if (this.auditStatus != null) {
                auditStatusHash = this.auditStatus.hashCode();
            }
            i = ((hashCode * 37) + auditStatusHash) * 37;
            i += this.isThreeDayUnActive != null ? this.isThreeDayUnActive.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Prints only set fields, and the replace turns the leading ", " into the class prefix.
        // For example, only auditStatus 1 prints NearbyGroupSettingInfo{auditStatus=1}, and no
        // fields print NearbyGroupSettingInfo{}.
        if (this.visibility != null) {
            stringBuilder.append(", visibility=");
            stringBuilder.append(this.visibility);
        }
        if (this.auditStatus != null) {
            stringBuilder.append(", auditStatus=");
            stringBuilder.append(this.auditStatus);
        }
        if (this.isThreeDayUnActive != null) {
            stringBuilder.append(", isThreeDayUnActive=");
            stringBuilder.append(this.isThreeDayUnActive);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "NearbyGroupSettingInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NearbyGroupSettingInfo parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message, and malformed bytes surface as an IOException.
        return ADAPTER.decode(bytes);
    }

    public Integer getVisibility() {
        // Returns DEFAULT_VISIBILITY (0) when tag 1 was absent; hasVisibility tells that case from
        // an explicit 0.
        if (this.visibility == null) {
            return DEFAULT_VISIBILITY;
        }
        return this.visibility;
    }

    public Integer getAuditStatus() {
        // Returns DEFAULT_AUDITSTATUS (0) when tag 2 was absent.
        if (this.auditStatus == null) {
            return DEFAULT_AUDITSTATUS;
        }
        return this.auditStatus;
    }

    public Boolean getIsThreeDayUnActive() {
        // Returns DEFAULT_ISTHREEDAYUNACTIVE (false) when tag 3 was absent, so unset reads the
        // same as false.
        if (this.isThreeDayUnActive == null) {
            return DEFAULT_ISTHREEDAYUNACTIVE;
        }
        return this.isThreeDayUnActive;
    }

    /**
     * True only when tag 1 was decoded or a non-null visibility was supplied; this is the way to
     * tell an absent value from its default.
     */
    public boolean hasVisibility() {
        return this.visibility != null;
    }

    public boolean hasAuditStatus() {
        return this.auditStatus != null;
    }

    public boolean hasIsThreeDayUnActive() {
        return this.isThreeDayUnActive != null;
    }
}
