/*
 * Holds a single unsigned 32-bit return code as a Wire protobuf message, along with any unknown
 * fields met while parsing. Decoding reads bytes through the nested adapter into the Builder, and
 * build() creates the immutable message; newBuilder() goes the other way, so a message can be
 * copied and changed. The same adapter encodes the message back by writing retCode under tag 1 and
 * then the kept unknown bytes, so fields this class does not know survive a decode-encode round
 * trip. The getter hands back the default 0 when retCode is absent, and hasRetCode tells the two
 * cases apart.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PublishVideoC2sRsp extends Message<PublishVideoC2sRsp, PublishVideoC2sRsp.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Created once during static initialisation; every instance passes it to the superclass, and
     * parseFrom uses it for decoding.
     */
    public static final ProtoAdapter<PublishVideoC2sRsp> ADAPTER = new PublishVideoC2sRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public PublishVideoC2sRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * This constructor does not check retCode for null; equals and hashCode accept a null one.
     */
    public PublishVideoC2sRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PublishVideoC2sRsp)) {
            return false;
        }
        PublishVideoC2sRsp o = (PublishVideoC2sRsp) other;
        // retCode is compared null-safely, since build() permits a null one.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // The cached value lives in the inherited hashCode field, where 0 means not yet computed,
        // so a message whose hash works out to 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The unknown-field hash is multiplied by 37, then the retCode hash is added, or 0 when
        // retCode is null.
        int result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        // The two leading characters ", " are swapped for the class name and a brace, so retCode 7
        // prints as PublishVideoC2sRsp{retCode=7}.
        return builder.replace(0, 2, "PublishVideoC2sRsp{").append('}').toString();
    }

    public static final PublishVideoC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A missing retCode and an explicit 0 read the same here; hasRetCode tells them apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class PublishVideoC2sRspAdapter extends ProtoAdapter<PublishVideoC2sRsp> {
        public PublishVideoC2sRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PublishVideoC2sRsp.class);
        }

        @Override
        public int encodedSize(PublishVideoC2sRsp value) {
            // A null retCode adds 0 bytes; otherwise it costs one key byte plus its varint, so
            // retCode 300 takes 1 + 2 = 3 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PublishVideoC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PublishVideoC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, and endMessage must get
                // the token from beginMessage before the builder becomes a message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // If tag 1 appears more than once, each setRetCode overwrites the previous
                    // value, so the last one wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Unrecognised tags are read by their wire encoding and kept as unknown
                    // fields, which encode() writes back out as they came.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public PublishVideoC2sRsp redact(PublishVideoC2sRsp value) {
            Builder builder = value.newBuilder();
            // Redaction keeps retCode and drops only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PublishVideoC2sRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public PublishVideoC2sRsp build() {
            return new PublishVideoC2sRsp(this.retCode, super.buildUnknownFields());
        }
    }
}
