/*
 * Represents a Wire protobuf message with one optional unsigned 64-bit field, at_user, under tag
 * 1. Encoding writes the field when it is non-null and then appends the retained unknown bytes.
 * Decoding fills a Builder, keeping other tags as unknown fields. A null at_user means absent:
 * getAtUser reports it as DEFAULT_AT_USER, and only hasAtUser tells the two apart. Instances are
 * immutable, and the hash is cached on first use.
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

public final class AtMessage extends Message<AtMessage, AtMessage.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<AtMessage> ADAPTER = new MessageAdapter();
    /**
     * Returned by getAtUser when the field is absent, so a zero from the getter may mean either
     * absent or an explicit zero.
     */
    public static final Long DEFAULT_AT_USER = Long.valueOf(0);
    /**
     * UINT64 writes the Long as an unsigned varint. For example, 300 takes two varint bytes after
     * the one-byte tag, three bytes in all. A negative Long is treated as a large unsigned value
     * and takes ten varint bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long at_user;

    public AtMessage(Long at_user) {
        this(at_user, ByteString.EMPTY);
    }

    public AtMessage(Long at_user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.at_user = at_user;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.at_user = this.at_user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AtMessage)) {
            return false;
        }
        AtMessage o = (AtMessage) other;
        // Both null is treated as equal, and any difference in the unknown bytes makes the
        // messages unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.at_user, o.at_user);
    }

    @Override
    public int hashCode() {
        // A cached zero counts as not yet computed, so a hash that truly equals zero is recomputed
        // each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds in the unknown-field hash times 37, then adds the Long hash, or 0 when at_user is
        // null.
        int i2 = unknownFields().hashCode() * 37;
        Long l = this.at_user;
        i = i2 + (l != null ? l.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " is later replaced by the prefix: at_user 5 prints as
        // AtMessage{at_user=5}.
        if (this.at_user != null) {
            sb.append(", at_user=");
            sb.append(this.at_user);
        }
        return sb.replace(0, 2, "AtMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AtMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getAtUser() {
        return this.at_user == null ? DEFAULT_AT_USER : this.at_user;
    }

    public boolean hasAtUser() {
        return this.at_user != null;
    }

    private static final class MessageAdapter extends ProtoAdapter<AtMessage> {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AtMessage.class);
        }

        @Override
        public int encodedSize(AtMessage value) {
            // A null at_user adds nothing, the same as encode, which then skips tag 1.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.at_user) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AtMessage value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.at_user);
            // Unknown bytes always follow tag 1, whatever their position was in the decoded input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AtMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    ProtoAdapter<?> adapter = fieldEncoding.rawProtoAdapter();
                    builder.addUnknownField(tag, fieldEncoding, adapter.decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
                    builder.setAtUser(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public AtMessage redact(AtMessage value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed, and at_user is kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AtMessage, Builder> {
        public Long at_user;

        public Builder setAtUser(Long at_user) {
            this.at_user = at_user;
            return this;
        }

        @Override
        public AtMessage build() {
            // A builder whose at_user was never set yields a message for which hasAtUser is false.
            return new AtMessage(this.at_user, super.buildUnknownFields());
        }
    }
}
