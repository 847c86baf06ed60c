/*
 * Immutable Wire protobuf message carrying one result code at tag 1 for a zone application.
 * parseFrom decodes bytes through the shared ADAPTER, whose decode feeds a Builder. getRetCode
 * reports 0 and hasRetCode false when the tag never arrived. Other tags are kept as unknown fields
 * and written back after retCode on encode.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ApplyNewZoneResponse extends Message<ApplyNewZoneResponse, ApplyNewZoneResponse.Builder> {
    public static final ProtoAdapter<ApplyNewZoneResponse> ADAPTER = new ProtoAdapter_ApplyNewZoneResponse();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    /**
     * Held as a signed Integer, so UINT32 values above 2147483647 read as negative; build accepts
     * null here, which getRetCode maps to DEFAULT_RETCODE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public ApplyNewZoneResponse(Integer retCode2) {
        this(retCode2, ByteString.EMPTY);
    }

    /**
     * Stores retCode as given, null included.
     */
    public ApplyNewZoneResponse(Integer retCode2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode2;
    }

    /**
     * Copies retCode and the unknown fields; redact builds on this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyNewZoneResponse)) {
            return false;
        }
        ApplyNewZoneResponse o = (ApplyNewZoneResponse) other;
        // Compares retCode null-safely, since a response decoded without tag 1 has none.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // A null retCode counts as 0, as in getRetCode.
        int result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, giving "ApplyNewZoneResponse{retCode=null}"; for 3 it
        // gives "ApplyNewZoneResponse{retCode=3}".
        builder.append(", retCode=");
        builder.append(this.retCode);
        return builder.replace(0, 2, "ApplyNewZoneResponse{").append('}').toString();
    }

    public static final ApplyNewZoneResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_ApplyNewZoneResponse extends ProtoAdapter<ApplyNewZoneResponse> {
        public ProtoAdapter_ApplyNewZoneResponse() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyNewZoneResponse.class);
        }

        public int encodedSize(ApplyNewZoneResponse value) {
            // One tag byte plus the varint of retCode, e.g. retCode 3 gives 1 + 1 = 2 bytes, plus
            // the raw unknown-field length; a null retCode adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ApplyNewZoneResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public ApplyNewZoneResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        /**
         * Keeps retCode and drops only the unknown fields.
         */
        public ApplyNewZoneResponse redact(ApplyNewZoneResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApplyNewZoneResponse, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode2) {
            this.retCode = retCode2;
            return this;
        }

        /**
         * No required check here: a payload without tag 1 builds with retCode null.
         */
        public ApplyNewZoneResponse build() {
            return new ApplyNewZoneResponse(this.retCode, super.buildUnknownFields());
        }
    }
}
