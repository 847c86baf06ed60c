/*
 * Defines a Wire Protocol Buffers message with two fields: an unsigned type (tag 1) and a raw byte
 * payload called text (tag 2). The Builder gathers values, build() makes the immutable message,
 * and the shared ADAPTER encodes and decodes it for toByteArray and parseFrom. Unknown tags
 * survive a decode and encode round trip as unknown-field bytes, and getters fall back to zero or
 * empty bytes when a field is absent.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NotifyText extends Message<NotifyText, NotifyText.Builder> {
    public static final ProtoAdapter<NotifyText> ADAPTER;
    public static final ByteString DEFAULT_TEXT = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString text;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer type;

    public static final class Builder extends com.squareup.wire.Message.Builder<NotifyText, Builder> {
        /**
         * A field left null is omitted from the encoding entirely.
         */
        public ByteString text;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setText(ByteString text) {
            this.text = text;
            return this;
        }

        @Override
        public NotifyText build() {
            // Unknown fields read during decode are passed into the message so that encode can
            // write them out again.
            return new NotifyText(this.type, this.text, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<NotifyText> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NotifyText.class);
        }

        @Override
        public int encodedSize(NotifyText value) {
            // This total must match exactly what encode writes, because it serves as the length
            // prefix when the message is nested. Null fields count as zero bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.text) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NotifyText value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.text);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NotifyText decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The same token must be handed back to endMessage so the reader resumes correctly
            // after this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears more than once, the later bytes replace the earlier
                        // ones.
                        builder.setText(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 or 2 is stored as an unknown field in its original
                        // wire encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NotifyText redact(NotifyText value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields; type and text come through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    public NotifyText(Integer type, ByteString text) {
        this(type, text, ByteString.EMPTY);
    }

    public NotifyText(Integer type, ByteString text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.text = text;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.text = this.text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotifyText)) {
            return false;
        }
        NotifyText o = (NotifyText) other;
        // Text is compared by content, and unknown fields must match too for two messages to be
        // equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.text, o.text)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means the hash has not been computed yet, so a true hash of 0 is
        // recalculated each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        if (this.text != null) {
            hashCode = this.text.hashCode();
        } else {
            hashCode = 0;
        }
        // The text hash is added without a further multiply, so the result is (unknownHash * 37 +
        // typeHash) * 37 + textHash.
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.text != null) {
            builder.append(", text=").append(this.text);
        }
        // The leading ", " of the first part becomes "NotifyText{", so type 2 alone prints
        // "NotifyText{type=2}".
        return builder.replace(0, 2, "NotifyText{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NotifyText parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public ByteString getText() {
        // Missing text reads as zero-length bytes; use hasText to tell it apart from text that was
        // set but empty.
        return this.text == null ? ByteString.of(new byte[0]) : this.text;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasText() {
        return this.text != null;
    }
}
