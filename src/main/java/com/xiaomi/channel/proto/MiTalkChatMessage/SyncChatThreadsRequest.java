/*
 * Holds a request made of a user id, a timestamp and a chat type, each a nullable boxed value, and
 * converts it to and from the protobuf wire format with the Wire library. A Builder collects
 * values and build() freezes them into an immutable message. newBuilder() goes the other way, so a
 * changed copy is made by calling newBuilder, then the setters, then build. The nested adapter
 * writes the fields in tag order 1, 2, 3, then any unrecognised bytes kept from decoding. Its
 * decode loop feeds each field into a Builder until the message ends. toByteArray serialises the
 * message through the shared ADAPTER.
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

public final class SyncChatThreadsRequest extends Message<SyncChatThreadsRequest, SyncChatThreadsRequest.Builder> {
    public static final ProtoAdapter<SyncChatThreadsRequest> ADAPTER = new ProtoAdapter_SyncChatThreadsRequest();
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 3 is written as an unsigned 32-bit varint. A null value counts as absent and adds no
     * bytes to the encoding.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer chat_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long timestamp;
    /**
     * Tag 1 is an unsigned 64-bit varint held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;

    public SyncChatThreadsRequest(Long uid, Long timestamp, Integer chat_type) {
        this(uid, timestamp, chat_type, ByteString.EMPTY);
    }

    /**
     * Unknown fields are handed to the Message base, so bytes under tags this class doesn't
     * declare survive a decode-then-encode round trip.
     */
    public SyncChatThreadsRequest(Long uid, Long timestamp, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.timestamp = timestamp;
        this.chat_type = chat_type;
    }

    /**
     * Copies each field and the retained unknown-field bytes into a fresh Builder, so building it
     * unchanged gives a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.timestamp = this.timestamp;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncChatThreadsRequest)) {
            return false;
        }
        SyncChatThreadsRequest o = (SyncChatThreadsRequest) other;
        // Unknown fields count toward equality: two requests with the same uid, timestamp and
        // chat_type still differ if only one of them carried extra unrecognised tags.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.timestamp, o.timestamp) || !Internal.equals(this.chat_type, o.chat_type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the base class field, and 0 means not yet computed, so a message
        // whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields are folded in with multiplier 37, and null counts as 0. With h as the
        // unknown-fields hash, uid=5, timestamp=null and chat_type=1 give ((h*37+5)*37+0)*37+1.
        int hash = (((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.chat_type != null ? this.chat_type.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=");
            builder.append(this.chat_type);
        }
        // Every appended part starts with ", ", so replacing the first two characters swaps that
        // separator for the class prefix. With all fields null the builder is empty and the result
        // is SyncChatThreadsRequest{}.
        StringBuilder replace = builder.replace(0, 2, "SyncChatThreadsRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SyncChatThreadsRequest extends ProtoAdapter<SyncChatThreadsRequest> {
        public ProtoAdapter_SyncChatThreadsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatThreadsRequest.class);
        }

        public int encodedSize(SyncChatThreadsRequest value) {
            // Sums each field's tag-plus-varint size. For uid=5, timestamp=300 and chat_type=1
            // that is 2+3+2 = 7 bytes, plus the raw length of the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chat_type) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SyncChatThreadsRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.chat_type);
            // Unknown fields go last, after the known tags, in the byte form kept from decoding.
            writer.writeBytes(value.unknownFields());
        }

        public SyncChatThreadsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once on the wire, the setter runs again,
                            // so the last occurrence wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read in their raw wire encoding and kept on
                            // the builder instead of being dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // endMessage must pair with the token from beginMessage before build() runs.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * No field is marked redacted, so only unknown fields are stripped, and uid, timestamp and
         * chat_type pass through unchanged.
         */
        public SyncChatThreadsRequest redact(SyncChatThreadsRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message. Setters return the builder for chaining and accept null
     * to mark a field absent.
     */
    public static final class Builder extends Message.Builder<SyncChatThreadsRequest, Builder> {
        public Integer chat_type;
        public Long timestamp;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        public SyncChatThreadsRequest build() {
            return new SyncChatThreadsRequest(this.uid, this.timestamp, this.chat_type, super.buildUnknownFields());
        }
    }
}
