/*
 * Carries one optional unsigned 64-bit uid as a Wire protobuf message under tag 1. Values go
 * through the Builder into the message, and the adapter writes the uid as a varint followed by any
 * unknown fields. Decoding loops over tags until the reader reports the end. getUid falls back to
 * DEFAULT_UID, zero, when the field is absent, and unrecognised tags are kept as raw bytes through
 * decode, newBuilder and encode.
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

public final class SyncChatMessageNotify extends Message<SyncChatMessageNotify, SyncChatMessageNotify.Builder> {
    public static final ProtoAdapter<SyncChatMessageNotify> ADAPTER = new ProtoAdapter_SyncChatMessageNotify();
    /**
     * Returned by getUid for an unset uid; it is never stored in the field, which stays null.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * uint64 is held in a signed Long, so a value of 2^63 or more on the wire reads back as a
     * negative Long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends Message.Builder<SyncChatMessageNotify, Builder> {
        public Long uid;

        public SyncChatMessageNotify build() {
            // The uid may be null here, and is then left out of the encoding.
            return new SyncChatMessageNotify(this.uid, super.buildUnknownFields());
        }

        public Builder setUid(Long value) {
            this.uid = value;
            return this;
        }
    }

    private static final class ProtoAdapter_SyncChatMessageNotify extends ProtoAdapter<SyncChatMessageNotify> {
        public ProtoAdapter_SyncChatMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatMessageNotify.class);
        }

        public int encodedSize(SyncChatMessageNotify value) {
            // Varint size: uid 5 with its key byte costs 1 + 1 = 2 bytes, uid 300 costs 1 + 2 = 3,
            // and a null uid costs 0; the unknown bytes are added as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SyncChatMessageNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        public SyncChatMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // Tag -1 ends the message, and endMessage must close the beginMessage bracket
                    // before the message is built.
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Other tags are stored as raw bytes; a repeated tag 1 replaces the earlier
                    // uid, so the last one wins.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public SyncChatMessageNotify redact(SyncChatMessageNotify value) {
            Builder builder = value.newBuilder();
            // Keeps the uid and drops only the unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SyncChatMessageNotify(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public SyncChatMessageNotify(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncChatMessageNotify)) {
            return false;
        }
        SyncChatMessageNotify o = (SyncChatMessageNotify) other;
        // A uid set to 0 and an absent uid compare unequal, because only one of them is null.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid)) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode() * 37;
        // Long.hashCode XORs the high and low 32 bits, so uid 5 adds 5 to
        // unknownFields().hashCode() * 37; the sum is cached, with 0 meaning not yet computed.
        int hashCode = (this.uid != null ? this.uid.hashCode() : 0) + result;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        // uid 42 gives SyncChatMessageNotify{uid=42}; an absent uid leaves the buffer empty and
        // gives SyncChatMessageNotify{}.
        return builder.replace(0, 2, "SyncChatMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SyncChatMessageNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // An absent uid reads as 0 here, the same as an explicit 0, so use hasUid to tell them
        // apart.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public boolean hasUid() {
        return this.uid != null;
    }
}
