/*
 * Defines an immutable protobuf message for Wire that pairs two unsigned 64-bit values, `group_id`
 * (tag 1) and `max_seq` (tag 2). `SendSyncGroupThreadsAckRequest` carries it as the element type
 * of its repeated tag 2. There it is written as a length-prefixed record by the adapter declared
 * below. Decoding fills a `Builder` and calls `build()`, and encoding writes tag 1, then tag 2,
 * then any unknown fields it kept. The getters fall back to zero defaults for absent fields, and
 * the `has` methods report whether a field was actually set.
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

public final class SeqInfo extends Message<SeqInfo, SeqInfo.Builder> {
    /**
     * Shared codec. The request message refers to it by name for each element of its repeated tag
     * 2.
     */
    public static final ProtoAdapter<SeqInfo> ADAPTER = new ProtoAdapter_SeqInfo();
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    public static final Long DEFAULT_MAX_SEQ = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Null when absent. Values above 2^63-1 appear negative, because Java's `Long` is signed.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long max_seq;

    private static final class ProtoAdapter_SeqInfo extends ProtoAdapter<SeqInfo> {
        public ProtoAdapter_SeqInfo() {
            // `LENGTH_DELIMITED` means that a `SeqInfo` nested in another message is written as a
            // length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, SeqInfo.class);
        }

        public SeqInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setGroupId(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setMaxSeq(UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw bytes so that `encode` writes them
                        // back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public int encodedSize(SeqInfo value) {
            // For example, `group_id`=1 takes 1 key byte + 1 varint byte = 2 bytes, and
            // `max_seq`=300 takes 1 + 2 = 3 bytes, so the total is 5 bytes plus any unknown
            // fields. Null fields add 0.
            return UINT64.encodedSizeWithTag(1, value.group_id) + UINT64.encodedSizeWithTag(2, value.max_seq) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SeqInfo value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.group_id);
            UINT64.encodeWithTag(writer, 2, value.max_seq);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Neither field is redacted, so only the unknown fields are removed. The request's
         * redaction calls this for each of its list elements.
         */
        public SeqInfo redact(SeqInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SeqInfo, Builder> {
        public Long group_id;
        public Long max_seq;

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setMaxSeq(Long max_seq) {
            this.max_seq = max_seq;
            return this;
        }

        public SeqInfo build() {
            return new SeqInfo(this.group_id, this.max_seq, super.buildUnknownFields());
        }
    }

    /**
     * Decodes the whole array as one message and throws `IOException` on malformed input.
     */
    public static final SeqInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public SeqInfo(Long group_id, Long max_seq) {
        this(group_id, max_seq, ByteString.EMPTY);
    }

    public SeqInfo(Long group_id, Long max_seq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.max_seq = max_seq;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = this.group_id;
        builder.max_seq = this.max_seq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SeqInfo)) {
            return false;
        }
        SeqInfo o = (SeqInfo) other;
        // Unknown fields are compared too, so messages that differ only in unknown bytes are not
        // equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.group_id, o.group_id) && Internal.equals(this.max_seq, o.max_seq)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        // A cached value of 0 means the hash has not been computed, so a true hash of 0 is
        // recomputed on every call.
        if (result != 0) {
            return result;
        }
        // Computed as (unknown-field hash × 37 + `group_id` hash) × 37 + `max_seq` hash, where a
        // null field counts as 0 and int overflow wraps around.
        result = (((unknownFields().hashCode() * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.max_seq != null ? this.max_seq.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.group_id != null) {
            builder.append(", group_id=");
            builder.append(this.group_id);
        }
        if (this.max_seq != null) {
            builder.append(", max_seq=");
            builder.append(this.max_seq);
        }
        // Turns the leading ", " into "SeqInfo{". For example, ", group_id=7, max_seq=9" becomes
        // "SeqInfo{group_id=7, max_seq=9}", and a message with no fields gives "SeqInfo{}".
        StringBuilder replace = builder.replace(0, 2, "SeqInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getGroupId() {
        // An absent `group_id` reads as 0 here. Use `hasGroupId()` to tell absent from an explicit
        // 0.
        return this.group_id == null ? DEFAULT_GROUP_ID : this.group_id;
    }

    public Long getMaxSeq() {
        // An absent `max_seq` likewise reads as 0.
        return this.max_seq == null ? DEFAULT_MAX_SEQ : this.max_seq;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public boolean hasMaxSeq() {
        return this.max_seq != null;
    }
}
