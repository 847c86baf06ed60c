/*
 * Holds a two-field request, a user id and a timestamp, and converts it to and from protobuf bytes
 * with the Wire library. Values are gathered in a Builder, frozen by build() into an immutable
 * message and copied back out with newBuilder(). toByteArray hands the message to the nested
 * adapter, which writes tag 1, then tag 2, then any retained unknown bytes. The adapter's decode
 * loop reads tags until the message ends, routing known ones to setters. It keeps the rest so they
 * survive re-encoding.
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

public final class SyncGreetThreadsRequest extends Message<SyncGreetThreadsRequest, SyncGreetThreadsRequest.Builder> {
    public static final ProtoAdapter<SyncGreetThreadsRequest> ADAPTER = new ProtoAdapter_SyncGreetThreadsRequest();
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 2 is an unsigned 64-bit varint held in a signed Long. Null means absent, and nothing is
     * written for it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long timestamp;
    /**
     * Tag 1 is an unsigned 64-bit varint. Values above Long.MAX_VALUE on the wire appear negative
     * here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;

    /**
     * Both fields stay null until set, and a null field is left out of the encoding.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SyncGreetThreadsRequest, Builder> {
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

        public SyncGreetThreadsRequest build() {
            // Attaches the unknown fields gathered by addUnknownField during decode, or copied in
            // by newBuilder.
            return new SyncGreetThreadsRequest(this.uid, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncGreetThreadsRequest extends ProtoAdapter<SyncGreetThreadsRequest> {
        public ProtoAdapter_SyncGreetThreadsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncGreetThreadsRequest.class);
        }

        public int encodedSize(SyncGreetThreadsRequest value) {
            // uid=5 and timestamp=0 cost 2+2 = 4 bytes, while a null timestamp costs 0, so an
            // explicit zero and an absent field encode differently.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SyncGreetThreadsRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        public SyncGreetThreadsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once, the setter runs again and the last
                            // occurrence wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read in raw form and kept on the builder
                            // instead of being dropped.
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
         * Only unknown fields are stripped, because neither uid nor timestamp is marked redacted.
         */
        public SyncGreetThreadsRequest redact(SyncGreetThreadsRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SyncGreetThreadsRequest(Long uid, Long timestamp) {
        this(uid, timestamp, ByteString.EMPTY);
    }

    /**
     * Unknown fields go to the Message base so they can be written back out after the known tags.
     */
    public SyncGreetThreadsRequest(Long uid, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.timestamp = timestamp;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.timestamp = this.timestamp;
        // Carrying the unknown fields over makes an unchanged rebuild equal to this message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncGreetThreadsRequest)) {
            return false;
        }
        SyncGreetThreadsRequest o = (SyncGreetThreadsRequest) other;
        // Unknown fields count toward equality alongside uid and timestamp.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.timestamp, o.timestamp)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With h as the unknown-fields hash, uid=5 and timestamp=7 give (h*37+5)*37+7. A computed
        // hash of 0 is recalculated on every call, because 0 marks the cache as empty.
        int hash = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        int i = 0;
        if (this.timestamp != null) {
            i = this.timestamp.hashCode();
        }
        result = hash + i;
        this.hashCode = result;
        return result;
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
        // The leading ", " of the first present field is replaced by the prefix. With both fields
        // null the result is SyncGreetThreadsRequest{}.
        StringBuilder replace = builder.replace(0, 2, "SyncGreetThreadsRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
