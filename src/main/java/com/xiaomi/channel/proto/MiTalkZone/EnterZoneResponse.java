/*
 * Carries the reply to a zone-entry request: a numeric return code under protobuf tag 1 and an
 * optional nested EnterZoneInfo under tag 2, encoded and decoded through the Wire runtime.
 * Instances are immutable. Building, decoding and newBuilder all pass through the Builder. The
 * nested adapter turns bytes into a Builder and then into a message, keeping any tags it does not
 * recognise as unknown fields so they survive a re-encode. Equality and the cached hash cover both
 * fields plus those unknown bytes.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class EnterZoneResponse extends Message<EnterZoneResponse, EnterZoneResponse.Builder> {
    /**
     * Shared codec for this type; parseFrom decodes with it and the constructor hands it to the
     * Message base class.
     */
    public static final ProtoAdapter<EnterZoneResponse> ADAPTER = new ProtoAdapter_EnterZoneResponse();

    private static final long serialVersionUID = 0L;
    /**
     * Value getRetCode reports when no return code was set or decoded.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.EnterZoneInfo#ADAPTER"
    )
    public final EnterZoneInfo enterZoneInfo;

    public EnterZoneResponse(Integer retCode, EnterZoneInfo enterZoneInfo) {
        this(retCode, enterZoneInfo, ByteString.EMPTY);
    }

    public EnterZoneResponse(Integer retCode, EnterZoneInfo enterZoneInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.enterZoneInfo = enterZoneInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.enterZoneInfo = this.enterZoneInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof EnterZoneResponse)) {
            return false;
        } else {
            EnterZoneResponse o = (EnterZoneResponse) other;
            // retCode is compared null-safely, so equals does not throw if this instance was built
            // without a retCode.
            return !this.unknownFields().equals(o.unknownFields())
                    || !Internal.equals(this.retCode, o.retCode)
                    || !Internal.equals(this.enterZoneInfo, o.enterZoneInfo) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the base class's field; zero marks it as not yet
        // computed, so a message whose real hash is zero recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Like equals, this allows a null retCode; the 37 multiplier mixes each field into the
            // running result.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.enterZoneInfo != null ? this.enterZoneInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The return code is appended even when null, so the string always starts with the ", "
        // prefix that the final replace swaps for the class name; for example, retCode=0 with no
        // info gives EnterZoneResponse{retCode=0}.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.enterZoneInfo != null) {
            builder.append(", enterZoneInfo=");
            builder.append(this.enterZoneInfo);
        }

        return builder.replace(0, 2, "EnterZoneResponse{").append('}').toString();
    }

    public static final EnterZoneResponse parseFrom(byte[] value) throws IOException {
        return ADAPTER.decode(value);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public EnterZoneInfo getEnterZoneInfo() {
        // An absent zone info is replaced by a freshly built empty instance on each call, so
        // callers never get null; use hasEnterZoneInfo to tell absence from an empty value.
        return this.enterZoneInfo == null ? new EnterZoneInfo.Builder().build() : this.enterZoneInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasEnterZoneInfo() {
        return this.enterZoneInfo != null;
    }

    private static final class ProtoAdapter_EnterZoneResponse extends ProtoAdapter<EnterZoneResponse> {
        public ProtoAdapter_EnterZoneResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, EnterZoneResponse.class);
        }

        @Override
        public int encodedSize(EnterZoneResponse value) {
            // The size must match what encode writes: each field adapter counts its tag and value
            // and adds nothing for a null field, and the retained unknown bytes are added
            // verbatim.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + EnterZoneInfo.ADAPTER.encodedSizeWithTag(2, value.enterZoneInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EnterZoneResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            EnterZoneInfo.ADAPTER.encodeWithTag(writer, 2, value.enterZoneInfo);
            // Unknown fields kept from decoding are written after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EnterZoneResponse decode(ProtoReader reader) throws IOException {
            EnterZoneResponse.Builder builder = new EnterZoneResponse.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop
                // and builds the result.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setEnterZoneInfo(EnterZoneInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire type and stored as unknown
                        // fields rather than dropped, so they are kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public EnterZoneResponse redact(EnterZoneResponse value) {
            EnterZoneResponse.Builder builder = value.newBuilder();
            // Redaction recurses into the nested info, then drops unknown fields; the return code
            // is kept as is.
            if (builder.enterZoneInfo != null) {
                builder.enterZoneInfo = EnterZoneInfo.ADAPTER.redact(builder.enterZoneInfo);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<EnterZoneResponse, Builder> {
        public Integer retCode;
        public EnterZoneInfo enterZoneInfo;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setEnterZoneInfo(EnterZoneInfo enterZoneInfo) {
            this.enterZoneInfo = enterZoneInfo;
            return this;
        }

        @Override
        public EnterZoneResponse build() {
            return new EnterZoneResponse(this.retCode, this.enterZoneInfo, super.buildUnknownFields());
        }
    }
}
