/*
 * Carries an ordered list of MessageDetail entries as an immutable Wire protocol-buffer message,
 * plus the bytes of any tags it does not recognize. Decode appends one entry per tag-1 occurrence
 * to the Builder's list, and the constructor freezes that list as an immutable copy. Encoding
 * writes each entry under tag 1 in list order, then the unknown bytes. Redaction passes each entry
 * through MessageDetail's own adapter and drops unknown fields.
 */
package com.xiaomi.channel.proto.Report;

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

public final class PrivateChatReport extends Message<PrivateChatReport, PrivateChatReport.Builder> {
    public static final ProtoAdapter<PrivateChatReport> ADAPTER = new ProtoAdapter_PrivateChatReport();
    private static final long serialVersionUID = 0;
    /**
     * Every element is written as a separate tag-1 entry, and decoding restores them in the same
     * order.
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.Report.MessageDetail#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MessageDetail> messages;

    public PrivateChatReport(List<MessageDetail> messages2) {
        this(messages2, ByteString.EMPTY);
    }

    public PrivateChatReport(List<MessageDetail> messages2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The immutable copy keeps later changes to the caller's list or the Builder's list out of
        // the message. A null list is rejected here.
        this.messages = Internal.immutableCopyOf("messages", messages2);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PrivateChatReport parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // The Builder gets a mutable copy, so adding to it or redacting it never alters this
        // message.
        builder.messages = Internal.copyOf("messages", this.messages);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PrivateChatReport)) {
            return false;
        }
        PrivateChatReport o = (PrivateChatReport) other;
        // The list comparison depends on order, so the same entries in a different order are not
        // equal.
        if (unknownFields().equals(o.unknownFields()) && this.messages.equals(o.messages)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The list hash folds in each element's hash in order, and a cached 0 is treated as not
        // yet computed.
        int hashCode = (unknownFields().hashCode() * 37) + this.messages.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list counts as absent, so a report with no entries prints as
        // "PrivateChatReport{}".
        if (!this.messages.isEmpty()) {
            builder.append(", messages=").append(this.messages);
        }
        return builder.replace(0, 2, "PrivateChatReport{").append('}').toString();
    }

    /**
     * Returns the message's own immutable list. The empty fallback applies only if the field is
     * null.
     */
    public List<MessageDetail> getMessagesList() {
        return this.messages != null ? this.messages : new ArrayList();
    }

    public boolean hasMessagesList() {
        return this.messages != null;
    }

    private static final class ProtoAdapter_PrivateChatReport extends ProtoAdapter<PrivateChatReport> {
        public ProtoAdapter_PrivateChatReport() {
            super(FieldEncoding.LENGTH_DELIMITED, PrivateChatReport.class);
        }

        public int encodedSize(PrivateChatReport value) {
            // Sums each entry's tagged, length-prefixed size and adds the raw length of the
            // unknown bytes. This must stay consistent with encode.
            return MessageDetail.ADAPTER.asRepeated().encodedSizeWithTag(1, value.messages) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PrivateChatReport value) throws IOException {
            MessageDetail.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.messages);
            writer.writeBytes(value.unknownFields());
        }

        public PrivateChatReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Any tag other than 1 is kept as an unknown field, so it is written back out
                    // on the next encode.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // Each tag-1 occurrence is decoded as one whole MessageDetail and
                        // appended.
                        builder.messages.add(MessageDetail.ADAPTER.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public PrivateChatReport redact(PrivateChatReport value) {
            Builder builder = value.newBuilder();
            // Replaces each entry in the Builder's copy with MessageDetail's redacted form before
            // unknown fields are cleared.
            Internal.redactElements(builder.messages, MessageDetail.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PrivateChatReport, Builder> {
        /**
         * Starts empty and mutable, so that decode and addAllMessages can append directly.
         */
        public List<MessageDetail> messages = Internal.newMutableList();

        /**
         * Appends to any messages already added.
         */
        public Builder addAllMessages(List<MessageDetail> messages2) {
            Internal.checkElementsNotNull(messages2);
            this.messages.addAll(messages2);
            return this;
        }

        /**
         * Each call freezes the current list into a new message, so later appends to this Builder
         * do not affect it.
         */
        public PrivateChatReport build() {
            return new PrivateChatReport(this.messages, super.buildUnknownFields());
        }
    }
}
