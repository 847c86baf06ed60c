/*
 * Defines an immutable protobuf message for the Wire library with three fields: an unsigned 64-bit
 * `from`, a repeated list of `SeqInfo` entries and an unsigned 64-bit `timestamp`. The nested
 * adapter turns bytes into a message by filling a `Builder` tag by tag and then calling `build()`.
 * It turns a message back into bytes by writing tags 1, 2 and 3 in that order, followed by any
 * unknown fields it kept while decoding. `newBuilder()` copies a message into a fresh builder so
 * that an edited copy can be made.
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
import java.util.List;

public final class SendSyncGroupThreadsAckRequest extends Message<SendSyncGroupThreadsAckRequest, SendSyncGroupThreadsAckRequest.Builder> {
    /**
     * Single shared codec, passed to the superclass constructor and used by `toByteArray()`.
     */
    public static final ProtoAdapter<SendSyncGroupThreadsAckRequest> ADAPTER = new ProtoAdapter_SendSyncGroupThreadsAckRequest();
    /**
     * Proto zero default. A built message still holds null for an absent `from`; nothing here
     * substitutes this value.
     */
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Java has no unsigned long, so wire values above 2^63-1 appear here as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    /**
     * Never null in a built message, because the constructor stores an immutable copy. Elements
     * keep the order in which they were decoded or added.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.SeqInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SeqInfo> seq_info;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    private static final class ProtoAdapter_SendSyncGroupThreadsAckRequest extends ProtoAdapter<SendSyncGroupThreadsAckRequest> {
        public ProtoAdapter_SendSyncGroupThreadsAckRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendSyncGroupThreadsAckRequest.class);
        }

        public SendSyncGroupThreadsAckRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from `beginMessage` must go back to `endMessage`, which closes this
            // message's bounds when `nextTag` signals the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.setFrom(UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record appends exactly one element, so three records yield a
                        // list of three.
                        builder.seq_info.add(SeqInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw bytes rather than dropped, so `encode`
                        // can write them out again unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public int encodedSize(SendSyncGroupThreadsAckRequest value) {
            // This must equal the byte count that `encode` writes. Null fields add 0. For example,
            // with `from`=5, one 5-byte `SeqInfo` and `timestamp` null, the total is 2 + (1 key +
            // 1 length + 5) + 0 = 9, plus the size of any unknown fields.
            return (UINT64.encodedSizeWithTag(1, value.from) + SeqInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.seq_info)) + UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendSyncGroupThreadsAckRequest value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.from);
            SeqInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.seq_info);
            UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * No field here is marked redacted, so `from` and `timestamp` survive. Each list element
         * goes through `SeqInfo`'s own redaction, and unknown fields are discarded.
         */
        public SendSyncGroupThreadsAckRequest redact(SendSyncGroupThreadsAckRequest value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.seq_info, SeqInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SendSyncGroupThreadsAckRequest, Builder> {
        public Long from;
        /**
         * Starts empty and stays mutable, because `decode` appends to it directly.
         */
        public List<SeqInfo> seq_info = Internal.newMutableList();
        public Long timestamp;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        /**
         * This throws if any element is null. It appends to the current list, so any entries
         * decoded or added earlier are kept.
         */
        public Builder addAllSeqInfo(List<SeqInfo> seq_info) {
            Internal.checkElementsNotNull(seq_info);
            this.seq_info.addAll(seq_info);
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SendSyncGroupThreadsAckRequest build() {
            return new SendSyncGroupThreadsAckRequest(this.from, this.seq_info, this.timestamp, super.buildUnknownFields());
        }
    }

    public SendSyncGroupThreadsAckRequest(Long from, List<SeqInfo> seq_info, Long timestamp) {
        this(from, seq_info, timestamp, ByteString.EMPTY);
    }

    public SendSyncGroupThreadsAckRequest(Long from, List<SeqInfo> seq_info, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        // Taking a copy means later changes to the builder's list never reach this message.
        this.seq_info = Internal.immutableCopyOf("seq_info", seq_info);
        this.timestamp = timestamp;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        // Gives the builder its own mutable list, so edits leave this message's immutable list
        // untouched.
        builder.seq_info = Internal.copyOf("seq_info", this.seq_info);
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSyncGroupThreadsAckRequest)) {
            return false;
        }
        SendSyncGroupThreadsAckRequest o = (SendSyncGroupThreadsAckRequest) other;
        // Unknown fields take part in the comparison, so two messages with equal known fields but
        // different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.from, o.from) && this.seq_info.equals(o.seq_info) && Internal.equals(this.timestamp, o.timestamp)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet. A hash that truly is 0 is
        // therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + this.seq_info.hashCode()) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }
        if (!this.seq_info.isEmpty()) {
            builder.append(", seq_info=");
            builder.append(this.seq_info);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        // Each field that is present is written with a leading ", ", and replacing the first two
        // characters turns that into the opening brace. For example, ", from=5, timestamp=9"
        // becomes "SendSyncGroupThreadsAckRequest{from=5, timestamp=9}". With no fields the buffer
        // is empty, and the result is "SendSyncGroupThreadsAckRequest{}".
        StringBuilder replace = builder.replace(0, 2, "SendSyncGroupThreadsAckRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
