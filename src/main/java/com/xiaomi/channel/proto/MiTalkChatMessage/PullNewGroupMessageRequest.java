/*
 * Holds four optional numbers: from, group_id and start_seq as unsigned 64-bit values under tags 1
 * to 3, and limit as an unsigned 32-bit value under tag 4. It is an immutable Wire message. A
 * caller fills a Builder, calls build, and gets bytes from toByteArray, which runs the nested
 * adapter's encode. The adapter's decode reads tags in any order into a Builder, keeps
 * unrecognised ones as raw bytes, and builds the result when the message's bytes run out.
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

public final class PullNewGroupMessageRequest extends Message<PullNewGroupMessageRequest, PullNewGroupMessageRequest.Builder> {
    public static final ProtoAdapter<PullNewGroupMessageRequest> ADAPTER = new ProtoAdapter_PullNewGroupMessageRequest();
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Long DEFAULT_START_SEQ = 0L;
    public static final Integer DEFAULT_LIMIT = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start_seq;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    public PullNewGroupMessageRequest(Long from, Long group_id, Long start_seq, Integer limit) {
        this(from, group_id, start_seq, limit, ByteString.EMPTY);
    }

    /**
     * Null fields stay null and mean the tag is absent; encode then writes nothing for them.
     */
    public PullNewGroupMessageRequest(Long from, Long group_id, Long start_seq, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.start_seq = start_seq;
        this.limit = limit;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so edits there do not touch
     * this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.start_seq = this.start_seq;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PullNewGroupMessageRequest)) {
            return false;
        }
        PullNewGroupMessageRequest o = (PullNewGroupMessageRequest) other;
        // Unknown-field bytes are compared first, then the four fields in tag order, each with a
        // null-safe check.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.from, o.from) || !Internal.equals(this.group_id, o.group_id) || !Internal.equals(this.start_seq, o.start_seq) || !Internal.equals(this.limit, o.limit)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The superclass field caches the hash and 0 means "not yet computed", so a true hash of 0
        // is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown-field hash and then each field in tag order, multiplying by 37 between
        // steps; a null field adds 0.
        result = (((((((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.start_seq != null ? this.start_seq.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, so a request with from=1 and limit=20 reads
        // PullNewGroupMessageRequest{from=1, limit=20}.
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }
        if (this.group_id != null) {
            builder.append(", group_id=");
            builder.append(this.group_id);
        }
        if (this.start_seq != null) {
            builder.append(", start_seq=");
            builder.append(this.start_seq);
        }
        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }
        // Every appended part begins with ", ", and replace swaps the first two characters for the
        // class prefix. With all four fields null the buffer is empty and the result is
        // PullNewGroupMessageRequest{}.
        return builder.replace(0, 2, "PullNewGroupMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_PullNewGroupMessageRequest extends ProtoAdapter<PullNewGroupMessageRequest> {
        public ProtoAdapter_PullNewGroupMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PullNewGroupMessageRequest.class);
        }

        public int encodedSize(PullNewGroupMessageRequest value) {
            // This must match what encode writes, and a null field adds 0 bytes. For example, from
            // 1 takes 2 bytes, group_id 300 takes 3 and limit 20 takes 2, for 7 plus any unknown
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.limit) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PullNewGroupMessageRequest value) throws IOException {
            // Fields are written in ascending tag order. Unknown bytes follow them, so their
            // position relative to known tags is not preserved on re-encoding.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        public PullNewGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's scope once the loop ends.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag gives -1 when this message's bytes are used up. Until then, each tag is
                // dispatched, and a repeated tag overwrites the earlier value.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setStartSeq(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            // The unsigned 32-bit value goes into a Java int, so a wire value of
                            // 2^31 or more shows up as a negative Integer.
                            builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                            break;
                        // Any tag other than 1 to 4 is read with its own wire encoding and kept as
                        // raw bytes, so it survives a later encode.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * No field is marked redacted, so redaction only drops the unknown fields and keeps all
         * four values.
         */
        public PullNewGroupMessageRequest redact(PullNewGroupMessageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PullNewGroupMessageRequest, Builder> {
        public Long from;
        public Long group_id;
        public Integer limit;
        public Long start_seq;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setStartSeq(Long start_seq) {
            this.start_seq = start_seq;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Combines the four fields with the unknown bytes gathered by addUnknownField during
         * decode, or copied in by newBuilder.
         */
        public PullNewGroupMessageRequest build() {
            return new PullNewGroupMessageRequest(this.from, this.group_id, this.start_seq, this.limit, super.buildUnknownFields());
        }
    }
}
