/*
 * Holds a reply with one optional unsigned 32-bit return code, together with its protobuf codec.
 * parseFrom feeds bytes into the adapter's decode loop, which fills a Builder and then calls
 * build. encode writes retCode on tag 1 and then replays the unknown fields kept from decoding.
 * getRetCode and hasRetCode read the same nullable field: the first puts 0 in place of null, and
 * the second reports whether the field was set.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ApplyManagerRsp extends Message<ApplyManagerRsp, ApplyManagerRsp.Builder> {
    public static final ProtoAdapter<ApplyManagerRsp> ADAPTER = new ProtoAdapter_ApplyManagerRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public ApplyManagerRsp(Integer num) {
        this(num, ByteString.EMPTY);
    }

    public ApplyManagerRsp(Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = num;
    }

    public static final ApplyManagerRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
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
        if (!(obj instanceof ApplyManagerRsp)) {
            return false;
        }
        ApplyManagerRsp applyManagerRsp = (ApplyManagerRsp) obj;
        return unknownFields().equals(applyManagerRsp.unknownFields()) && Internal.equals(this.retCode, applyManagerRsp.retCode);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With unknown-field hash u and retCode 7, the hash is u*37+7. A null retCode adds 0, so
        // it hashes like retCode 0, but equals still tells the two apart.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null retCode is left out. sb then stays empty, replace clamps to length 0, and the
        // text is ApplyManagerRsp{}.
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        StringBuilder replace = sb.replace(0, 2, "ApplyManagerRsp{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getRetCode() {
        // Returns 0 both when the field is absent and when it is an explicit 0; hasRetCode tells
        // the two apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<ApplyManagerRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public ApplyManagerRsp build() {
            return new ApplyManagerRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ApplyManagerRsp extends ProtoAdapter<ApplyManagerRsp> {
        public ProtoAdapter_ApplyManagerRsp() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, ApplyManagerRsp.class);
        }

        @Override
        public int encodedSize(ApplyManagerRsp applyManagerRsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, applyManagerRsp.retCode) + applyManagerRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyManagerRsp applyManagerRsp) throws IOException {
            // A null retCode writes nothing, so the message encodes to just its unknown fields.
            // retCode 0 still writes key 0x08 and the byte 0x00.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, applyManagerRsp.retCode);
            writer.writeBytes(applyManagerRsp.unknownFields());
        }

        @Override
        public ApplyManagerRsp redact(ApplyManagerRsp applyManagerRsp) {
            // newBuilder works on a copy, so the input message is unchanged; only the copy's
            // unknown fields are cleared.
            Builder newBuilder = applyManagerRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public ApplyManagerRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }
    }
}
