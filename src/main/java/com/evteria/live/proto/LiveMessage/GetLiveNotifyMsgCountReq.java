/*
 * Holds a request with a single optional uint64 uid and converts it to and from protobuf bytes
 * through a Wire adapter. toByteArray encodes through ADAPTER. Its decodeMessage reads tags until
 * the message ends, keeping tag 1 as uid and storing any other tag as an unknown field. newBuilder
 * and Builder.build copy uid and the unknown-field bytes between the immutable message and its
 * mutable builder.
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

public final class GetLiveNotifyMsgCountReq
        extends Message<GetLiveNotifyMsgCountReq, GetLiveNotifyMsgCountReq.Builder> {
    public static final ProtoAdapter<GetLiveNotifyMsgCountReq> ADAPTER = new GetLiveNotifyMsgCountReqAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Zero value for uid; the field itself stays null when never set.
     */
    public static final Long DEFAULT_UID = 0L;

    /**
     * A uint64 held in a signed Long, so a wire value of 2^64-1 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public GetLiveNotifyMsgCountReq(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of any tags other than 1 and is written back out on
     * encode.
     */
    public GetLiveNotifyMsgCountReq(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        // Unknown fields are copied as well, so a message rebuilt from this builder keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;

        if (other == this) {
            return true;
        }

        if (!(other instanceof GetLiveNotifyMsgCountReq)) {
            return false;
        }

        GetLiveNotifyMsgCountReq msg = (GetLiveNotifyMsgCountReq) other;
        // Two requests with the same uid but different unknown bytes are unequal; two null uids
        // compare equal.
        if (!unknownFields().equals(msg.unknownFields()) || !Internal.equals(uid, msg.uid)) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed, so a true hash
        // of 0 is recomputed on each call.
        if (hashCode != 0) {
            return hashCode;
        }

        int hash = unknownFields().hashCode();
        hash = hash * 37 + (uid != null ? uid.hashCode() : 0);
        hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (uid != null) {
            sb.append(", uid=");
            sb.append(uid);
        }
        // Without a uid the builder is empty and replace yields GetLiveNotifyMsgCountReq{}; with
        // uid=7 it yields GetLiveNotifyMsgCountReq{uid=7}.
        return sb.replace(0, 2, "GetLiveNotifyMsgCountReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetLiveNotifyMsgCountReq, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public GetLiveNotifyMsgCountReq build() {
            // Nothing is validated, so a request with a null uid builds and encodes to its unknown
            // fields alone.
            return new GetLiveNotifyMsgCountReq(uid, super.buildUnknownFields());
        }
    }

    // Wire adapter that reads and writes this message as a length-delimited protobuf message.
    private static final class GetLiveNotifyMsgCountReqAdapter extends ProtoAdapter {
        public GetLiveNotifyMsgCountReqAdapter() {
            // Length-delimited, as for any message nested inside another.
            super(FieldEncoding.LENGTH_DELIMITED, GetLiveNotifyMsgCountReq.class);
        }

        /**
         * Must match what encodeMessage writes: a null uid contributes 0 bytes, and the unknown
         * bytes are counted as stored.
         */
        public int encodedSizeOf(GetLiveNotifyMsgCountReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, GetLiveNotifyMsgCountReq value) throws IOException {
            // uid goes first, then the stored unknown bytes are appended unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        public GetLiveNotifyMsgCountReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bounds opened by beginMessage are reached, which
                // ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Any tag other than 1 is read as a raw value of its wire type and kept before the
                // loop continues; a repeated tag 1 overwrites, so the last uid wins.
                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    continue;
                }
                builder.setUid(ProtoAdapter.UINT64.decode(reader));
            }
            // endMessage takes the token from beginMessage to close this message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction only drops unknown fields; uid is kept unchanged.
         */
        public GetLiveNotifyMsgCountReq redactMessage(GetLiveNotifyMsgCountReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * These Object overrides cast to this class and delegate to the typed methods; other types
         * fail with ClassCastException.
         */
        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((GetLiveNotifyMsgCountReq) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (GetLiveNotifyMsgCountReq) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((GetLiveNotifyMsgCountReq) value);
        }
    }
}
