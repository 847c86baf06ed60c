/*
 * Holds one localized subtitle entry as an immutable protocol buffer message with three optional
 * strings: locale, subtitle and icon, under tags 1, 2 and 3. Instances come from the Builder or
 * the constructors. The nested adapter turns them into bytes and back, and toByteArray and
 * parseFrom are thin wrappers over that shared ADAPTER. Tags the decoder does not know are kept as
 * unknown fields and written back after the known ones, so a round trip keeps data this class has
 * no field for. Getters turn an absent field into an empty string, and the has methods tell an
 * absent field from an empty one.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MultiSubtitle extends Message<MultiSubtitle, MultiSubtitle.Builder> {
    /**
     * Single shared adapter. The constructor hands it to Message, so every instance encodes and
     * decodes through it.
     */
    public static final ProtoAdapter<MultiSubtitle> ADAPTER = new ProtoAdapter_MultiSubtitle();
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_LOCALE = "";
    public static final String DEFAULT_SUBTITLE = "";
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order; only the tag in the annotation decides where a
     * field goes on the wire. A null field means the value was never set, and the Wire adapters
     * leave it out of the encoding.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String locale;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String subtitle;

    /**
     * Mutable collector with public fields and chaining setters. None of the three fields is
     * required, so build always succeeds, even on an empty builder.
     */
    public static final class Builder extends Message.Builder<MultiSubtitle, Builder> {
        public String icon;
        public String locale;
        public String subtitle;

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Attaches the unknown fields collected by addUnknownField during decoding or copied in by
         * newBuilder.
         */
        public MultiSubtitle build() {
            return new MultiSubtitle(this.locale, this.subtitle, this.icon, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MultiSubtitle extends ProtoAdapter<MultiSubtitle> {
        public ProtoAdapter_MultiSubtitle() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiSubtitle.class);
        }

        /**
         * Null fields add zero bytes. Example: locale "en" alone costs one key byte (tag 1,
         * length-delimited), one length byte and two data bytes, 4 in total, plus the byte count
         * of any unknown fields.
         */
        public int encodedSize(MultiSubtitle value) {
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.locale) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.subtitle)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon) + value.unknownFields().size();
        }

        /**
         * Writes tags 1, 2 and 3 in order, then the raw unknown bytes unchanged, so the output
         * length equals encodedSize.
         */
        public void encode(ProtoWriter writer, MultiSubtitle value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.locale);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.subtitle);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            writer.writeBytes(value.unknownFields());
        }

        public MultiSubtitle decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the reader reaches the end of this message's bounds,
                // which ends the loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Fields may arrive in any order. A repeated tag overwrites the earlier value,
                // because each setter just assigns.
                switch (nextTag) {
                    case 1:
                        builder.setLocale(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setSubtitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire type and kept
                        // with that tag and encoding, so a later encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage. It needs the token that call returned.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with all three strings kept and only the unknown fields dropped.
         */
        public MultiSubtitle redact(MultiSubtitle value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiSubtitle(String locale, String subtitle, String icon) {
        this(locale, subtitle, icon, ByteString.EMPTY);
    }

    public MultiSubtitle(String locale, String subtitle, String icon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.locale = locale;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.locale = this.locale;
        builder.subtitle = this.subtitle;
        builder.icon = this.icon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiSubtitle)) {
            return false;
        }
        MultiSubtitle o = (MultiSubtitle) other;
        // Internal.equals treats two nulls as equal, so an absent field only matches another
        // absent field. Unknown fields must also match byte for byte.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.locale, o.locale) || !Internal.equals(this.subtitle, o.subtitle) || !Internal.equals(this.icon, o.icon)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Caches the hash in the hashCode field inherited from Message, with 0 meaning not yet
        // computed. A message whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds with multiplier 37. With unknown-field hash U and string hashes L, S and I, the
        // result is ((U*37+L)*37+S)*37+I, and a null string counts as 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.locale != null ? this.locale.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.subtitle != null ? this.subtitle.hashCode() : 0);
        result = (hashCode * 37) + (this.icon != null ? this.icon.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", ", and the final replace swaps the first two
        // characters for the class prefix.
        if (this.locale != null) {
            builder.append(", locale=").append(this.locale);
        }
        if (this.subtitle != null) {
            builder.append(", subtitle=").append(this.subtitle);
        }
        if (this.icon != null) {
            builder.append(", icon=").append(this.icon);
        }
        // When every field is null the buffer is empty, and replace still succeeds, giving
        // "MultiSubtitle{}". Unknown fields are never printed.
        return builder.replace(0, 2, "MultiSubtitle{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MultiSubtitle parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent locale and an empty one both read as "". Use hasLocale to tell them apart.
     */
    public String getLocale() {
        if (this.locale == null) {
            return "";
        }
        return this.locale;
    }

    public String getSubtitle() {
        if (this.subtitle == null) {
            return "";
        }
        return this.subtitle;
    }

    public String getIcon() {
        if (this.icon == null) {
            return "";
        }
        return this.icon;
    }

    public boolean hasLocale() {
        return this.locale != null;
    }

    public boolean hasSubtitle() {
        return this.subtitle != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }
}
