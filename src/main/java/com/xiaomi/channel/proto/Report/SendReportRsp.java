/*
 * Carries the single status code of a report reply as a protobuf message. parseFrom decodes bytes
 * through ADAPTER into a Builder and its build, and getRetCode and hasRetCode let callers tell an
 * absent code from an explicit one. As with the request, unrecognised tags are kept as raw unknown
 * fields and are written again after tag 1 on encode.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendReportRsp extends Message<SendReportRsp, SendReportRsp.Builder> {
    public static final ProtoAdapter<SendReportRsp> ADAPTER = new ProtoAdapter_SendReportRsp();
    /**
     * Returned by getRetCode when the reply had no tag 1.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Although labelled required, a reply without tag 1 still decodes and leaves retCode null;
     * getRetCode and hasRetCode cover that case.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public static final class Builder extends com.squareup.wire.Message.Builder<SendReportRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public SendReportRsp build() {
            return new SendReportRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendReportRsp extends ProtoAdapter<SendReportRsp> {
        public ProtoAdapter_SendReportRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, SendReportRsp.class);
        }

        @Override
        public int encodedSize(SendReportRsp sendReportRsp) {
            // A null retCode counts as 0 bytes, so an empty reply measures only its unknown bytes;
            // retCode 0 costs 2 bytes, one key byte and one varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, sendReportRsp.retCode) + sendReportRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, SendReportRsp sendReportRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, sendReportRsp.retCode);
            protoWriter.writeBytes(sendReportRsp.unknownFields());
        }

        @Override
        public SendReportRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // Reads until nextTag returns -1, sending tag 1 to setRetCode and every other tag into
            // the unknown fields; a later tag 1 overwrites an earlier one.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
        }

        @Override
        public SendReportRsp redact(SendReportRsp sendReportRsp) {
            // Drops only the unknown fields; retCode is kept.
            Builder newBuilder = sendReportRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public SendReportRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public SendReportRsp(Integer retCode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        // Copies retCode and the unknown bytes so the rebuilt message equals this one.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SendReportRsp)) {
            return false;
        }
        SendReportRsp sendReportRsp = (SendReportRsp) obj;
        // retCode may be null, because build never checks it, so it is compared null-safely.
        if (unknownFields().equals(sendReportRsp.unknownFields()) && Internal.equals(this.retCode, sendReportRsp.retCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null retCode hashes as 0; the result is cached, with zero meaning not yet computed.
        i = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        // Prints "null" for a missing code; the leading separator is replaced, giving e.g.
        // SendReportRsp{retCode=0}.
        return new StringBuilder().append(", retCode=").append(this.retCode).replace(0, 2, "SendReportRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array as one reply; malformed input raises IOException, and an empty
     * array yields a reply with a null retCode.
     */
    public static final SendReportRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE, 0, when the code is absent, so a result of 0 cannot tell
        // a missing code from an explicit 0; hasRetCode can.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
