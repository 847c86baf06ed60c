/*
 * Pairs a display text with an optional scheme URI and converts them to and from protobuf bytes
 * using Wire. The nested adapter encodes the text as field 1, the URI as field 2, then any unknown
 * fields kept from decoding. It decodes by reading tags into a Builder until the message ends.
 * Both strings may be null: getters return "" for null, while the has methods report presence, and
 * equals and hashCode compare the raw nullable values. Fields are final, so hashCode is computed
 * once and cached.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HPRichText extends Message<HPRichText, HPRichText.Builder> {
    public static final ProtoAdapter<HPRichText> ADAPTER = new ProtoAdapter_HPRichText();
    public static final String DEFAULT_SCHEME_URI = "";
    public static final String DEFAULT_TEXT = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scheme_uri;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    public static final class Builder extends Message.Builder<HPRichText, Builder> {
        public String scheme_uri;
        public String text;

        @Override // com.squareup.wire.Message.Builder
        public HPRichText build() {
            // Arguments go in the order text then scheme_uri, which matches the constructor rather
            // than the order the builder declares its fields.
            return new HPRichText(this.text, this.scheme_uri, super.buildUnknownFields());
        }

        public Builder setSchemeUri(String scheme_uri) {
            this.scheme_uri = scheme_uri;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }

    private static final class ProtoAdapter_HPRichText extends ProtoAdapter<HPRichText> {
        public ProtoAdapter_HPRichText() {
            super(FieldEncoding.LENGTH_DELIMITED, HPRichText.class);
        }

        @Override
        public int encodedSize(HPRichText value) {
            // The sum must equal what encode writes, including the unknown-field bytes appended at
            // the end.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scheme_uri) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPRichText value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.scheme_uri);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPRichText decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Reaching tag -1 ends this message. The token from beginMessage must be
                    // passed back before the builder's result is returned.
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding so they survive a
                        // later encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setSchemeUri(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    // A repeated tag overwrites the earlier value, so the last one read wins.
                    builder.setText(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public HPRichText redact(HPRichText value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; text and scheme_uri are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPRichText(String text, String scheme_uri) {
        this(text, scheme_uri, ByteString.EMPTY);
    }

    public HPRichText(String text, String scheme_uri, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.text = text;
        this.scheme_uri = scheme_uri;
    }

    public static final HPRichText parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HPRichText)) {
            return false;
        }
        HPRichText other = (HPRichText) obj;
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.text, other.text) || !Internal.equals(this.scheme_uri, other.scheme_uri)) {
            return false;
        }
        return true;
    }

    public String getSchemeUri() {
        String schemeUri = this.scheme_uri;
        // Null maps to "", so use hasSchemeUri to tell an absent URI from an empty one. The same
        // holds for getText.
        return schemeUri == null ? "" : schemeUri;
    }

    public String getText() {
        String text = this.text;
        return text == null ? "" : text;
    }

    public boolean hasSchemeUri() {
        return this.scheme_uri != null;
    }

    public boolean hasText() {
        return this.text != null;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        // Zero means not yet computed, so a hash that really equals 0 is recomputed on each call.
        if (cached != 0) {
            return cached;
        }
        int unknownHash = unknownFields().hashCode();
        String text = this.text;
        // For example, with an unknown-field hash of 1, text "a" (hash 97) and no scheme_uri, the
        // result is (37+97)*37+0 = 4958.
        int result = (((unknownHash * 37) + (text != null ? text.hashCode() : 0)) * 37) + (this.scheme_uri != null ? this.scheme_uri.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.text = this.text;
        builder.scheme_uri = this.scheme_uri;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field appears only when it is non-null, so when both are null the builder stays
        // empty.
        if (this.text != null) {
            sb.append(", text=");
            sb.append(this.text);
        }
        if (this.scheme_uri != null) {
            sb.append(", scheme_uri=");
            sb.append(this.scheme_uri);
        }
        // Swap the leading ", " for the type name.
        StringBuilder replace = sb.replace(0, 2, "HPRichText{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
