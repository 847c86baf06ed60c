/*
 * Holds an immutable protobuf request with a required unsigned 64-bit uuid and optional openid and
 * accessToken strings, and converts it to and from wire bytes with the Wire library. Instances
 * come from the Builder, either directly or through the nested adapter. The adapter's readFrom
 * fills a Builder tag by tag, and its writeTo emits the fields in tag order followed by any
 * preserved unknown bytes. toByteArray encodes through the shared ADAPTER, and newBuilder copies
 * an instance back into a Builder so it can be changed and rebuilt. Equality and the cached hash
 * cover the three fields plus the unknown-field bytes.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CertificateReq extends Message<CertificateReq, CertificateReq.Builder> {
    /**
     * Single shared codec; the superclass constructor also receives it, so every instance encodes
     * through this same adapter.
     */
    public static final ProtoAdapter<CertificateReq> ADAPTER = new CertificateReqAdapter();
    public static final String DEFAULT_ACCESSTOKEN = "";
    public static final String DEFAULT_OPENID = "";
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accessToken;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String openid;
    /**
     * The uint64 value is carried in a signed Long, so wire values above Long.MAX_VALUE read back
     * negative. Builder.build refuses a null uuid, so instances made by build carry one.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public CertificateReq(Long uuid, String openid, String accessToken) {
        this(uuid, openid, accessToken, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognise, so they survive a
     * decode-then-encode round trip; the three-argument constructor passes ByteString.EMPTY.
     */
    public CertificateReq(Long uuid, String openid, String accessToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.openid = openid;
        this.accessToken = accessToken;
    }

    /**
     * Copies all three fields and the unknown bytes, so newBuilder().build() yields a message
     * equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.openid = this.openid;
        builder.accessToken = this.accessToken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CertificateReq)) {
            return false;
        }
        CertificateReq o = (CertificateReq) other;
        // uuid is compared with a direct equals call, while the optional openid and accessToken go
        // through the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && com.squareup.wire.internal.Internal.equals(this.openid, o.openid) && com.squareup.wire.internal.Internal.equals(this.accessToken, o.accessToken)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // this.hashCode is the cache inherited from Message, where 0 means not yet computed. A
        // message whose real hash is 0 is therefore recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        int i;
        // Fields are folded in tag order with multiplier 37, and null optionals count as 0. With
        // unknown hash U, uuid hash A, openid null and accessToken hash C, the result is ((U*37 +
        // A)*37 + 0)*37 + C.
        int hashCode = ((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37;
        if (this.openid != null) {
            result2 = this.openid.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (result2 + hashCode) * 37;
        if (this.accessToken != null) {
            i = this.accessToken.hashCode();
        } else {
            i = 0;
        }
        this.hashCode = result2 + i;
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        if (this.openid != null) {
            builder.append(", openid=");
            builder.append(this.openid);
        }
        if (this.accessToken != null) {
            builder.append(", accessToken=");
            builder.append(this.accessToken);
        }
        // Every part starts with ", ", so replace(0, 2, ...) swaps the first separator for the
        // class prefix. For example, uuid 5 alone gives ", uuid=5", which becomes
        // "CertificateReq{uuid=5}". accessToken is printed in full when present.
        return builder.replace(0, 2, "CertificateReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Bridges Wire's untyped ProtoAdapter callbacks to the typed helpers below by casting; the raw
     * superclass is why decode returns Object.
     */
    private static final class CertificateReqAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (CertificateReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((CertificateReq) value);
        }

        @Override
        public Object redact(Object value) {
            // Here redact only drops unknown fields; every known field, accessToken included, is
            // kept.
            return withoutUnknownFields((CertificateReq) value);
        }

        public CertificateReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CertificateReq.class);
        }

        /**
         * The sum must match what writeTo emits. uuid is counted unconditionally, each optional
         * only when non-null, plus the raw length of the unknown bytes.
         */
        public int computeSize(CertificateReq value) {
            int i;
            int encodedSizeWithTag = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid);
            if (value.openid != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(2, value.openid);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.accessToken != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(3, value.accessToken);
            } else {
                encodedSizeWithTag = 0;
            }
            return value.unknownFields().size() + (encodedSizeWithTag + i);
        }

        public void writeTo(ProtoWriter writer, CertificateReq value) throws IOException {
            // uuid is written unconditionally, then the optionals only when set, in ascending tag
            // order; the unknown bytes go last, copied verbatim.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            if (value.openid != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.openid);
            }
            if (value.accessToken != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.accessToken);
            }
            writer.writeBytes(value.unknownFields());
        }

        public CertificateReq readFrom(ProtoReader reader) throws IOException {
            // The token from beginMessage must be handed to endMessage once nextTag reports -1 for
            // the end of this message.
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build throws if tag 1 never appeared, so input without a uuid fails to
                    // decode instead of yielding a partial message.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence on
                        // the wire wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAccessToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored, so their bytes are kept rather than dropped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public CertificateReq withoutUnknownFields(CertificateReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area. Its public fields let newBuilder copy values directly, and the setters
     * return this for chaining.
     */
    public static final class Builder extends Message.Builder<CertificateReq, Builder> {
        public String accessToken;
        public String openid;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        @Override
        public CertificateReq build() {
            // Only uuid is checked, so openid and accessToken may stay null. The bytes gathered by
            // addUnknownField(s) are packaged by buildUnknownFields.
            if (this.uuid != null) {
                return new CertificateReq(this.uuid, this.openid, this.accessToken, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }
}
