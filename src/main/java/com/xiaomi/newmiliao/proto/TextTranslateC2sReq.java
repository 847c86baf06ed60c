/*
 * Defines an immutable protobuf request with three optional fields: a uint64 uuid in field 1, and
 * the strings text and to in fields 2 and 3, serialized by the Wire runtime. Callers build it
 * directly or through Builder and turn it into bytes with toByteArray, which passes the message to
 * the nested adapter; decode goes the other way through a Builder. No field is required, so every
 * member treats null as absent. A null field is skipped when sizing and encoding, compared and
 * hashed null-safely, and left out of toString. Unknown fields met while decoding are carried
 * along and re-encoded.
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

public final class TextTranslateC2sReq extends Message<TextTranslateC2sReq, TextTranslateC2sReq.Builder> {
    public static final ProtoAdapter<TextTranslateC2sReq> ADAPTER = new ProtoAdapter_TextTranslateC2sReq();
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_TO = "";
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    private static final class ProtoAdapter_TextTranslateC2sReq extends ProtoAdapter<TextTranslateC2sReq> {
        public ProtoAdapter_TextTranslateC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, TextTranslateC2sReq.class);
        }

        @Override
        public int encodedSize(TextTranslateC2sReq value) {
            // Each term is 0 for a null field; uuid 1 with text and to absent sizes to 2 bytes,
            // one tag byte and one varint byte, plus any unknown bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.to)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TextTranslateC2sReq value) throws IOException {
            // Fields go out in tag order 1, 2, 3 with unknown fields last, matching the size
            // computed above.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.to);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TextTranslateC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message and the loop; endMessage must receive the token that
                // beginMessage returned.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // If a tag repeats, the later value replaces the earlier one.
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setTo(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded by its wire encoding and kept as an unknown
                        // field, so it is written back on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public TextTranslateC2sReq redact(TextTranslateC2sReq value) {
            // Only unknown fields are stripped; uuid, text and to come back unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TextTranslateC2sReq, Builder> {
        public String text;
        public String to;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        @Override
        public TextTranslateC2sReq build() {
            // No field is checked, so an empty input decodes to a message with all three fields
            // null.
            return new TextTranslateC2sReq(this.uuid, this.text, this.to, super.buildUnknownFields());
        }
    }

    public TextTranslateC2sReq(Long uuid, String text, String to) {
        this(uuid, text, to, ByteString.EMPTY);
    }

    public TextTranslateC2sReq(Long uuid, String text, String to, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.text = text;
        this.to = to;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.text = this.text;
        builder.to = this.to;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextTranslateC2sReq)) {
            return false;
        }
        TextTranslateC2sReq o = (TextTranslateC2sReq) other;
        // Internal.equals treats two nulls as equal, so an absent field matches only another
        // absent field, not "" or 0.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid) || !Internal.equals(this.text, o.text) || !Internal.equals(this.to, o.to)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 is the not-computed marker, so a true hash of
        // 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields are folded in tag order with multiplier 37, and each null adds 0; text "a" alone
        // gives ((u * 37) * 37 + 97) * 37, where u is the unknown-field hash.
        result = ((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37)
                + (this.text != null ? this.text.hashCode() : 0)) * 37 + (this.to != null ? this.to.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.text != null) {
            builder.append(", text=");
            builder.append(this.text);
        }
        if (this.to != null) {
            builder.append(", to=");
            builder.append(this.to);
        }
        // With all fields null the builder is empty, so replace only inserts the prefix, giving
        // "TextTranslateC2sReq{}".
        return builder.replace(0, 2, "TextTranslateC2sReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
