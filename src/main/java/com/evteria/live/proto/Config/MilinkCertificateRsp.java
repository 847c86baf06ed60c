/*
 * Represents a certificate response as an immutable Wire protobuf message: a return code in tag 1,
 * which its annotation marks as required, certificate bytes in tag 2 and an unsigned 64-bit
 * timestamp in tag 3. The adapter writes these tags in order and then the unknown bytes, and
 * decodes by filling a Builder that build() turns into the message. The getters supply defaults
 * for absent fields, the has methods report presence, and toString always prints ret even when it
 * is null.
 */
package com.evteria.live.proto.Config;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MilinkCertificateRsp extends Message<MilinkCertificateRsp, MilinkCertificateRsp.Builder> {
    public static final ProtoAdapter<MilinkCertificateRsp> ADAPTER = new ProtoAdapter_MilinkCertificateRsp();

    /**
     * getRet returns this value when ret is absent, so hasRet is the only way to tell a missing
     * code from an explicit 0.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    public static final ByteString DEFAULT_CERTIFICATE = ByteString.EMPTY;

    public static final Long DEFAULT_UPDATE_TS = Long.valueOf(0L);

    private static final long serialVersionUID = 0L;

    /**
     * 返回码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    /**
     * user对应的证书
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString certificate;

    /**
     * user对应的证书timestamp
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long update_ts;

    public MilinkCertificateRsp(Integer ret, ByteString certificate, Long update_ts) {
        this(ret, certificate, update_ts, ByteString.EMPTY);
    }

    /**
     * The fields are stored exactly as given, with no null checks, so any of the three may be
     * null.
     */
    public MilinkCertificateRsp(Integer ret, ByteString certificate, Long update_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.certificate = certificate;
        this.update_ts = update_ts;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.certificate = this.certificate;
        builder.update_ts = this.update_ts;
        // Copying the unknown fields keeps them through newBuilder().build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MilinkCertificateRsp)) {
            return false;
        }
        MilinkCertificateRsp o = (MilinkCertificateRsp) other;
        // ret is compared null-safely, like the other fields.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.ret, o.ret)
                && Internal.equals(this.certificate, o.certificate)
                && Internal.equals(this.update_ts, o.update_ts);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null ret hashes as 0, like the other fields.
            result = unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.certificate != null ? this.certificate.hashCode() : 0);
            result = result * 37 + (this.update_ts != null ? this.update_ts.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike the optional fields, ret is appended with no null check, so an absent code prints
        // as "ret=null". Because ret always comes first, its leading ", " is the one the final
        // replace removes. For example, ret=0 with update_ts=7 prints "MilinkCertificateRsp{ret=0,
        // update_ts=7}".
        builder.append(", ret=");
        builder.append(this.ret);
        if (this.certificate != null) {
            builder.append(", certificate=");
            builder.append(this.certificate);
        }
        if (this.update_ts != null) {
            builder.append(", update_ts=");
            builder.append(this.update_ts);
        }
        return builder.replace(0, 2, "MilinkCertificateRsp{").append('}').toString();
    }

    public static final MilinkCertificateRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message of this layout.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        return null == ret ? DEFAULT_RET : ret;
    }

    public ByteString getCertificate() {
        // When certificate is absent, a new zero-length ByteString is returned on each call, not
        // DEFAULT_CERTIFICATE.
        return null == certificate ? ByteString.of(new byte[0]) : certificate;
    }

    public Long getUpdateTs() {
        return null == update_ts ? DEFAULT_UPDATE_TS : update_ts;
    }

    public boolean hasRet() {
        return null != ret;
    }

    public boolean hasCertificate() {
        return null != certificate;
    }

    public boolean hasUpdateTs() {
        return null != update_ts;
    }

    private static final class ProtoAdapter_MilinkCertificateRsp extends ProtoAdapter<MilinkCertificateRsp> {
        public ProtoAdapter_MilinkCertificateRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MilinkCertificateRsp.class);
        }

        @Override
        public int encodedSize(MilinkCertificateRsp value) {
            // This sum must match encode exactly. Null fields, ret included, contribute 0 bytes,
            // so an empty message sizes to just its unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) +
                    ProtoAdapter.BYTES.encodedSizeWithTag(2, value.certificate) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(3, value.update_ts) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MilinkCertificateRsp value) throws IOException {
            // A null ret writes nothing here, so the encoded bytes can lack tag 1 even though its
            // annotation marks it required.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.certificate);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.update_ts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MilinkCertificateRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // When tags repeat, the last value read for each one wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 2:
                        builder.setCertificate(ProtoAdapter.BYTES.decode(reader));
                        break;

                    case 3:
                        builder.setUpdateTs(ProtoAdapter.UINT64.decode(reader));
                        break;

                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw values of their wire type, so
                        // re-encoding reproduces them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MilinkCertificateRsp redact(MilinkCertificateRsp value) {
            Builder builder = value.newBuilder();
            // No field is altered: ret, the certificate bytes and update_ts all pass through, and
            // only the unknown bytes are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, so the decoder and callers may set them directly or
     * through the chaining setters before build().
     */
    public static final class Builder extends Message.Builder<MilinkCertificateRsp, Builder> {
        public ByteString certificate;
        public Integer ret;

        public Long update_ts;

        public Builder setRet(Integer val) {
            this.ret = val;
            return this;
        }

        public Builder setCertificate(ByteString val) {
            this.certificate = val;
            return this;
        }

        public Builder setUpdateTs(Long val) {
            this.update_ts = val;
            return this;
        }

        @Override
        public MilinkCertificateRsp build() {
            // Builds even if ret was never set, producing a message whose ret is null.
            return new MilinkCertificateRsp(this.ret, this.certificate, this.update_ts, super.buildUnknownFields());
        }
    }
}
