/*
 * Carries a history sync request as an immutable Wire protobuf message with two optional uint64
 * user ids: from_user (tag 1) and sync_user (tag 2). The nested adapter decodes tags into a
 * Builder and builds, and it encodes straight from the public fields followed by any unknown-field
 * bytes. toByteArray and parseFrom are the byte-array entry points over that adapter. A null id
 * means unset; the get methods return 0 for it and the has methods report it.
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

public final class SyncHistoryMessageReuqest extends Message<SyncHistoryMessageReuqest, SyncHistoryMessageReuqest.Builder> {
    public static final ProtoAdapter<SyncHistoryMessageReuqest> ADAPTER = new SyncHistoryMessageRequestAdapter();
    public static final Long DEFAULT_FROM_USER = Long.valueOf(0);
    public static final Long DEFAULT_SYNC_USER = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_user;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long sync_user;

    private static final class SyncHistoryMessageRequestAdapter extends ProtoAdapter<SyncHistoryMessageReuqest> {
        public SyncHistoryMessageRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncHistoryMessageReuqest.class);
        }

        public int encodedSize(SyncHistoryMessageReuqest value) {
            // Each uint64 costs a tag byte plus a varint of 1 to 10 bytes, and a null id adds
            // nothing. For example, from_user=300 with sync_user unset gives 1+2=3 bytes, plus the
            // unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.sync_user)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SyncHistoryMessageReuqest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.sync_user);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1, so empty input yields a message with both ids null.
         * Repeated tags keep the last value, and a uint64 above Long.MAX_VALUE arrives as a
         * negative Long.
         */
        public SyncHistoryMessageReuqest decode(ProtoReader reader) throws IOException {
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
                        builder.setSyncUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is kept raw by its wire type and written back on encode.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only the unknown fields are removed; both ids are copied over as they are.
         */
        public SyncHistoryMessageReuqest redact(SyncHistoryMessageReuqest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncHistoryMessageReuqest, Builder> {
        public Long from_user;
        public Long sync_user;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setSyncUser(Long sync_user) {
            this.sync_user = sync_user;
            return this;
        }

        /**
         * No field is required here, so build accepts unset ids and attaches any unknown fields
         * collected while decoding.
         */
        public SyncHistoryMessageReuqest build() {
            return new SyncHistoryMessageReuqest(this.from_user, this.sync_user, super.buildUnknownFields());
        }
    }

    public SyncHistoryMessageReuqest(Long from_user, Long sync_user) {
        this(from_user, sync_user, ByteString.EMPTY);
    }

    public SyncHistoryMessageReuqest(Long from_user, Long sync_user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.sync_user = sync_user;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_user = this.from_user;
        builder.sync_user = this.sync_user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncHistoryMessageReuqest)) {
            return false;
        }
        SyncHistoryMessageReuqest o = (SyncHistoryMessageReuqest) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.from_user, o.from_user) || !Internal.equals(this.sync_user, o.sync_user)) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // Cached after the first call in the inherited hashCode field, with 0 meaning not yet
        // computed. The value is (u*37+f)*37+s, using 0 for a null id.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int result = (((unknownFields().hashCode() * 37) + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37) + (this.sync_user != null ? this.sync_user.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from_user != null) {
            builder.append(", from_user=").append(this.from_user);
        }
        if (this.sync_user != null) {
            builder.append(", sync_user=").append(this.sync_user);
        }
        // Strips the leading ", " of the first set field. For example, from_user=7 alone prints
        // "SyncHistoryMessageReuqest{from_user=7}", and no ids prints
        // "SyncHistoryMessageReuqest{}".
        return builder.replace(0, 2, "SyncHistoryMessageReuqest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, unknown fields included; parseFrom below reverses
        // it.
        return ADAPTER.encode(this);
    }

    public static final SyncHistoryMessageReuqest parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an unset id, so a real id of 0 can be told apart only through hasFromUser.
     */
    public Long getFromUser() {
        return this.from_user == null ? DEFAULT_FROM_USER : this.from_user;
    }

    public Long getSyncUser() {
        return this.sync_user == null ? DEFAULT_SYNC_USER : this.sync_user;
    }

    public boolean hasFromUser() {
        return this.from_user != null;
    }

    public boolean hasSyncUser() {
        return this.sync_user != null;
    }
}
