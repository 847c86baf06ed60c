/*
 * Holds a single Integer retCode, sent as uint32 under tag 1, and converts it to and from bytes
 * with Wire. parseFrom hands bytes to the shared ADAPTER, which fills a Builder tag by tag and
 * builds the message. getRetCode gives 0 for an absent code, while hasRetCode reports whether one
 * was present. Unknown tags met while decoding are kept and written back after tag 1 on encode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RemoveFeedFromZoneRsp
        extends Message<RemoveFeedFromZoneRsp, RemoveFeedFromZoneRsp.Builder> {
    public static final ProtoAdapter<RemoveFeedFromZoneRsp> ADAPTER =
            new ProtoAdapter_RemoveFeedFromZoneRsp();
    public static final Integer DEFAULT_RETCODE = 0;

    public RemoveFeedFromZoneRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * Stores retCode as given, null included, and the base class keeps the unknown bytes.
     */
    public RemoveFeedFromZoneRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Unknown fields carry over so a rebuilt response re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RemoveFeedFromZoneRsp)) {
            return false;
        }
        RemoveFeedFromZoneRsp removeFeedFromZoneRsp = (RemoveFeedFromZoneRsp) obj;
        if (unknownFields().equals(removeFeedFromZoneRsp
                .unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, removeFeedFromZoneRsp.retCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed. With retCode 7 the stored value is
        // unknownFields().hashCode()*37 + 7, and a null code adds 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is printed even when absent, so a missing code shows as
        // RemoveFeedFromZoneRsp{retCode=null}.
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        return stringBuilder.replace(0, 2, "RemoveFeedFromZoneRsp{").append('}').toString();
    }

    public static final RemoveFeedFromZoneRsp parseFrom(byte[] bytes) throws IOException {
        // Bytes without tag 1 still decode and leave retCode null, because build() checks no
        // fields.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE (0) when the field was absent; only hasRetCode tells that
        // case apart from a sent 0.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_RemoveFeedFromZoneRsp
            extends ProtoAdapter<RemoveFeedFromZoneRsp> {
        public ProtoAdapter_RemoveFeedFromZoneRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, RemoveFeedFromZoneRsp.class);
        }

        @Override
        public int encodedSize(RemoveFeedFromZoneRsp removeFeedFromZoneRsp) {
            // A null retCode adds no bytes. A code of 0 costs 2 bytes (key and one varint byte),
            // and 200 costs 3, because any value from 128 up needs a second varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, removeFeedFromZoneRsp.retCode) +
                    removeFeedFromZoneRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RemoveFeedFromZoneRsp removeFeedFromZoneRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, removeFeedFromZoneRsp.retCode);
            writer.writeBytes(removeFeedFromZoneRsp.unknownFields());
        }

        @Override
        public RemoveFeedFromZoneRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Any tag other than 1 is read with its wire type's raw adapter and kept as an
                    // unknown field.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public RemoveFeedFromZoneRsp redact(RemoveFeedFromZoneRsp removeFeedFromZoneRsp) {
            // Redaction strips only the unknown fields; retCode is kept.
            Builder newBuilder = removeFeedFromZoneRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message
            .Builder<RemoveFeedFromZoneRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public RemoveFeedFromZoneRsp build() {
            // No field is checked here, so a null retCode passes straight into the message.
            return new RemoveFeedFromZoneRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final long serialVersionUID = 0;
    /**
     * The adapter writes this as uint32 under tag 1. It may be null, so read it through getRetCode
     * or hasRetCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
}
