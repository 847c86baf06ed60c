/*
 * Models an immutable protobuf response that carries only an optional unsigned 32-bit result code
 * at tag 1, encoded and decoded with Wire. parseFrom passes bytes to ADAPTER, whose decode reads
 * tags into a Builder and builds the instance once the message ends, keeping unrecognized tags as
 * unknown fields. getRetCode reports 0 for an absent code, and hasRetCode tells absence apart from
 * an explicit value.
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

public final class UpdateZoneAvatarRsp extends Message<UpdateZoneAvatarRsp, UpdateZoneAvatarRsp.Builder> {
    public static final ProtoAdapter<UpdateZoneAvatarRsp> ADAPTER = new ProtoAdapter_UpdateZoneAvatarRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * Uses ByteString.EMPTY, so the message has no unknown fields.
     */
    public UpdateZoneAvatarRsp(Integer num) {
        this(num, ByteString.EMPTY);
    }

    public UpdateZoneAvatarRsp(Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = num;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateZoneAvatarRsp)) {
            return false;
        }
        UpdateZoneAvatarRsp updateZoneAvatarRsp = (UpdateZoneAvatarRsp) obj;
        // Two responses with the same code but different unknown bytes are unequal.
        if (!unknownFields().equals(updateZoneAvatarRsp.unknownFields()) || !Internal.equals(this.retCode, updateZoneAvatarRsp.retCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // retCode 7 with unknown-field hash u gives u*37+7; a null code adds 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        // With retCode null nothing is appended, so the result is "UpdateZoneAvatarRsp{}".
        return stringBuilder.replace(0, 2, "UpdateZoneAvatarRsp{").append('}').toString();
    }

    public static final UpdateZoneAvatarRsp parseFrom(byte[] bArr) throws IOException {
        // Throws IOException on malformed input; an empty array yields a message with a null
        // retCode, because nextTag returns -1 at once.
        return ADAPTER.decode(bArr);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE (0) when the field is absent.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateZoneAvatarRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        public UpdateZoneAvatarRsp build() {
            // Carries over any unknown fields added to the builder, so they appear in equals,
            // hashCode and encoding.
            return new UpdateZoneAvatarRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateZoneAvatarRsp extends ProtoAdapter<UpdateZoneAvatarRsp> {
        public ProtoAdapter_UpdateZoneAvatarRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateZoneAvatarRsp.class);
        }

        public int encodedSize(UpdateZoneAvatarRsp updateZoneAvatarRsp) {
            // retCode 1 costs two bytes, one for the tag key and one for the varint value; a null
            // code adds 0, leaving only the unknown-field size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, updateZoneAvatarRsp.retCode) + updateZoneAvatarRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateZoneAvatarRsp updateZoneAvatarRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateZoneAvatarRsp.retCode);
            writer.writeBytes(updateZoneAvatarRsp.unknownFields());
        }

        public UpdateZoneAvatarRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
        }

        public UpdateZoneAvatarRsp redact(UpdateZoneAvatarRsp updateZoneAvatarRsp) {
            // Drops unknown fields only; retCode is kept.
            Builder newBuilder = updateZoneAvatarRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
