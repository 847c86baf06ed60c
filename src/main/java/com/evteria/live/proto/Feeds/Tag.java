/*
 * Wraps a single name string (tag 1) as a protobuf message, with Builder to assemble it and
 * Adapter to size, encode, decode and redact it. Decoding reads tags until the message ends. It
 * sets the name and keeps any other tag as raw unknown bytes, which encode writes back after the
 * name. equals and hashCode cover both the name and those unknown bytes.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Tag extends Message<Tag, Tag.Builder> {
    public static final ProtoAdapter<Tag> ADAPTER = new Adapter();
    public static final String DEFAULT_NAME = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, but null is accepted on construction. equals and hashCode treat a null name
     * as a value of its own.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;

    public static final class Builder extends Message.Builder<Tag, Builder> {
        public String name;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Tag build() {
            return new Tag(this.name, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Tag> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Tag.class);
        }

        @Override
        public int encodedSize(Tag value) {
            // A null name adds no bytes, matching encode, which then writes only the unknown
            // fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Tag value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Tag decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The end of this message's bytes has been reached, so the nested read is closed
                // with the token from beginMessage and the message is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier name, so the last occurrence
                        // wins.
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept as raw values so that re-encoding reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public Tag redact(Tag value) {
            // Returns a copy with the same name and no unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Tag(String name) {
        this(name, ByteString.EMPTY);
    }

    public Tag(String name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Tag)) {
            return false;
        }
        Tag o = (Tag) other;
        if (unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.name, o.name)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 marks an uncached hash. The value is 37 times the unknown-field hash plus the name's
        // hash, with a null name counting 0.
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.name != null ? this.name.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // For name "a", the text ", name=a" has its first two characters replaced, giving
        // Tag{name=a}; a null name prints as name=null.
        return new StringBuilder().append(", name=").append(this.name).replace(0, 2, "Tag{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes with the same Adapter that parseFrom reads with.
        return ADAPTER.encode(this);
    }

    public static final Tag parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getName() {
        // An unset name reads as an empty string; hasName tells that apart from an explicitly
        // empty name.
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    public boolean hasName() {
        return this.name != null;
    }
}
