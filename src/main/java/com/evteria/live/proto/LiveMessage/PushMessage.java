/*
 * Wraps an ordered list of entries of the package's own Message type, which differs from Wire's
 * base class written out in full below, as repeated field 1 of a protobuf message. Decoding
 * appends one entry per tag-1 occurrence in wire order, and encoding writes each entry back as its
 * own tag-1 field followed by any kept unknown bytes. The Builder keeps a mutable list, while the
 * constructor stores the list through Internal.immutableCopyOf. Redaction goes into each entry
 * through Message.ADAPTER and drops this message's unknown fields.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PushMessage extends com.squareup.wire.Message<PushMessage, PushMessage.Builder> {
    public static final ProtoAdapter<PushMessage> ADAPTER = new PushMessageAdapter();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Message> message;

    public static final class Builder extends com.squareup.wire.Message.Builder<PushMessage, Builder> {
        /**
         * Starts as an empty mutable list; readFrom appends to it directly instead of going
         * through addAllMessage.
         */
        public List<Message> message = Internal.newMutableList();

        public Builder addAllMessage(List<Message> message) {
            // Rejects a list containing null elements, then appends its elements.
            Internal.checkElementsNotNull(message);
            // Entries are appended after any already present, so two calls concatenate their
            // lists.
            this.message.addAll(message);
            return this;
        }

        @Override
        public PushMessage build() {
            // The list is handed to the two-argument constructor together with the unknown fields
            // collected so far.
            return new PushMessage(this.message, super.buildUnknownFields());
        }
    }

    private static final class PushMessageAdapter extends ProtoAdapter {
        public PushMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PushMessage.class);
        }

        @Override
        public Object redact(Object obj) {
            return redactMessage((PushMessage) obj);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            writeTo(writer, (PushMessage) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return computeSize((PushMessage) obj);
        }

        public int computeSize(PushMessage value) {
            // Every entry is sized with its own tag-1 key and length prefix, and the sizes are
            // summed; an empty list adds 0.
            return Message.ADAPTER.asRepeated().encodedSizeWithTag(1, value.message) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, PushMessage value) throws IOException {
            // Each entry is written as a separate tag-1 field in list order, then the unknown
            // bytes follow.
            Message.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.message);
            writer.writeBytes(value.unknownFields());
        }

        public PushMessage readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each tag-1 occurrence adds one entry, so order is preserved and
                        // duplicates are kept.
                        builder.message.add(Message.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 are kept as unknown fields with their original
                        // encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public PushMessage redactMessage(PushMessage value) {
            Builder builder = value.newBuilder();
            // Entries are redacted with Message.ADAPTER before this message's unknown fields are
            // cleared, so redaction reaches the nested entries too.
            Internal.redactElements(builder.message, Message.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public PushMessage(List<Message> message) {
        this(message, ByteString.EMPTY);
    }

    public PushMessage(List<Message> message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The field is what Internal.immutableCopyOf returns for the given list; equals, hashCode
        // and the getter all read it.
        this.message = Internal.immutableCopyOf("message", message);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its list from Internal.copyOf, which readFrom and addAllMessage then
        // append to.
        builder.message = Internal.copyOf("message", this.message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushMessage)) {
            return false;
        }
        PushMessage o = (PushMessage) other;
        // List equality compares entries pairwise in order, so the same entries in a different
        // order are not equal.
        if (unknownFields().equals(o.unknownFields()) && this.message.equals(o.message)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field after the first computation; a real hash of 0 is
        // recomputed each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash u and list hash l the result is u*37 + l; for u=1 and l=4 it is 41.
        result = (unknownFields().hashCode() * 37) + this.message.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out of the text entirely, so the result is PushMessage{}.
        if (!this.message.isEmpty()) {
            builder.append(", message=").append(this.message);
        }
        return builder.replace(0, 2, "PushMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PushMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<Message> getMessageList() {
        return this.message == null ? new ArrayList<>() : this.message;
    }

    public boolean hasMessageList() {
        return this.message != null;
    }
}
