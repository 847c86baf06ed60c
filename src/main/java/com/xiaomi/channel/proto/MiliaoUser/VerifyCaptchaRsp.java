/*
 * Wraps one unsigned 32-bit result code as a Wire protobuf message. The nested adapter writes
 * field 1 followed by any unknown fields kept from decoding, and parseFrom decodes bytes through
 * that adapter into a Builder. An absent code is null on the object and omitted on the wire, and
 * getRetCode reads it as 0; hasRetCode tells the two cases apart. Objects are immutable, so edits
 * go through newBuilder and build.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VerifyCaptchaRsp extends Message<VerifyCaptchaRsp, VerifyCaptchaRsp.Builder> {
    public static final ProtoAdapter<VerifyCaptchaRsp> ADAPTER = new ProtoAdapter_VerifyCaptchaRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public VerifyCaptchaRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public VerifyCaptchaRsp(Integer retCode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
    }

    public static final VerifyCaptchaRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Falls back to 0 when the code is absent, so a missing code and an explicit 0 read the
        // same here.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The code and the unknown fields are carried over so an untouched builder rebuilds an
        // equal message.
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            // Two instances that both have no code compare as equal on retCode.
            return obj instanceof VerifyCaptchaRsp ? !unknownFields().equals(((VerifyCaptchaRsp) obj).unknownFields()) ? false : com.squareup.wire.internal.Internal.equals(this.retCode, ((VerifyCaptchaRsp) obj).retCode) : false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example: unknown fields hashing to 0 and retCode 7 give 0*37+7 = 7. A null retCode
        // counts as 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(this.retCode);
        // Replacing the leading ", " with the prefix gives e.g. VerifyCaptchaRsp{retCode=0}; a
        // null code prints as null.
        return sb.replace(0, 2, "VerifyCaptchaRsp{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<VerifyCaptchaRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public VerifyCaptchaRsp build() {
            // No required check is made, so a builder with no code gives a message whose retCode
            // is null.
            return new VerifyCaptchaRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_VerifyCaptchaRsp extends ProtoAdapter<VerifyCaptchaRsp> {
        public ProtoAdapter_VerifyCaptchaRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, VerifyCaptchaRsp.class);
        }

        @Override
        public int encodedSize(VerifyCaptchaRsp verifyCaptchaRsp) {
            // Example: code 300 needs a one-byte key and a two-byte varint, so 3 bytes plus the
            // size of the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, verifyCaptchaRsp.retCode) + verifyCaptchaRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, VerifyCaptchaRsp verifyCaptchaRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, verifyCaptchaRsp.retCode);
            protoWriter.writeBytes(verifyCaptchaRsp.unknownFields());
        }

        @Override
        public VerifyCaptchaRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is returned to endMessage after the loop to close this
            // message's bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // Any tag other than 1 is kept with its encoding so it can be re-encoded.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public VerifyCaptchaRsp redact(VerifyCaptchaRsp verifyCaptchaRsp) {
            Builder newBuilder = verifyCaptchaRsp.newBuilder();
            // The code is kept; only the unknown fields are dropped.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
