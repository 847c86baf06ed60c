/*
 * Defines an immutable Wire protobuf message holding a uint64 uid under tag 1 and two uint32
 * values, fromClient and status, under tags 2 and 3, plus raw bytes for any other tag. parseFrom
 * runs the nested adapter's decode, which sets Builder fields tag by tag and builds at the end of
 * the message. toByteArray runs its encode, which writes tags 1 to 3 and then the unknown bytes.
 * Unset fields are null: the get methods replace them with 0, and the has methods report whether
 * they were present.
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

public final class SyncOnlineStatusMessageNotify extends Message<SyncOnlineStatusMessageNotify, SyncOnlineStatusMessageNotify.Builder> {
    public static final ProtoAdapter<SyncOnlineStatusMessageNotify> ADAPTER = new ProtoAdapter_SyncOnlineStatusMessageNotify();
    public static final Integer DEFAULT_FROMCLIENT = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Read into a signed Long, so uint64 values above 2^63 - 1 appear negative; the uint32 fields
     * likewise appear negative from 2^31 up.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fromClient;

    public SyncOnlineStatusMessageNotify(Long uid, Integer fromClient, Integer status) {
        this(uid, fromClient, status, ByteString.EMPTY);
    }

    /**
     * unknownFields lets tags beyond 1 to 3 survive a decode and be written back on encode.
     */
    public SyncOnlineStatusMessageNotify(Long uid, Integer fromClient, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.fromClient = fromClient;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.fromClient = this.fromClient;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncOnlineStatusMessageNotify)) {
            return false;
        }
        SyncOnlineStatusMessageNotify o = (SyncOnlineStatusMessageNotify) other;
        // Unknown bytes count toward equality as well as the three fields, with null matching
        // null.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.fromClient, o.fromClient) || !Internal.equals(this.status, o.status)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Cached in the base class's hashCode field, with 0 meaning not yet computed. Example:
        // unknown hash u, uid=2, fromClient=null and status=1 give ((u*37+2)*37+0)*37+1.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.fromClient != null ? this.fromClient.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.fromClient != null) {
            builder.append(", fromClient=").append(this.fromClient);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        // The first set field's leading ", " is overwritten by the prefix, so uid=9 and status=1
        // give SyncOnlineStatusMessageNotify{uid=9, status=1}.
        return builder.replace(0, 2, "SyncOnlineStatusMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SyncOnlineStatusMessageNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // Returns 0 for an absent uid; hasUid separates that case from a uid actually sent as 0.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Integer getFromClient() {
        return this.fromClient == null ? DEFAULT_FROMCLIENT : this.fromClient;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasFromClient() {
        return this.fromClient != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    private static final class ProtoAdapter_SyncOnlineStatusMessageNotify extends ProtoAdapter<SyncOnlineStatusMessageNotify> {
        public ProtoAdapter_SyncOnlineStatusMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncOnlineStatusMessageNotify.class);
        }

        @Override
        public int encodedSize(SyncOnlineStatusMessageNotify value) {
            // Null fields add nothing. Example: uid=1, fromClient=null and status=200 give 2 + 0 +
            // 3 = 5 bytes, since 200 needs a two-byte varint, plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.fromClient) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.status) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncOnlineStatusMessageNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.fromClient);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncOnlineStatusMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 from nextTag marks the end of the message, and endMessage must
                // receive the token from beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFromClient(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Other tags are decoded by their peeked wire type and stored raw for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SyncOnlineStatusMessageNotify redact(SyncOnlineStatusMessageNotify value) {
            // Redaction keeps uid, fromClient and status and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncOnlineStatusMessageNotify, Builder> {
        public Integer fromClient;

        public Integer status;

        public Long uid;

        /**
         * Each setter returns the builder so calls can be chained; decode calls one per tag, so a
         * repeated tag leaves the last value read.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFromClient(Integer fromClient) {
            this.fromClient = fromClient;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public SyncOnlineStatusMessageNotify build() {
            // Passes builder fields through as they are, so an unset field stays null rather than
            // taking its default.
            return new SyncOnlineStatusMessageNotify(this.uid, this.fromClient, this.status, super.buildUnknownFields());
        }
    }
}
