/*
 * Wraps an optional nested UserNobleInfo as a Wire protobuf message and hands the nested part to
 * UserNobleInfo.ADAPTER. Encoding writes field 1 as a length-delimited submessage and then any
 * unknown fields. Decoding reads field 1 through the same nested adapter into a Builder. A null
 * field is absent on the wire, and getNobleInfo then returns an empty UserNobleInfo. Redaction
 * also reaches into the nested message, on top of dropping this message's own unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZhiboExt extends Message<ZhiboExt, ZhiboExt.Builder> {
    public static final ProtoAdapter<ZhiboExt> ADAPTER = new ProtoAdapter_ZhiboExt();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoUser.UserNobleInfo#ADAPTER")
    public final UserNobleInfo noble_info;

    public ZhiboExt(UserNobleInfo userNobleInfo) {
        this(userNobleInfo, ByteString.EMPTY);
    }

    public ZhiboExt(UserNobleInfo userNobleInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.noble_info = userNobleInfo;
    }

    public static final ZhiboExt parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public UserNobleInfo getNobleInfo() {
        // When the field is absent, this builds a fresh empty UserNobleInfo on each call, whose
        // level reads as 0 through its getter.
        return this.noble_info == null ? new UserNobleInfo.Builder().build() : this.noble_info;
    }

    public boolean hasNobleInfo() {
        return this.noble_info != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.noble_info = this.noble_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ZhiboExt)) {
            return false;
        }
        ZhiboExt zhiboExt = (ZhiboExt) obj;
        // Internal.equals lets two absent noble_info values match and otherwise uses
        // UserNobleInfo.equals.
        if (unknownFields().equals(zhiboExt.unknownFields()) && Internal.equals(this.noble_info, zhiboExt.noble_info)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Depends on UserNobleInfo.hashCode. Example: unknown fields hashing to 0 and a nested
        // hash of 42 give 0*37+42 = 42.
        int hashCode = (unknownFields().hashCode() * 37) + (this.noble_info != null ? this.noble_info.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.noble_info != null) {
            sb.append(", noble_info=");
            sb.append(this.noble_info);
        }
        // With no noble_info the builder is empty, and replace clamps its end to the length, which
        // yields ZhiboExt{}.
        return sb.replace(0, 2, "ZhiboExt{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ZhiboExt, Builder> {
        public UserNobleInfo noble_info;

        public Builder setNobleInfo(UserNobleInfo userNobleInfo) {
            this.noble_info = userNobleInfo;
            return this;
        }

        @Override
        public ZhiboExt build() {
            return new ZhiboExt(this.noble_info, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ZhiboExt extends ProtoAdapter<ZhiboExt> {
        public ProtoAdapter_ZhiboExt() {
            super(FieldEncoding.LENGTH_DELIMITED, ZhiboExt.class);
        }

        @Override
        public int encodedSize(ZhiboExt zhiboExt) {
            // Example: a nested level 5 is a 2-byte body, plus one length byte and one key byte,
            // so 4 bytes in all; a null field counts as 0.
            return UserNobleInfo.ADAPTER.encodedSizeWithTag(1, zhiboExt.noble_info) + zhiboExt.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ZhiboExt zhiboExt) throws IOException {
            UserNobleInfo.ADAPTER.encodeWithTag(protoWriter, 1, zhiboExt.noble_info);
            protoWriter.writeBytes(zhiboExt.unknownFields());
        }

        @Override
        public ZhiboExt decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // The nested adapter reads only this field's length-delimited bytes as a
                    // UserNobleInfo.
                    builder.setNobleInfo(UserNobleInfo.ADAPTER.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public ZhiboExt redact(ZhiboExt zhiboExt) {
            Builder newBuilder = zhiboExt.newBuilder();
            // The nested redact is skipped when the field is absent; when it is present, the
            // nested message loses its unknown fields too.
            if (newBuilder.noble_info != null) {
                newBuilder.noble_info = UserNobleInfo.ADAPTER.redact(newBuilder.noble_info);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
