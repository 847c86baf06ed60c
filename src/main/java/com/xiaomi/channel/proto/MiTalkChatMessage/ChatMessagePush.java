/*
 * Holds a protobuf message made of one nested ChatMessage (tag 1) and an optional greet flag (tag
 * 2), and converts it to and from wire bytes. parseFrom and toByteArray pass bytes to ADAPTER. Its
 * decode fills a Builder tag by tag and calls build, and its encode writes the known fields and
 * then any unknown fields kept from decoding. Instances are immutable, so newBuilder copies their
 * state into a Builder for changes. Unset fields stay null, the getters substitute defaults, and
 * the has methods tell an unset field from a default one.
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

public final class ChatMessagePush extends Message<ChatMessagePush, ChatMessagePush.Builder> {
    public static final ProtoAdapter<ChatMessagePush> ADAPTER = new ProtoAdapter_ChatMessagePush();
    private static final long serialVersionUID = 0;
    /**
     * Returned by getGreet when greet is unset. An unset greet is left out of the encoding rather
     * than written as false.
     */
    public static final Boolean DEFAULT_GREET = Boolean.FALSE;
    /**
     * Marked REQUIRED, but the constructors accept null.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER", label = WireField.Label.REQUIRED)
    public final ChatMessage chat_msg;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean greet;

    private static final class ProtoAdapter_ChatMessagePush extends ProtoAdapter<ChatMessagePush> {
        public ProtoAdapter_ChatMessagePush() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMessagePush.class);
        }

        @Override
        public int encodedSize(ChatMessagePush value) {
            // Must match what encode writes, because the writer relies on it for length prefixes.
            // Example: no chat_msg, greet true and no unknown fields give 0 + 2 (one key byte plus
            // one value byte) + 0 = 2.
            return ChatMessage.ADAPTER.encodedSizeWithTag(1, value.chat_msg) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.greet) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMessagePush value) throws IOException {
            ChatMessage.ADAPTER.encodeWithTag(writer, 1, value.chat_msg);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.greet);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMessagePush decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must reach endMessage after the loop. nextTag returns -1 once this
            // message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier value in the builder.
                        builder.setChatMsg(ChatMessage.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setGreet(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored, so re-encoding the result keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatMessagePush redact(ChatMessagePush value) {
            Builder builder = value.newBuilder();
            // Only the nested message is redacted. greet stays as it is, and the unknown fields
            // are dropped.
            if (builder.chat_msg != null) builder.chat_msg = ChatMessage.ADAPTER.redact(builder.chat_msg);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ChatMessagePush(ChatMessage chat_msg2, Boolean greet2) {
        this(chat_msg2, greet2, ByteString.EMPTY);
    }

    public ChatMessagePush(ChatMessage chat_msg2, Boolean greet2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.chat_msg = chat_msg2;
        this.greet = greet2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_msg = this.chat_msg;
        builder.greet = this.greet;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMessagePush)) {
            return false;
        }
        ChatMessagePush o = (ChatMessagePush) other;
        // chat_msg and greet may be null, so Internal.equals is used for them.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.chat_msg, o.chat_msg) && Internal.equals(this.greet, o.greet)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty, so a hash that is truly zero is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: an unknown-fields hash of 1, no chat_msg and greet true give (1*37 + 0)*37 +
        // 1231 = 2600.
        int result2 = (((unknownFields().hashCode() * 37) + (this.chat_msg != null ? this.chat_msg.hashCode() : 0)) * 37) + (this.greet != null ? this.greet.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // chat_msg is appended even when it is null. replace then swaps the leading comma and
        // space for the class name, giving for example ChatMessagePush{chat_msg=null, greet=true}.
        builder.append(", chat_msg=");
        builder.append(this.chat_msg);
        if (this.greet != null) {
            builder.append(", greet=");
            builder.append(this.greet);
        }
        return builder.replace(0, 2, "ChatMessagePush{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatMessagePush parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public ChatMessage getChatMsg() {
        // When chat_msg is unset, each call builds a new empty ChatMessage rather than returning
        // null. hasChatMsg tells the two cases apart.
        if (this.chat_msg == null) {
            return new ChatMessage.Builder().build();
        }
        return this.chat_msg;
    }

    public Boolean getGreet() {
        if (this.greet == null) {
            return DEFAULT_GREET;
        }
        return this.greet;
    }

    public boolean hasChatMsg() {
        return this.chat_msg != null;
    }

    public boolean hasGreet() {
        return this.greet != null;
    }

    public static final class Builder extends Message.Builder<ChatMessagePush, Builder> {
        public ChatMessage chat_msg;
        public Boolean greet;

        public Builder setChatMsg(ChatMessage chat_msg2) {
            this.chat_msg = chat_msg2;
            return this;
        }

        public Builder setGreet(Boolean greet2) {
            this.greet = greet2;
            return this;
        }

        @Override
        public ChatMessagePush build() {
            // No check is made here that chat_msg is set. The unknown fields collected so far are
            // packed into the message.
            return new ChatMessagePush(this.chat_msg, this.greet, super.buildUnknownFields());
        }
    }
}
