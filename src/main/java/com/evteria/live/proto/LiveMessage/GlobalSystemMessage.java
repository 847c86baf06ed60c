/*
 * Wire protobuf message pairing an optional string channel (tag 1) with a repeated list of
 * SystemMessage entries (tag 2). Instances are immutable: newBuilder() copies both fields and the
 * unknown fields into a Builder, and build() makes a new instance. ADAPTER does all the wire work.
 * Its encode writes the channel, then the list, then the retained unknown fields, and its decode
 * fills a Builder from tags in any order. A null channel means the field is absent, which
 * hasChannel keeps apart from a decoded empty string.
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

public final class GlobalSystemMessage extends Message<GlobalSystemMessage, GlobalSystemMessage.Builder> {

    public static final ProtoAdapter<GlobalSystemMessage> ADAPTER = new GlobalSystemMessageAdapter();

    public static final String DEFAULT_CHANNEL = "";

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channel;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.LiveMessage.SystemMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SystemMessage> system_message;

    public GlobalSystemMessage(String channel, List<SystemMessage> system_message) {
        this(channel, system_message, ByteString.EMPTY);
    }

    public GlobalSystemMessage(String channel, List<SystemMessage> system_message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as given with no null check, so null stands for an absent channel.
        this.channel = channel;
        this.system_message = Internal.immutableCopyOf("system_message", system_message);
    }

    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.channel = channel;
        builder.system_message = Internal.copyOf("system_message", system_message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalSystemMessage)) {
            return false;
        }
        GlobalSystemMessage o = (GlobalSystemMessage) other;
        // Internal.equals compares the channels even when either side is null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(channel, o.channel)
                && system_message.equals(o.system_message);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null channel adds 0 before the chain continues. Example: unknown-field hash 1,
            // null channel and list hash 5 give (1*37 + 0)*37 + 5 = 1374.
            result = result * 37 + ((channel != null) ? channel.hashCode() : 0);
            result = result * 37 + system_message.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (channel != null) {
            builder.append(", channel=");
            builder.append(channel);
        }
        if (!system_message.isEmpty()) {
            builder.append(", system_message=");
            builder.append(system_message);
        }
        // Strips the leading ", " of whichever part came first. With channel "a" and an empty
        // list, ", channel=a" becomes GlobalSystemMessage{channel=a}; with neither, the result is
        // GlobalSystemMessage{}.
        return builder.replace(0, 2, "GlobalSystemMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GlobalSystemMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GlobalSystemMessage, Builder> {
        public String channel;

        public List<SystemMessage> system_message;

        public Builder() {
            system_message = Internal.newMutableList();
        }

        /**
         * Accepts null, which clears the channel back to absent.
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllSystemMessage(List<SystemMessage> system_message) {
            // A null element throws here before any element is appended, so the list is never left
            // half-extended.
            Internal.checkElementsNotNull(system_message);
            this.system_message.addAll(system_message);
            return this;
        }

        @Override
        public GlobalSystemMessage build() {
            return new GlobalSystemMessage(channel, system_message, super.buildUnknownFields());
        }
    }

    private static final class GlobalSystemMessageAdapter extends ProtoAdapter<GlobalSystemMessage> {
        GlobalSystemMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GlobalSystemMessage.class);
        }

        public int encodedSize(GlobalSystemMessage value) {
            // Counts the fields just as encode writes them. A null channel contributes nothing
            // here and is skipped by encode, which keeps the length prefix of a nested instance
            // correct.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.channel)
                    + SystemMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.system_message)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GlobalSystemMessage value) throws IOException {
            // Written as tag 1 before the list, though decode does not depend on that order.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.channel);
            SystemMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.system_message);
            writer.writeBytes(value.unknownFields());
        }

        public GlobalSystemMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // setChannel overwrites, so if tag 1 appears twice the last value wins:
                        // "a" then "b" leaves "b".
                        builder.setChannel(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Appends one SystemMessage per tag 2 occurrence, keeping wire order.
                        builder.system_message.add(SystemMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags keep their wire encoding so encode can write them back
                        // unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GlobalSystemMessage redact(GlobalSystemMessage value) {
            Builder builder = value.newBuilder();
            // Only the list elements are redacted; the channel is carried over unchanged, and
            // unknown fields are then removed.
            Internal.redactElements(builder.system_message, SystemMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public String getChannel() {
        // Gives an empty string for an absent channel; only hasChannel tells absent apart from a
        // decoded empty string.
        if (channel == null) {
            return "";
        }
        return channel;
    }

    public List<SystemMessage> getSystemMessageList() {
        // Returns a new empty list in place of null, otherwise the stored unmodifiable list.
        if (system_message == null) {
            return new ArrayList<>();
        }
        return system_message;
    }

    public boolean hasChannel() {
        return channel != null;
    }

    /**
     * Reports only whether the list reference is non-null, not whether it holds any elements.
     */
    public boolean hasSystemMessageList() {
        return system_message != null;
    }
}
