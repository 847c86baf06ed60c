/*
 * Holds one protobuf message with an optional unsigned 32-bit language code (tag 1) and an
 * optional text (tag 2), and turns it into bytes and back through the shared ADAPTER. A Builder
 * collects the values and any unknown fields, build() freezes them into an immutable Language, and
 * newBuilder() copies a message back into a Builder for edits. The nested adapter sizes, writes
 * and reads the wire form, and it decodes into a Builder so that fields can arrive in any order.
 * Tags it does not know are kept as raw unknown fields and written back on encode.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Language extends Message<Language, Language.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<Language> ADAPTER = new LanguageAdapter();

    public static final Integer DEFAULT_LANGUAGE_CODE = 0;

    public static final String DEFAULT_TEXT = "";

    /**
     * Kept as a Java Integer holding the raw 32 bits, so a wire value above Integer.MAX_VALUE,
     * such as 4294967295, reads back as -1; null means the field was absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer language_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    public Language(Integer language_code, String text) {
        this(language_code, text, ByteString.EMPTY);
    }

    public Language(Integer language_code, String text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.language_code = language_code;
        this.text = text;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.language_code = language_code;
        builder.text = text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Language)) return false;
        Language o = (Language) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(language_code, o.language_code)
                && Internal.equals(text, o.text);
    }

    @Override
    public int hashCode() {
        // A cached 0 counts as not yet computed, so a message whose hash really is 0 recomputes it
        // on each call; the cache never goes stale because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (language_code != null ? language_code.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (language_code != null) builder.append(", language_code=").append(language_code);
        if (text != null) builder.append(", text=").append(text);
        // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for
        // the prefix: code 5 and text "en" give "Language{language_code=5, text=en}", and with
        // neither set the result is "Language{}".
        return builder.replace(0, 2, "Language{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Language parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an absent field, so only hasLanguageCode tells absence apart from an explicit
     * 0.
     */
    public Integer getLanguageCode() {
        if (language_code == null) {
            return DEFAULT_LANGUAGE_CODE;
        }
        return language_code;
    }

    public String getText() {
        if (text == null) {
            return DEFAULT_TEXT;
        }
        return text;
    }

    public boolean hasLanguageCode() {
        return language_code != null;
    }

    public boolean hasText() {
        return text != null;
    }

    public static final class Builder extends Message.Builder<Language, Builder> {
        public Integer language_code;

        public String text;

        public Builder() {
        }

        public Builder setLanguageCode(Integer language_code) {
            this.language_code = language_code;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        @Override
        public Language build() {
            return new Language(language_code, text, super.buildUnknownFields());
        }
    }

    private static final class LanguageAdapter extends ProtoAdapter<Language> {
        public LanguageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Language.class);
        }

        @Override
        public int encodedSize(Language value) {
            // Null fields add nothing; code 5 and text "en" cost 2 bytes for tag 1 (key and
            // one-byte varint) and 4 for tag 2 (key, length, two bytes), so 6 plus the raw length
            // of the kept unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.language_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Language value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.language_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            // Unknown fields go after the known tags, so a decode-then-encode round trip keeps
            // data this class does not model.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Language decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds opened by beginMessage; a repeated tag 1
            // or 2 overwrites the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setLanguageCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setText(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // with that type, so encode can write it back as it came.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Language redact(Language value) {
            // Keeps both known fields and drops only the unknown ones.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
