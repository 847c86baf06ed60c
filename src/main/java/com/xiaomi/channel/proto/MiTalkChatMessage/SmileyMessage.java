/*
 * Carries a single optional string id as a Wire protobuf message under tag 1. The Builder collects
 * the id, and the adapter encodes it followed by any unknown fields. Decoding loops over tags
 * until the reader reports the end. Unrecognised tags survive decode, newBuilder and encode as raw
 * bytes, and getId and hasId give null-safe access.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SmileyMessage extends Message<SmileyMessage, SmileyMessage.Builder> {
    /**
     * Shared adapter behind toByteArray, parseFrom and the Message base.
     */
    public static final ProtoAdapter<SmileyMessage> ADAPTER = new ProtoAdapter_SmileyMessage();
    public static final String DEFAULT_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    public static final class Builder extends Message.Builder<SmileyMessage, Builder> {
        public String id;

        public SmileyMessage build() {
            // The id may still be null here; the unknown bytes collected on this builder are
            // attached.
            return new SmileyMessage(this.id, super.buildUnknownFields());
        }

        public Builder setId(String value) {
            this.id = value;
            return this;
        }
    }

    private static final class ProtoAdapter_SmileyMessage extends ProtoAdapter<SmileyMessage> {
        public ProtoAdapter_SmileyMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, SmileyMessage.class);
        }

        public int encodedSize(SmileyMessage value) {
            // A null id costs nothing; id "ab" costs 1 key byte, 1 length byte and 2 bytes, so 4,
            // plus the raw unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SmileyMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            writer.writeBytes(value.unknownFields());
        }

        public SmileyMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // Tag -1 is the only normal exit, and endMessage closes the beginMessage
                    // bracket before the message is built.
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is kept as raw bytes for its wire type, while a
                    // repeated tag 1 overwrites the id, so the last one wins.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public SmileyMessage redact(SmileyMessage value) {
            Builder builder = value.newBuilder();
            // Clears only the unknown bytes; the id is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SmileyMessage(String id) {
        this(id, ByteString.EMPTY);
    }

    public SmileyMessage(String id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SmileyMessage)) {
            return false;
        }
        SmileyMessage o = (SmileyMessage) other;
        // Unknown bytes take part in equality, and two null ids count as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id)) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computed once and cached, with 0 meaning not yet computed: the value is
        // unknownFields().hashCode() * 37 plus the id's hash, or plus 0 for a null id.
        result = unknownFields().hashCode() * 37;
        int hashCode = (this.id != null ? this.id.hashCode() : 0) + result;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        // With id "x" this yields SmileyMessage{id=x}; with no id the buffer is empty and the
        // result is SmileyMessage{}.
        return builder.replace(0, 2, "SmileyMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SmileyMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getId() {
        // Never returns null; hasId tells an unset id from one set to "".
        return this.id == null ? "" : this.id;
    }

    public boolean hasId() {
        return this.id != null;
    }
}
