/*
 * Represents a protobuf response carrying a uint32 retCode, an optional uint32 certificationType
 * and an optional certification string, and converts it to and from wire bytes with the Wire
 * library. parseFrom hands bytes to the shared ADAPTER, whose readFrom walks tags into a Builder
 * and then builds the message; writeTo and computeSize mirror each other for encoding. build
 * accepts any combination of null fields. Callers therefore read values through the get methods,
 * which substitute defaults, and test presence with the has methods. Unknown tags are preserved as
 * raw bytes and take part in equality and hashing.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CertificateRsp extends Message<CertificateRsp, CertificateRsp.Builder> {
    /**
     * Shared codec used by parseFrom and passed to the superclass for encoding.
     */
    public static final ProtoAdapter<CertificateRsp> ADAPTER = new CertificateRspAdapter();
    public static final String DEFAULT_CERTIFICATION = "";
    public static final Integer DEFAULT_CERTIFICATIONTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certificationType;
    /**
     * The uint32 value is held in a signed Integer, so wire values above Integer.MAX_VALUE read
     * back negative. Builder.build does not check presence, so a message decoded without tag 1 has
     * a null retCode, and getRetCode then reports DEFAULT_RETCODE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public CertificateRsp(Integer retCode, Integer certificationType, String certification) {
        this(retCode, certificationType, certification, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the bytes of unrecognised tags for round trips; the three-argument
     * constructor supplies ByteString.EMPTY.
     */
    public CertificateRsp(Integer retCode, Integer certificationType, String certification, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.certificationType = certificationType;
        this.certification = certification;
    }

    /**
     * Copies the fields and the unknown bytes, so newBuilder().build() equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.certificationType = this.certificationType;
        builder.certification = this.certification;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CertificateRsp)) {
            return false;
        }
        CertificateRsp o = (CertificateRsp) other;
        // All three fields use a null-tolerant comparison.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.certificationType, o.certificationType) && com.squareup.wire.internal.Internal.equals(this.certification, o.certification)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // Cached hash inherited from Message, where 0 means not computed yet. A true hash of 0 is
        // therefore recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null fields count as 0 in the fold with multiplier 37. With unknown hash U, retCode 1,
        // certificationType null and certification hash C, the result is ((U*37 + 1)*37 + 0)*37 +
        // C.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        result = this.certificationType != null ? this.certificationType.hashCode() : 0;
        result = (result + hashCode) * 37;
        if (this.certification != null) {
            i = this.certification.hashCode();
        }
        this.hashCode = result + i;
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.certificationType != null) {
            builder.append(", certificationType=");
            builder.append(this.certificationType);
        }
        if (this.certification != null) {
            builder.append(", certification=");
            builder.append(this.certification);
        }
        // The leading ", " of the first part is replaced by the class prefix. retCode is printed
        // even when null, giving for example "CertificateRsp{retCode=null}".
        return builder.replace(0, 2, "CertificateRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array. Malformed input surfaces as IOException, and because build
     * has no required-field check, missing fields stay null instead of failing.
     */
    public static final CertificateRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Null-aware accessors: a field absent from the wire reads as its default, 0 for the numbers
     * and an empty string for certification.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public Integer getCertificationType() {
        if (this.certificationType == null) {
            return DEFAULT_CERTIFICATIONTYPE;
        }
        return this.certificationType;
    }

    public String getCertification() {
        if (this.certification == null) {
            return "";
        }
        return this.certification;
    }

    /**
     * Presence is judged by null alone. A certificationType sent explicitly as 0 makes
     * hasCertificationType true, yet getCertificationType returns the same 0 as for an absent
     * field.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasCertificationType() {
        return this.certificationType != null;
    }

    public boolean hasCertification() {
        return this.certification != null;
    }

    /**
     * Casts between Wire's untyped callbacks and the typed helpers below; redact only strips
     * unknown fields and keeps all known ones.
     */
    private static final class CertificateRspAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (CertificateRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((CertificateRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((CertificateRsp) value);
        }

        public CertificateRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CertificateRsp.class);
        }

        /**
         * Must agree with writeTo: retCode is counted unconditionally, each optional only when
         * non-null, plus the unknown-byte length.
         */
        public int computeSize(CertificateRsp value) {
            int i;
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode);
            if (value.certificationType != null) {
                i = ProtoAdapter.UINT32.encodedSizeWithTag(2, value.certificationType);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.certification != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(3, value.certification);
            } else {
                encodedSizeWithTag = 0;
            }
            return value.unknownFields().size() + (encodedSizeWithTag + i);
        }

        public void writeTo(ProtoWriter writer, CertificateRsp value) throws IOException {
            // Fields are emitted in ascending tag order, and the unknown bytes are appended last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            if (value.certificationType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.certificationType);
            }
            if (value.certification != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.certification);
            }
            writer.writeBytes(value.unknownFields());
        }

        public CertificateRsp readFrom(ProtoReader reader) throws IOException {
            // The token from beginMessage must be passed to endMessage after nextTag returns -1,
            // which restores the reader's outer limit.
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last value on the
                        // wire wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their encoding and
                        // kept for re-encoding.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public CertificateRsp withoutUnknownFields(CertificateRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CertificateRsp, Builder> {
        public String certification;
        public Integer certificationType;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setCertificationType(Integer certificationType) {
            this.certificationType = certificationType;
            return this;
        }

        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        @Override
        public CertificateRsp build() {
            // No required-field check is made, so any field may be null, including retCode.
            return new CertificateRsp(this.retCode, this.certificationType, this.certification, super.buildUnknownFields());
        }
    }
}
