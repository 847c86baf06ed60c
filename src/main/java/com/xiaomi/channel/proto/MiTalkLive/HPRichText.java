/*
 * Holds an immutable protobuf message with an optional text (tag 1) and scheme_uri (tag 2), read
 * and written through the nested ADAPTER. Decoding fills a Builder tag by tag and then calls
 * build. Encoding writes the known fields in tag order and then replays any unrecognized bytes, so
 * fields this class does not know survive a decode-then-encode round trip. newBuilder goes the
 * other way, seeding a Builder from an instance for edits.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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
    /**
     * Declared before text but carried on tag 2; the constructors and the wire order follow tag
     * numbers, not declaration order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scheme_uri;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    public static final class Builder extends Message.Builder<HPRichText, Builder> {
        public String scheme_uri;
        public String text;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSchemeUri(String schemeUri) {
            this.scheme_uri = schemeUri;
            return this;
        }

        @Override
        public HPRichText build() {
            return new HPRichText(this.text, this.scheme_uri, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HPRichText extends ProtoAdapter<HPRichText> {
        public ProtoAdapter_HPRichText() {
            super(FieldEncoding.LENGTH_DELIMITED, HPRichText.class);
        }

        @Override
        public int encodedSize(HPRichText value) {
            // A null field adds no bytes, so a message with neither field set sizes to just its
            // unknown-field length; this sum must match what encode writes.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.text) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scheme_uri)) + value.unknownFields().size();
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
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value: text "a" followed by text
                        // "b" decodes to text "b".
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setSchemeUri(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw using their wire encoding and stored
                        // rather than skipped, so encode can write them back after the known
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HPRichText redact(HPRichText value) {
            // Both fields are kept; only the unknown fields are dropped.
            HPRichText.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPRichText(String text, String schemeUri) {
        this(text, schemeUri, ByteString.EMPTY);
    }

    public HPRichText(String text, String schemeUri, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.text = text;
        this.scheme_uri = schemeUri;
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
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HPRichText)) {
            return false;
        }
        HPRichText o = (HPRichText) other;
        return (unknownFields().equals(o.unknownFields()) && Internal.equals(this.text, o.text)) && Internal.equals(this.scheme_uri, o.scheme_uri);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cached field inherited from Message; 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode();
        int hashCode = this.text != null ? this.text.hashCode() : 0;
        // Combines as (unknown * 37 + text) * 37 + scheme_uri, with 0 for null fields; with an
        // unknown-field hash of 1, a text hash of 2 and scheme_uri null this gives (37 + 2) * 37 =
        // 1443.
        hashCode = (((result2 * 37) + hashCode) * 37) + (this.scheme_uri != null ? this.scheme_uri.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.text != null) {
            builder.append(", text=");
            builder.append(this.text);
        }
        if (this.scheme_uri != null) {
            builder.append(", scheme_uri=");
            builder.append(this.scheme_uri);
        }
        // Each appended field starts with ", ", and replace swaps the first two characters for
        // "HPRichText{"; with both fields null the builder is empty, replace clamps its end to the
        // length, and the result is "HPRichText{}".
        return builder.replace(0, 2, "HPRichText{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPRichText parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getText() {
        // hasText is the way to tell an unset text from a present one, since both can read the
        // same here.
        if (this.text == null) {
            return "";
        }
        return this.text;
    }

    public String getSchemeUri() {
        if (this.scheme_uri == null) {
            return "";
        }
        return this.scheme_uri;
    }

    public boolean hasText() {
        return this.text != null;
    }

    public boolean hasSchemeUri() {
        return this.scheme_uri != null;
    }
}
