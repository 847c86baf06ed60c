/*
 * Carries a list of MessageDetail entries as a Wire protobuf message, with each entry encoded as
 * its own tag-1 record. The message keeps an immutable copy of the list. Its Builder holds a
 * mutable list that decode appends to and addAllMessages extends, and build() copies that list
 * into a new message. The static ADAPTER writes every entry and then the unknown bytes kept from
 * decoding. Redaction strips unknown fields from the report and from every entry.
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

public final class GroupChatReport extends Message<GroupChatReport, GroupChatReport.Builder> {
    public static final ProtoAdapter<GroupChatReport> ADAPTER = new ProtoAdapter_GroupChatReport();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.Report.MessageDetail#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MessageDetail> messages;

    public GroupChatReport(List<MessageDetail> list) {
        this(list, ByteString.EMPTY);
    }

    public GroupChatReport(List<MessageDetail> list, ByteString byteString) {
        super(ADAPTER, byteString);
        // The copy keeps later changes to the builder's list out of the built message; an absent
        // field is an empty list, not null.
        this.messages = Internal.immutableCopyOf("messages", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Hands out a mutable copy, so edits made through the builder cannot touch this message's
        // immutable list.
        builder.messages = Internal.copyOf("messages", this.messages);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupChatReport)) {
            return false;
        }
        GroupChatReport groupChatReport = (GroupChatReport) obj;
        // List equality is element-wise and depends on order, so the same details in another order
        // give unequal reports.
        return unknownFields().equals(groupChatReport.unknownFields()) && this.messages.equals(groupChatReport.messages);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // By the List contract an empty list hashes to 1, so no entries give u * 37 + 1 for
        // unknown-field hash u; a total of 0 is recomputed on each call.
        hashCode = (unknownFields().hashCode() * 37) + this.messages.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Empty lists are left out, so a report without entries prints "GroupChatReport{}".
        if (!this.messages.isEmpty()) {
            stringBuilder.append(", messages=");
            stringBuilder.append(this.messages);
        }
        // Replaces the leading ", " with the class name prefix
        return stringBuilder.replace(0, 2, "GroupChatReport{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GroupChatReport parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public List<MessageDetail> getMessagesList() {
        // Returns the stored list itself, which callers cannot modify.
        if (this.messages == null) {
            return new ArrayList<>();
        }
        return this.messages;
    }

    public boolean hasMessagesList() {
        return this.messages != null;
    }

    private static final class ProtoAdapter_GroupChatReport extends ProtoAdapter<GroupChatReport> {
        public ProtoAdapter_GroupChatReport() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupChatReport.class);
        }

        @Override
        public int encodedSize(GroupChatReport report) {
            // asRepeated encodes each element as a separate tag-1 field with its own length
            // prefix; an empty list adds 0 bytes.
            return MessageDetail.ADAPTER.asRepeated().encodedSizeWithTag(1, report.messages)
                    + report.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupChatReport report) throws IOException {
            MessageDetail.ADAPTER.asRepeated().encodeWithTag(writer, 1, report.messages);
            writer.writeBytes(report.unknownFields());
        }

        @Override
        public GroupChatReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                if (tag != 1) {
                    // Unknown tags are preserved as unknown fields
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    continue;
                }
                // Each tag-1 occurrence appends one element, so entry order on the wire becomes
                // list order.
                builder.messages.add(MessageDetail.ADAPTER.decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GroupChatReport redact(GroupChatReport report) {
            Builder builder = report.newBuilder();
            // Replaces each list element in place with its redacted form, which drops each entry's
            // unknown fields.
            Internal.redactElements(builder.messages, MessageDetail.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupChatReport, Builder> {
        /**
         * Starts empty and mutable so decode can append to it without a null check.
         */
        public List<MessageDetail> messages = Internal.newMutableList();

        /**
         * This appends to the list.
         */
        public Builder addAllMessages(List<MessageDetail> messages) {
            // Throws if any element is null before anything is added, so the list is never left
            // half-extended.
            Internal.checkElementsNotNull(messages);
            this.messages.addAll(messages);
            return this;
        }

        @Override
        public GroupChatReport build() {
            return new GroupChatReport(messages, super.buildUnknownFields());
        }
    }
}
