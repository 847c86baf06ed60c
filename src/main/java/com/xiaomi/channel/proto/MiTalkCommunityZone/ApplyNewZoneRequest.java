/*
 * Immutable Wire protobuf message carrying a zone application: a uuid and a zone name, both
 * required, plus an optional reason text. Builder.build rejects a missing uuid or zoneName. The
 * nested adapter's decode fills a Builder, so bytes lacking either tag fail the same way.
 * toByteArray encodes through the shared ADAPTER; unknown tags survive decoding, are copied by
 * newBuilder and are written back after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ApplyNewZoneRequest extends Message<ApplyNewZoneRequest, ApplyNewZoneRequest.Builder> {
    public static final ProtoAdapter<ApplyNewZoneRequest> ADAPTER = new ProtoAdapter_ApplyNewZoneRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_ZONENAME = "";
    public static final String DEFAULT_APPLYREASON = "";
    /**
     * REQUIRED: build throws when this or zoneName is null; UINT64 is held in a signed Long, so
     * wire values of 2^63 or more read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String zoneName;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String applyReason;

    public ApplyNewZoneRequest(Long uuid2, String zoneName2, String applyReason2) {
        this(uuid2, zoneName2, applyReason2, ByteString.EMPTY);
    }

    /**
     * Stores the values without checks; only build enforces the required fields.
     */
    public ApplyNewZoneRequest(Long uuid2, String zoneName2, String applyReason2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.zoneName = zoneName2;
        this.applyReason = applyReason2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneName = this.zoneName;
        builder.applyReason = this.applyReason;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyNewZoneRequest)) {
            return false;
        }
        ApplyNewZoneRequest o = (ApplyNewZoneRequest) other;
        // Calls equals directly on uuid and zoneName, relying on both being non-null as build
        // guarantees; applyReason is optional, so it goes through the null-safe Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.zoneName.equals(o.zoneName) && com.squareup.wire.internal.Internal.equals(this.applyReason, o.applyReason)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed, so a 0 result is
        // recomputed each time.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // With unknown-field hash U, uuid hash A, zoneName hash Z and no reason, the result is
        // ((U*37 + A)*37 + Z)*37, wrapping on int overflow.
        int result = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.zoneName.hashCode()) * 37) + (this.applyReason != null ? this.applyReason.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid and zoneName are printed without a null test because they are required; the leading
        // ", " is then replaced by the class name.
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", zoneName=");
        builder.append(this.zoneName);
        if (this.applyReason != null) {
            builder.append(", applyReason=");
            builder.append(this.applyReason);
        }
        return builder.replace(0, 2, "ApplyNewZoneRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ApplyNewZoneRequest extends ProtoAdapter<ApplyNewZoneRequest> {
        public ProtoAdapter_ApplyNewZoneRequest() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyNewZoneRequest.class);
        }

        public int encodedSize(ApplyNewZoneRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zoneName) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.applyReason) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ApplyNewZoneRequest value) throws IOException {
            // Writes tags 1 to 3 in order, then the unknown fields; a null applyReason writes
            // nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zoneName);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.applyReason);
            writer.writeBytes(value.unknownFields());
        }

        public ApplyNewZoneRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // At end of input build runs, so a payload lacking tag 1 or tag 2 fails there
                // rather than yielding a partial message.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setApplyReason(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw for their wire type and kept as unknown
                        // fields.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Keeps all three known fields, including the reason text, and drops only the unknown
         * fields.
         */
        public ApplyNewZoneRequest redact(ApplyNewZoneRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApplyNewZoneRequest, Builder> {
        public String applyReason;
        public Long uuid;
        public String zoneName;

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setZoneName(String zoneName2) {
            this.zoneName = zoneName2;
            return this;
        }

        public Builder setApplyReason(String applyReason2) {
            this.applyReason = applyReason2;
            return this;
        }

        /**
         * Throws the exception returned by Internal.missingRequiredFields, naming each of uuid and
         * zoneName that is null; applyReason may stay null.
         */
        public ApplyNewZoneRequest build() {
            if (this.uuid == null || this.zoneName == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid", this.zoneName, "zoneName");
            }
            return new ApplyNewZoneRequest(this.uuid, this.zoneName, this.applyReason, super.buildUnknownFields());
        }
    }
}
