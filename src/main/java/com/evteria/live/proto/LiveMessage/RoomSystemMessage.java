/*
 * Wraps a list of SystemMessage entries under repeated tag 1 and converts it to and from protobuf
 * bytes with ADAPTER. Decoding appends each tag-1 entry to the Builder's list in wire order, and
 * the constructor stores the list through Internal.immutableCopyOf. Encoding writes the entries
 * with SystemMessage.ADAPTER, followed by any unknown-field bytes. toByteArray and parseFrom are
 * the byte-array entry points into that adapter.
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

public final class RoomSystemMessage extends Message<RoomSystemMessage, RoomSystemMessage.Builder> {
    public static final ProtoAdapter<RoomSystemMessage> ADAPTER = new RoomSystemMessageAdapter();

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.SystemMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SystemMessage> system_message;

    public RoomSystemMessage(List<SystemMessage> system_message) {
        this(system_message, ByteString.EMPTY);
    }

    public RoomSystemMessage(List<SystemMessage> system_message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is stored through Internal.immutableCopyOf; to change entries, take newBuilder,
        // edit its list and build again.
        this.system_message = Internal.immutableCopyOf("system_message", system_message);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder's list comes from Internal.copyOf of the stored list, and the unknown-field
        // bytes are carried over with it.
        builder.system_message = Internal.copyOf("system_message", this.system_message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomSystemMessage)) return false;
        RoomSystemMessage o = (RoomSystemMessage) other;
        // List equality is element by element and depends on order, so the same entries in another
        // order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && system_message.equals(o.system_message);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 is treated as not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + system_message.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list adds nothing, and replace clamps its end index to the empty buffer, so the
        // result is 'RoomSystemMessage{}'; with entries it reads
        // 'RoomSystemMessage{system_message=[...]}'.
        if (!system_message.isEmpty()) builder.append(", system_message=").append(system_message);
        return builder.replace(0, 2, "RoomSystemMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RoomSystemMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A null field falls back to a new empty ArrayList; otherwise the stored list itself is
     * returned.
     */
    public List<SystemMessage> getSystemMessageList() {
        if (system_message == null) {
            return new ArrayList<SystemMessage>();
        }
        return system_message;
    }

    public boolean hasSystemMessageList() {
        return system_message != null;
    }

    public static final class Builder extends Message.Builder<RoomSystemMessage, Builder> {
        public List<SystemMessage> system_message;

        public Builder() {
            // Starts with an empty mutable list because decode and addAllSystemMessage append to
            // it directly.
            system_message = Internal.newMutableList();
        }

        /**
         * The list is checked for null elements, then appended to any earlier entries.
         */
        public Builder addAllSystemMessage(List<SystemMessage> system_message) {
            Internal.checkElementsNotNull(system_message);
            this.system_message.addAll(system_message);
            return this;
        }

        @Override
        public RoomSystemMessage build() {
            return new RoomSystemMessage(system_message, super.buildUnknownFields());
        }
    }

    private static final class RoomSystemMessageAdapter extends ProtoAdapter<RoomSystemMessage> {
        public RoomSystemMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomSystemMessage.class);
        }

        @Override
        public int encodedSize(RoomSystemMessage value) {
            // asRepeated sizes each entry as its own tag-1 record, so an empty list adds nothing
            // beyond the unknown-field bytes.
            return SystemMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.system_message)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomSystemMessage value) throws IOException {
            SystemMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.system_message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomSystemMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Each tag-1 record holds one entry, which is decoded by SystemMessage.ADAPTER
                    // and appended, so repeated tags add up and nothing is overwritten.
                    case 1: builder.system_message.add(SystemMessage.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RoomSystemMessage redact(RoomSystemMessage value) {
            Builder builder = value.newBuilder();
            // Each entry on the builder's list is passed through SystemMessage.ADAPTER's redaction
            // before the unknown fields are dropped.
            Internal.redactElements(builder.system_message, SystemMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
