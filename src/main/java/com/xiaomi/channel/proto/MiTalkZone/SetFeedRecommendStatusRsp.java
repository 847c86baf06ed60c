/*
 * Holds one Integer retCode, sent as uint32 under tag 1, and converts it to and from bytes with
 * Wire. parseFrom runs ADAPTER.decode, which fills a Builder tag by tag and builds the message.
 * getRetCode substitutes 0 for an absent code, while hasRetCode reports whether one was present.
 * Unknown tags are kept and written back after tag 1.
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

public final class SetFeedRecommendStatusRsp
        extends Message<SetFeedRecommendStatusRsp, SetFeedRecommendStatusRsp.Builder> {
    public static final ProtoAdapter<SetFeedRecommendStatusRsp> ADAPTER =
            new ProtoAdapter_SetFeedRecommendStatusRsp();
    public static final Integer DEFAULT_RETCODE = 0;

    public SetFeedRecommendStatusRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * Keeps retCode as given, null included.
     */
    public SetFeedRecommendStatusRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Unknown fields carry over so a rebuilt message re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SetFeedRecommendStatusRsp)) {
            return false;
        }
        SetFeedRecommendStatusRsp setFeedRecommendStatusRsp = (SetFeedRecommendStatusRsp) obj;
        // Internal.equals lets two null retCodes match, so the result depends on the unknown bytes
        // as well.
        if (unknownFields().equals(setFeedRecommendStatusRsp
                .unknownFields()) && Internal.equals(this.retCode, setFeedRecommendStatusRsp
                .retCode)) {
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
        // A null retCode adds 0, so it hashes like a retCode of 0 with the same unknown bytes,
        // although equals tells the two apart.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this
                .retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode appears only when set. With nothing appended, replace(0, 2, ...) still works,
        // because StringBuilder.replace limits the end to the length; the result is
        // SetFeedRecommendStatusRsp{}.
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        return stringBuilder.replace(0, 2, "SetFeedRecommendStatusRsp{").append('}').toString();
    }

    public static final SetFeedRecommendStatusRsp parseFrom(byte[] bytes) throws IOException {
        // Bytes without tag 1 decode into a message whose retCode is null.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE (0) for an absent code; use hasRetCode to tell that from a sent
        // 0.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_SetFeedRecommendStatusRsp extends ProtoAdapter<SetFeedRecommendStatusRsp> {
        public ProtoAdapter_SetFeedRecommendStatusRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedRecommendStatusRsp.class);
        }

        @Override
        public int encodedSize(SetFeedRecommendStatusRsp setFeedRecommendStatusRsp) {
            // A null retCode adds nothing, while a code of 0 costs 2 bytes: the key and one varint
            // byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, setFeedRecommendStatusRsp.retCode) + setFeedRecommendStatusRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetFeedRecommendStatusRsp setFeedRecommendStatusRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, setFeedRecommendStatusRsp.retCode);
            writer.writeBytes(setFeedRecommendStatusRsp.unknownFields());
        }

        @Override
        public SetFeedRecommendStatusRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 ends the message, and the beginMessage token has to be closed before
                // building.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Tags other than 1 are decoded raw by wire type and kept as unknown fields.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding,
                            fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public SetFeedRecommendStatusRsp redact(SetFeedRecommendStatusRsp setFeedRecommendStatusRsp) {
            Builder newBuilder = setFeedRecommendStatusRsp.newBuilder();
            newBuilder.clearUnknownFields();
            // Redaction strips only the unknown fields and keeps retCode.
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetFeedRecommendStatusRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public SetFeedRecommendStatusRsp build() {
            // No field is checked, so the message may hold a null retCode.
            return new SetFeedRecommendStatusRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final long serialVersionUID = 0;
    /**
     * Optional uint32 under tag 1; read it through getRetCode or hasRetCode to handle null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
}
