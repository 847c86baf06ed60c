/*
 * Represents a piece of text as three optional protobuf fields and converts it to and from bytes:
 * a numeric type (tag 1, uint32), a content string (tag 2) and an is_inner flag (tag 3). The
 * Builder setters collect fields for build(), and Adapter.decode drives the same setters as it
 * reads each tag, keeping unrecognized tags as unknown fields. Encoding writes the fields in tag
 * order 1, 2, 3 whatever their declaration order, then the unknown bytes. Getters return DEFAULT_*
 * constants or an empty string for absent fields, and has* methods tell absent from default.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Text extends Message<Text, Text.Builder> {
    public static final ProtoAdapter<Text> ADAPTER = new Adapter();
    public static final String DEFAULT_CONTENT = "";
    public static final Boolean DEFAULT_IS_INNER = Boolean.valueOf(false);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_inner;
    /**
     * Declared uint32 but held in a signed Integer, so wire values above Integer.MAX_VALUE read
     * back as negative numbers; for example, 4294967295 reads as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public static final class Builder extends Message.Builder<Text, Builder> {
        public String content;
        public Boolean is_inner;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setIsInner(Boolean is_inner) {
            this.is_inner = is_inner;
            return this;
        }

        @Override
        public Text build() {
            // Arguments go in tag order (type, content, is_inner), and the builder's unknown
            // fields are carried over.
            return new Text(this.type, this.content, this.is_inner, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Text> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Text.class);
        }

        @Override
        public int encodedSize(Text value) {
            // Each non-null field adds its tag plus its value size and a null field adds nothing,
            // so this total matches what encode writes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_inner)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Text value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_inner);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Text decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message's bytes; endMessage needs the token from
                // beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    // A repeated known tag overwrites the earlier value through its setter, so the
                    // last occurrence wins.
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIsInner(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with their own wire encoding and stored raw,
                        // so encode can write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public Text redact(Text value) {
            // Keeps type, content and is_inner unchanged and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Text(Integer type, String content, Boolean is_inner) {
        this(type, content, is_inner, ByteString.EMPTY);
    }

    public Text(Integer type, String content, Boolean is_inner, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.is_inner = is_inner;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.content = this.content;
        builder.is_inner = this.is_inner;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Text)) {
            return false;
        }
        Text o = (Text) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.content, o.content) && Internal.equals(this.is_inner, o.is_inner)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 doubles as the not-computed marker, so a real hash of 0 is recomputed on every call.
        if (result == 0) {
            int contentHash;
            // Folds the values in the order unknown, type, content, is_inner, multiplying by 37
            // between steps: ((u*37+t)*37+c)*37+i, with nulls counting 0. Reordering the steps
            // changes hash values but not equality.
            int hashCode = ((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
            if (this.content != null) {
                contentHash = this.content.hashCode();
            } else {
                contentHash = 0;
            }
            int withContent = (hashCode + contentHash) * 37;
            result = withContent + (this.is_inner != null ? this.is_inner.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only set fields are listed, and the leading ", " of the first is replaced by the prefix.
        // Type 2 alone prints Text{type=2}. With nothing set, replace clamps to the empty buffer
        // and gives Text{}.
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        if (this.is_inner != null) {
            builder.append(", is_inner=").append(this.is_inner);
        }
        return builder.replace(0, 2, "Text{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Text parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        // An absent type reads as 0 and an absent is_inner as false; hasType and hasIsInner tell
        // those apart from explicit values.
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public String getContent() {
        // An absent content reads as an empty string; hasContent tells it apart from explicitly
        // empty content.
        if (this.content == null) {
            return "";
        }
        return this.content;
    }

    public Boolean getIsInner() {
        if (this.is_inner == null) {
            return DEFAULT_IS_INNER;
        }
        return this.is_inner;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasIsInner() {
        return this.is_inner != null;
    }
}
