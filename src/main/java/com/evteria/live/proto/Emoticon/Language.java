/*
 * Defines an immutable protobuf message of three optional strings, region, name and text,
 * serialized through the Wire runtime. toByteArray and parseFrom both go through the nested
 * adapter. It writes tags 1 to 3 in order followed by any retained unknown bytes, and reads them
 * back into a Builder whose build freezes the values. Absent strings stay null in the fields; the
 * getters turn null into the empty string and the has methods tell the two apart. newBuilder
 * copies all fields and the unknown bytes, and is the way to derive a changed copy.
 */
package com.evteria.live.proto.Emoticon;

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
    /**
     * The single codec instance that every Language is constructed with and serialized through.
     */
    public static final ProtoAdapter<Language> ADAPTER = new LanguageAdapter();
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_REGION = "";
    public static final String DEFAULT_TEXT = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String region;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * Builds a message that retains no unknown fields.
     */
    public Language(String region, String name, String text) {
        this(region, name, text, ByteString.EMPTY);
    }

    public Language(String region, String name, String text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.region = region;
        this.name = name;
        this.text = text;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.region = this.region;
        builder.name = this.name;
        builder.text = this.text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Language)) {
            return false;
        }
        Language o = (Language) other;
        // Unknown bytes count toward equality, so two messages with equal strings but different
        // unrecognised data are not equal.
        if (unknownFields().equals(o.unknownFields())
                && Internal.equals(this.region, o.region)
                && Internal.equals(this.name, o.name)
                && Internal.equals(this.text, o.text)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a real hash of 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Region, name and text are folded in tag order with factor 37 and null as 0; with unknown
        // hash u, region "a" (hash 97) and the rest null the result is ((u*37+97)*37)*37.
        int hashCode = ((((
                unknownFields().hashCode() * 37)
                + (this.region != null ? this.region.hashCode() : 0)) * 37)
                + (this.name != null ? this.name.hashCode() : 0)) * 37
                + (this.text != null ? this.text.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.region != null) {
            builder.append(", region=").append(this.region);
        }
        if (this.name != null) {
            builder.append(", name=").append(this.name);
        }
        if (this.text != null) {
            builder.append(", text=").append(this.text);
        }
        // With region "EU" and text "hi", the buffer ", region=EU, text=hi" becomes
        // "Language{region=EU, text=hi}"; with nothing set it becomes "Language{}".
        return builder.replace(0, 2, "Language{").append('}').toString();
    }

    public byte[] toByteArray() {
        // A message with every field null encodes to just its unknown bytes, which may be none.
        return ADAPTER.encode(this);
    }

    public static final Language parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getRegion() {
        // An empty result can mean absent or explicitly empty; hasRegion separates the two.
        return this.region == null ? "" : this.region;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getText() {
        return this.text == null ? "" : this.text;
    }

    public boolean hasRegion() {
        return this.region != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasText() {
        return this.text != null;
    }

    private static final class LanguageAdapter extends ProtoAdapter<Language> {
        public LanguageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Language.class);
        }

        @Override
        public int encodedSize(Language value) {
            // Null strings add 0 bytes, and the total must match what encode writes field for
            // field.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, value.region) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name))
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Language value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.region);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
            // Retained unknown bytes are replayed after the known tags so they survive a round
            // trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Language decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRegion(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read by their wire encoding and stored as unknown
                        // bytes, not discarded.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Language redact(Language value) {
            // No string is marked redacted, so redaction only drops the unknown bytes and leaves
            // region, name and text intact.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Language, Builder> {
        /**
         * Public and mutable; build passes them to the constructor in tag order together with the
         * collected unknown fields.
         */
        public String name;
        public String region;
        public String text;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        @Override
        public Language build() {
            return new Language(this.region, this.name, this.text, super.buildUnknownFields());
        }
    }
}
