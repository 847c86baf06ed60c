/*
 * Holds a repeated list of Language entries and converts it to and from protobuf bytes through the
 * Wire library. Decoding goes through MultiLanguageAdapter, which appends each tag-1 record to a
 * Builder's list and then builds an immutable message. To change a message, copy it into a Builder
 * with newBuilder, edit the list and call build. Fields this class does not recognize are kept as
 * unknown bytes, so they survive a decode and re-encode.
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
import java.util.ArrayList;
import java.util.List;

public final class MultiLanguage extends Message<MultiLanguage, MultiLanguage.Builder> {
    /**
     * This is the one codec behind toByteArray, parseFrom and the Message base class, so every
     * encode and decode path goes through MultiLanguageAdapter.
     */
    public static final ProtoAdapter<MultiLanguage> ADAPTER = new MultiLanguageAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Each tag-1 record on the wire is one Language element, and elements keep the order in which
     * they arrived.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.Language#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Language> language;

    public MultiLanguage(List<Language> language) {
        this(language, ByteString.EMPTY);
    }

    public MultiLanguage(List<Language> language, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An immutable copy is stored, so later changes to the caller's list or to a Builder's
        // list cannot alter this message.
        this.language = Internal.immutableCopyOf("language", language);
    }

    @Override
    public Builder newBuilder() {
        MultiLanguage.Builder builder = new MultiLanguage.Builder();
        // The builder gets a mutable copy, so edits made through the builder leave this message
        // unchanged.
        builder.language = Internal.copyOf("language", language);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MultiLanguage)) return false;
        MultiLanguage o = (MultiLanguage) other;
        // Unknown fields take part in equality, so two messages with the same languages but
        // different preserved unknown bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && language.equals(o.language);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + language.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!language.isEmpty()) builder.append(", language=").append(language);
        // With one element the text starts as ", language=[x]", and replacing the first two
        // characters gives "MultiLanguage{language=[x]}". With an empty list the builder is empty,
        // so only the prefix is inserted, giving "MultiLanguage{}".
        return builder.replace(0, 2, "MultiLanguage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MultiLanguage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<Language> getLanguageList() {
        if (this.language == null) {
            return new ArrayList<Language>();
        }
        return this.language;
    }

    public boolean hasLanguageList() {
        return this.language != null;
    }

    public static final class Builder extends Message.Builder<MultiLanguage, Builder> {
        public List<Language> language;

        public Builder() {
            // The builder starts with an empty mutable list, so decode and addAllLanguage can
            // append to it directly.
            language = Internal.newMutableList();
        }

        /**
         * This appends to the current list. Null elements are rejected here before build.
         */
        public Builder addAllLanguage(List<Language> language) {
            Internal.checkElementsNotNull(language);
            this.language.addAll(language);
            return this;
        }

        @Override
        public MultiLanguage build() {
            // build makes an immutable copy of the list, so later edits through this builder do
            // not reach the message it returned.
            return new MultiLanguage(language, super.buildUnknownFields());
        }
    }

    private static final class MultiLanguageAdapter extends ProtoAdapter<MultiLanguage> {
        public MultiLanguageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiLanguage.class);
        }

        @Override
        public int encodedSize(MultiLanguage value) {
            // This must equal the number of bytes that encode writes: every tagged Language
            // element plus the raw unknown-field bytes.
            return Language.ADAPTER.asRepeated().encodedSizeWithTag(1, value.language)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultiLanguage value) throws IOException {
            Language.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.language);
            // Unknown fields are written raw after the known fields, which keeps unrecognized tags
            // through a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultiLanguage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message opened by beginMessage, which ends the
            // loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record decodes one Language and appends it, so two such records
                    // give a two-element list.
                    case 1: builder.language.add(Language.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // For a tag it does not recognize, the code reads the value with the raw
                        // adapter for its wire encoding and keeps it as an unknown field.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MultiLanguage redact(MultiLanguage value) {
            MultiLanguage.Builder builder = value.newBuilder();
            // Each element is redacted through Language's adapter, and then the unknown bytes are
            // dropped because their contents cannot be inspected.
            Internal.redactElements(builder.language, Language.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
