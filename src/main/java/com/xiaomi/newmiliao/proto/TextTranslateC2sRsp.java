/*
 * Defines an immutable protobuf response with an optional uint32 retCode in field 1 and an
 * optional string result in field 2, handled by the Wire runtime. parseFrom passes bytes to the
 * nested adapter, which loops over tags, fills a Builder and builds the message, keeping unknown
 * fields for re-encoding. Either field may be null. The has methods report presence, and the
 * getters substitute defaults so callers can read values without null checks.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TextTranslateC2sRsp extends Message<TextTranslateC2sRsp, TextTranslateC2sRsp.Builder> {
    public static final ProtoAdapter<TextTranslateC2sRsp> ADAPTER = new ProtoAdapter_TextTranslateC2sRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RESULT = "";
    private static final long serialVersionUID = 0;
    /**
     * Because UINT32 decodes into a Java Integer, a retCode above Integer.MAX_VALUE appears
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String result;

    private static final class ProtoAdapter_TextTranslateC2sRsp extends ProtoAdapter<TextTranslateC2sRsp> {
        public ProtoAdapter_TextTranslateC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, TextTranslateC2sRsp.class);
        }

        @Override
        public int encodedSize(TextTranslateC2sRsp value) {
            // Null fields add 0 bytes; a retCode set explicitly to 0 still costs 2 bytes, because
            // presence, not value, decides whether it is written.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.result)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TextTranslateC2sRsp value) throws IOException {
            // Fields are written in tag order, then the unknown bytes, which must stay consistent
            // with encodedSize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.result);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TextTranslateC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of the message and is the only exit; endMessage takes the
                // token from beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the last value decoded wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setResult(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with their own encoding and kept as unknown
                        // fields rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public TextTranslateC2sRsp redact(TextTranslateC2sRsp value) {
            // Only unknown fields are cleared; retCode and result stay as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TextTranslateC2sRsp, Builder> {
        public String result;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        @Override
        public TextTranslateC2sRsp build() {
            // Nothing is required, so an empty input yields a message with both fields null.
            return new TextTranslateC2sRsp(this.retCode, this.result, super.buildUnknownFields());
        }
    }

    public TextTranslateC2sRsp(Integer retCode, String result) {
        this(retCode, result, ByteString.EMPTY);
    }

    public TextTranslateC2sRsp(Integer retCode, String result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.result = this.result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextTranslateC2sRsp)) {
            return false;
        }
        TextTranslateC2sRsp o = (TextTranslateC2sRsp) other;
        // Internal.equals treats null as equal only to null, so a missing result differs from one
        // that was sent empty.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.result, o.result)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The local named result shadows the string field, which is why the field is read as
        // this.result below; the cache uses the inherited hashCode field, with 0 meaning not
        // computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37)
                + (this.result != null ? this.result.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are printed, and the replace below cuts the leading ", ", giving for
        // example "TextTranslateC2sRsp{retCode=0}".
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.result != null) {
            builder.append(", result=");
            builder.append(this.result);
        }
        return builder.replace(0, 2, "TextTranslateC2sRsp{").append('}').toString();
    }

    public static final TextTranslateC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public Integer getRetCode() {
        // An absent retCode reads as 0, the same as an explicit 0; check hasRetCode() to tell them
        // apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasResult() {
        return this.result != null;
    }

    public String getResult() {
        // An absent result reads as an empty string; hasResult() tells it apart from a result that
        // was sent empty.
        return this.result == null ? "" : this.result;
    }
}
