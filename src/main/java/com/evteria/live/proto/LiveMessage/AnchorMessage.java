/*
 * Represents a Wire protobuf message with one optional string under tag 1. The adapter writes the
 * string and then any retained unknown bytes. It decodes by filling a Builder and keeps
 * unrecognised tags as unknown fields. A null content marks the field as absent: hasContent
 * reports this, and getContent turns it into an empty string. Instances are immutable, so changes
 * go through newBuilder and build, and the hash is cached after its first computation.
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

public final class AnchorMessage extends Message<AnchorMessage, AnchorMessage.Builder> {
    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<AnchorMessage> ADAPTER = new MessageAdapter();
    /**
     * Stays null when tag 1 never appears on the wire, and null differs from an empty string for
     * hasContent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    public AnchorMessage(String content) {
        this(content, ByteString.EMPTY);
    }

    public AnchorMessage(String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AnchorMessage)) {
            return false;
        }
        AnchorMessage o = (AnchorMessage) other;
        // Internal.equals treats two null contents as equal, so two messages that both lack
        // content still compare equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.content, o.content);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed,
        // so a hash that works out to zero is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The hash is the unknown-field hash times 37 plus the content hash, and a null content
        // adds 0.
        int i2 = unknownFields().hashCode() * 37;
        String str = this.content;
        i = i2 + (str != null ? str.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each present field is written with a leading ", " for replace to overwrite. For content
        // "hi" the buffer holds ", content=hi", which becomes AnchorMessage{content=hi}. A null
        // content gives AnchorMessage{}.
        if (this.content != null) {
            sb.append(", content=");
            sb.append(this.content);
        }
        return sb.replace(0, 2, "AnchorMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AnchorMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    private static final class MessageAdapter extends ProtoAdapter<AnchorMessage> {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AnchorMessage.class);
        }

        @Override
        public int encodedSize(AnchorMessage value) {
            // A null content adds no bytes, which matches encode writing nothing for tag 1.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AnchorMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            // Unknown fields are always written after tag 1, so their original position relative
            // to it is not kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AnchorMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    ProtoAdapter<?> adapter = fieldEncoding.rawProtoAdapter();
                    builder.addUnknownField(tag, fieldEncoding, adapter.decode(reader));
                } else {
                    // If tag 1 appears more than once, each read overwrites the last, so the final
                    // value wins.
                    builder.setContent(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public AnchorMessage redact(AnchorMessage value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; content is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AnchorMessage, Builder> {
        public String content;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public AnchorMessage build() {
            // Passes content through as is, so a builder that never set it produces a message
            // without content.
            return new AnchorMessage(this.content, super.buildUnknownFields());
        }
    }
}
