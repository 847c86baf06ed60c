/*
 * Holds two 64-bit ids, from and to, and a chat type as an immutable Wire protobuf message. A
 * Builder gathers the three values, and build() creates an instance, attaching any wire fields not
 * known to this class; newBuilder copies an instance back into a Builder. The private adapter in
 * ADAPTER writes from, to and chat_type under tags 1, 2 and 3, followed by the kept unknown bytes.
 * It decodes by feeding each tag it reads into a Builder. toByteArray and parseFrom wrap that
 * adapter for byte arrays, and the getters substitute 0 for any absent field.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ComposingMessageNotify extends Message<ComposingMessageNotify, ComposingMessageNotify.Builder> {
    public static final ProtoAdapter<ComposingMessageNotify> ADAPTER = new ProtoAdapter_ComposingMessageNotify();
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_TO = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * chat_type is tag 3 even though it is declared first; the tags, not the declaration order,
     * decide the wire layout.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    /**
     * from and to are uint64 on the wire, so ids of 2^63 or more show up as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;

    public static final class Builder extends com.squareup.wire.Message.Builder<ComposingMessageNotify, Builder> {
        public Integer chat_type;
        public Long from;
        public Long to;

        public Builder setFrom(Long l) {
            this.from = l;
            return this;
        }

        public Builder setTo(Long l) {
            this.to = l;
            return this;
        }

        public Builder setChatType(Integer num) {
            this.chat_type = num;
            return this;
        }

        @Override
        public ComposingMessageNotify build() {
            // The order here is from, to, chat_type, matching the positional constructor.
            return new ComposingMessageNotify(this.from, this.to, this.chat_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ComposingMessageNotify extends ProtoAdapter<ComposingMessageNotify> {
        public ProtoAdapter_ComposingMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, ComposingMessageNotify.class);
        }

        @Override
        public int encodedSize(ComposingMessageNotify composingMessageNotify) {
            // Mirrors encode field for field, so the size and the output agree; null fields add 0.
            // Example: from=1, to=300 and chat_type=0 give 2 + 3 + 2 = 7 bytes before unknowns,
            // since an explicitly set 0 is still written.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, composingMessageNotify.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, composingMessageNotify.to)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, composingMessageNotify.chat_type)) + composingMessageNotify.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ComposingMessageNotify composingMessageNotify) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, composingMessageNotify.from);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, composingMessageNotify.to);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, composingMessageNotify.chat_type);
            // Unknown bytes are written after the known fields, untouched.
            protoWriter.writeBytes(composingMessageNotify.unknownFields());
        }

        @Override
        public ComposingMessageNotify decode(ProtoReader ProtoReader) throws IOException {
            Builder builder = new Builder();
            // This token must later go to endMessage to close the message span opened here.
            long a = ProtoReader.beginMessage();
            while (true) {
                int b = ProtoReader.nextTag();
                // A -1 from nextTag means the message is exhausted, and it ends the loop.
                if (b != -1) {
                    switch (b) {
                        case 1:
                            // Setters overwrite, so a tag seen twice keeps the last value.
                            builder.setFrom(ProtoAdapter.UINT64.decode(ProtoReader));
                            break;
                        case 2:
                            builder.setTo(ProtoAdapter.UINT64.decode(ProtoReader));
                            break;
                        case 3:
                            builder.setChatType(ProtoAdapter.UINT32.decode(ProtoReader));
                            break;
                        default:
                            // Tags other than 1 to 3 are decoded by their wire type and kept, so
                            // they survive re-encoding.
                            FieldEncoding c = ProtoReader.peekFieldEncoding();
                            builder.addUnknownField(b, c, c.rawProtoAdapter().decode(ProtoReader));
                            break;
                    }
                } else {
                    ProtoReader.endMessage(a);
                    return builder.build();
                }
            }
        }

        @Override
        public ComposingMessageNotify redact(ComposingMessageNotify composingMessageNotify) {
            // No field is marked redacted, so the result differs from the input only by losing its
            // unknown fields.
            Builder newBuilder = composingMessageNotify.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Shorthand with no unknown fields. Positional order is from, to, chat_type, and swapping from
     * and to still compiles.
     */
    public ComposingMessageNotify(Long l, Long l2, Integer num) {
        this(l, l2, num, ByteString.EMPTY);
    }

    public ComposingMessageNotify(Long l, Long l2, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.from = l;
        this.to = l2;
        this.chat_type = num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.chat_type = this.chat_type;
        // The unknown fields travel with the copy, so building it unchanged gives an equal
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean z = false;
        if (!(obj instanceof ComposingMessageNotify)) {
            return false;
        }
        ComposingMessageNotify composingMessageNotify = (ComposingMessageNotify) obj;
        // Two instances are equal only if all three fields match null-safely and their unknown
        // bytes are identical.
        if (unknownFields().equals(composingMessageNotify.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.from, composingMessageNotify.from) && com.squareup.wire.internal.Internal.equals(this.to, composingMessageNotify.to) && com.squareup.wire.internal.Internal.equals(this.chat_type, composingMessageNotify.chat_type)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field. Since 0 means unset, a hash that is genuinely 0
        // is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        int hashCode = ((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37;
        if (this.to != null) {
            i2 = this.to.hashCode();
        }
        // Example: from=1, to=2, chat_type=1 and unknown hash u give ((37u + 1)*37 + 2)*37 + 1 =
        // 50653u + 1444.
        i2 = ((hashCode + i2) * 37) + (this.chat_type != null ? this.chat_type.hashCode() : 0);
        this.hashCode = i2;
        return i2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.from != null) {
            stringBuilder.append(", from=");
            stringBuilder.append(this.from);
        }
        if (this.to != null) {
            stringBuilder.append(", to=");
            stringBuilder.append(this.to);
        }
        if (this.chat_type != null) {
            stringBuilder.append(", chat_type=");
            stringBuilder.append(this.chat_type);
        }
        // The first ", " is replaced by the prefix, giving for example
        // "ComposingMessageNotify{from=1, to=2}" when chat_type is absent. With nothing set the
        // result is "ComposingMessageNotify{}".
        return stringBuilder.replace(0, 2, "ComposingMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, unknown fields included.
        return ADAPTER.encode(this);
    }

    public static final ComposingMessageNotify parseFrom(byte[] bArr) throws IOException {
        // Decodes with ADAPTER; malformed bytes surface as an IOException.
        return ADAPTER.decode(bArr);
    }

    public Long getFrom() {
        // An absent id reads as 0; hasFrom and hasTo separate that case from an explicit 0.
        return this.from == null ? DEFAULT_FROM : this.from;
    }

    public Long getTo() {
        return this.to == null ? DEFAULT_TO : this.to;
    }

    public Integer getChatType() {
        // An absent chat_type also reads as 0, so only hasChatType tells the two cases apart.
        return this.chat_type == null ? DEFAULT_CHAT_TYPE : this.chat_type;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasTo() {
        return this.to != null;
    }

    public boolean hasChatType() {
        return this.chat_type != null;
    }
}
