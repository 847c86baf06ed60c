/*
 * Represents a request to sync a room's messages as an immutable Wire protobuf message. It has a
 * required uint64 from_user (tag 1), a required room_id string (tag 2) and two optional uint64
 * timestamps, last_sync_important_ts (tag 3) and last_sync_normal_ts (tag 4). The nested adapter
 * decodes tags into a Builder whose build enforces both required fields, and it encodes from the
 * public fields followed by unknown bytes. equals, hashCode and toString dereference from_user and
 * room_id directly, so an instance must carry both non-null, which build guarantees.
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

public final class SyncRoomMessageRequest extends Message<SyncRoomMessageRequest, SyncRoomMessageRequest.Builder> {
    public static final ProtoAdapter<SyncRoomMessageRequest> ADAPTER = new SyncRoomMessageRequestAdapter();
    public static final Long DEFAULT_FROM_USER = Long.valueOf(0);
    public static final Long DEFAULT_LAST_SYNC_IMPORTANT_TS = Long.valueOf(0);
    public static final Long DEFAULT_LAST_SYNC_NORMAL_TS = Long.valueOf(0);
    public static final String DEFAULT_ROOM_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * The required label is checked only in Builder.build; the constructors store whatever they
     * receive.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_user;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_sync_important_ts;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_sync_normal_ts;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String room_id;

    private static final class SyncRoomMessageRequestAdapter extends ProtoAdapter<SyncRoomMessageRequest> {
        public SyncRoomMessageRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncRoomMessageRequest.class);
        }

        public int encodedSize(SyncRoomMessageRequest value) {
            // A null timestamp adds zero bytes. For example, from_user=1 costs tag 1 plus a 1-byte
            // varint, giving 2. room_id "r1" costs tag 1, length 1 and text 2, giving 4. With both
            // timestamps unset the total is 6 plus the unknown bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.last_sync_important_ts)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.last_sync_normal_ts)) + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order 1 to 4, skipping null timestamps, and the unknown fields
         * always come after the known ones.
         */
        public void encode(ProtoWriter writer, SyncRoomMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.last_sync_important_ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.last_sync_normal_ts);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * If tag 1 or tag 2 never appears, the build call at end of input throws, so decoding
         * never returns a request without both required fields. Repeated tags keep the last value,
         * and a uint64 above Long.MAX_VALUE becomes a negative Long.
         */
        public SyncRoomMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setLastSyncImportantTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setLastSyncNormalTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only the unknown fields are cleared; build re-checks the required fields, which
         * newBuilder has copied over.
         */
        public SyncRoomMessageRequest redact(SyncRoomMessageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncRoomMessageRequest, Builder> {
        public Long from_user;
        public Long last_sync_important_ts;
        public Long last_sync_normal_ts;
        public String room_id;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setRoomId(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder setLastSyncImportantTs(Long last_sync_important_ts) {
            this.last_sync_important_ts = last_sync_important_ts;
            return this;
        }

        public Builder setLastSyncNormalTs(Long last_sync_normal_ts) {
            this.last_sync_normal_ts = last_sync_normal_ts;
            return this;
        }

        public SyncRoomMessageRequest build() {
            // Throws the exception produced by Internal.missingRequiredFields, which receives each
            // required value paired with its name; the optional timestamps may stay null.
            if (this.from_user == null || this.room_id == null) {
                throw Internal.missingRequiredFields(this.from_user, "from_user", this.room_id, "room_id");
            }
            return new SyncRoomMessageRequest(this.from_user, this.room_id, this.last_sync_important_ts, this.last_sync_normal_ts, super.buildUnknownFields());
        }
    }

    public SyncRoomMessageRequest(Long from_user, String room_id, Long last_sync_important_ts, Long last_sync_normal_ts) {
        this(from_user, room_id, last_sync_important_ts, last_sync_normal_ts, ByteString.EMPTY);
    }

    public SyncRoomMessageRequest(Long from_user, String room_id, Long last_sync_important_ts, Long last_sync_normal_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.room_id = room_id;
        this.last_sync_important_ts = last_sync_important_ts;
        this.last_sync_normal_ts = last_sync_normal_ts;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_user = this.from_user;
        builder.room_id = this.room_id;
        builder.last_sync_important_ts = this.last_sync_important_ts;
        builder.last_sync_normal_ts = this.last_sync_normal_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncRoomMessageRequest)) {
            return false;
        }
        SyncRoomMessageRequest o = (SyncRoomMessageRequest) other;
        // The required fields are compared with plain equals, while the optional timestamps use
        // Internal.equals, so two nulls count as equal.
        if (!unknownFields().equals(o.unknownFields()) || !this.from_user.equals(o.from_user) || !this.room_id.equals(o.room_id) || !Internal.equals(this.last_sync_important_ts, o.last_sync_important_ts) || !Internal.equals(this.last_sync_normal_ts, o.last_sync_normal_ts)) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int normalHash = 0;
        // Reuses the value cached in the inherited hashCode field unless it is 0. The hash is
        // ((((u*37+f)*37+r)*37+i)*37)+n, where n is added separately through normalHash and a null
        // timestamp contributes 0.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int result = ((((((unknownFields().hashCode() * 37) + this.from_user.hashCode()) * 37) + this.room_id.hashCode()) * 37) + (this.last_sync_important_ts != null ? this.last_sync_important_ts.hashCode() : 0)) * 37;
        if (this.last_sync_normal_ts != null) {
            normalHash = this.last_sync_normal_ts.hashCode();
        }
        this.hashCode = result + normalHash;
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // from_user and room_id are always printed, so there is always a leading ", " for replace
        // to strip. For example, from_user=1 and room_id "r1" alone give
        // "SyncRoomMessageRequest{from_user=1, room_id=r1}".
        builder.append(", from_user=").append(this.from_user);
        builder.append(", room_id=").append(this.room_id);
        if (this.last_sync_important_ts != null) {
            builder.append(", last_sync_important_ts=").append(this.last_sync_important_ts);
        }
        if (this.last_sync_normal_ts != null) {
            builder.append(", last_sync_normal_ts=").append(this.last_sync_normal_ts);
        }
        return builder.replace(0, 2, "SyncRoomMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, unknown fields included.
        return ADAPTER.encode(this);
    }
}
