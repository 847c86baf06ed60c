/*
 * Carries one optional text string as protobuf field 1 and serialises it through the Wire runtime.
 * The static ADAPTER does all byte work: toByteArray and parseFrom delegate to it. Its decode
 * fills a Builder, and build turns that into the immutable message, while newBuilder copies a
 * message back into a Builder for edits. Field numbers other than 1 are kept as raw unknown fields
 * and written back after the text, so a parse-then-encode round trip keeps them.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SysCommonMsg extends Message<SysCommonMsg, SysCommonMsg.Builder> {
    public static final ProtoAdapter<SysCommonMsg> ADAPTER = new ProtoAdapter_SysCommonMsg();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_TEXT = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    private static final class ProtoAdapter_SysCommonMsg extends ProtoAdapter<SysCommonMsg> {
        public ProtoAdapter_SysCommonMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, SysCommonMsg.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(SysCommonMsg value) {
            // The size must match what encode writes byte for byte. A null text adds nothing. For
            // text "hi" the field costs one key byte, one length byte and two data bytes, 4 in
            // total, plus the stored unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, SysCommonMsg value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
            // Unknown fields go last, after the known field, in the same order encodedSize counts
            // them.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SysCommonMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop. A
                // repeated tag 1 overwrites the earlier text, so the last one wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is read by the raw adapter for its peeked wire encoding and
                    // saved, so it survives re-encoding instead of being dropped.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setText(ProtoAdapter.STRING.decode(reader));
                }
            }
            // Must be given the same token that beginMessage returned, closing the span opened
            // before the loop.
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SysCommonMsg redact(SysCommonMsg value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops unknown fields; the text is copied through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SysCommonMsg(String text) {
        this(text, ByteString.EMPTY);
    }

    public SysCommonMsg(String text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.text = text;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setText(this.text);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SysCommonMsg)) {
            return false;
        }
        SysCommonMsg o = (SysCommonMsg) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.text, o.text)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int withUnknownFields = unknownFields().hashCode() * 37;
        String text = this.text;
        int withText = withUnknownFields + (text != null ? text.hashCode() : 0);
        this.hashCode = withText;
        return withText;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.text != null) {
            builder.append(", text=");
            builder.append(this.text);
        }
        // Each present field is prefixed with ", ", so replacing the first two characters turns
        // that separator into the opening. With no text the builder is empty, the range clamps to
        // nothing, and the result is "SysCommonMsg{}".
        StringBuilder replace = builder.replace(0, 2, "SysCommonMsg{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SysCommonMsg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getText() {
        String text = this.text;
        // Absent text reads as the empty string; hasText is the only way to tell an absent field
        // from a sent empty one.
        return text == null ? "" : text;
    }

    public boolean hasText() {
        return this.text != null;
    }

    public static final class Builder extends Message.Builder<SysCommonMsg, Builder> {
        public String text;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SysCommonMsg build() {
            // buildUnknownFields fixes the raw fields gathered by addUnknownField or
            // addUnknownFields into the new message.
            return new SysCommonMsg(this.text, super.buildUnknownFields());
        }
    }
}
