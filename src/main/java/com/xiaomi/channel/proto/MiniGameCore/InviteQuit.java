/*
 * Defines an immutable Wire protobuf message with three optional scalar fields: an unsigned 64-bit
 * uuid under tag 1, and two strings, sessionId and roomId, under tags 2 and 3. The nested Builder
 * collects values and unknown fields and passes them to the full constructor, and newBuilder
 * copies an instance back into a Builder. The adapter writes the tags in order followed by any
 * preserved unknown bytes. Its decode rebuilds a Builder tag by tag until the reader reports the
 * end of the message.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class InviteQuit extends Message<InviteQuit, InviteQuit.Builder> {
    public static final ProtoAdapter<InviteQuit> ADAPTER = new ProtoAdapter_InviteQuit();
    /**
     * Returned by getUuid when no uuid was set.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_ROOMID = "";
    public static final String DEFAULT_SESSIONID = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT64 writes the Long as an unsigned varint, so a negative value takes the full 10 bytes on
     * the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;

    public InviteQuit(Long uuid2, String sessionId2, String roomId2) {
        this(uuid2, sessionId2, roomId2, ByteString.EMPTY);
    }

    public InviteQuit(Long uuid2, String sessionId2, String roomId2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.sessionId = sessionId2;
        this.roomId = roomId2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.sessionId = this.sessionId;
        builder.roomId = this.roomId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviteQuit)) {
            return false;
        }
        InviteQuit o = (InviteQuit) other;
        // All three fields and the unknown bytes must match, and Internal.equals treats null as
        // equal only to null.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.sessionId, o.sessionId) && Internal.equals(this.roomId, o.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first call; a hash that comes out as 0 is recomputed every time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fold with multiplier 37, starting from the unknown fields and then taking the fields in
        // tag order; a null field adds 0.
        int result2 = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37) + (this.roomId != null ? this.roomId.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.sessionId != null) {
            builder.append(", sessionId=");
            builder.append(this.sessionId);
        }
        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }
        // The leading ", " of the first present field becomes "InviteQuit{"; with all three fields
        // null the output is "InviteQuit{}".
        return builder.replace(0, 2, "InviteQuit{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final InviteQuit parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // The getters swap null for 0 or an empty string, so hasUuid, hasSessionId and hasRoomId
        // are the only way to tell an unset field from a default.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public String getRoomId() {
        return this.roomId == null ? "" : this.roomId;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    private static final class ProtoAdapter_InviteQuit extends ProtoAdapter<InviteQuit> {
        public ProtoAdapter_InviteQuit() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, InviteQuit.class);
        }

        @Override
        public int encodedSize(InviteQuit value) {
            // Sum of each field's tagged size, 0 for a null field, plus the raw unknown bytes; it
            // must agree with encode byte for byte.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.roomId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InviteQuit value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.roomId);
            // Unknown fields trail the known ones, so unrecognised data survives a decode and
            // re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InviteQuit decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this message's start with endMessage, which is called once nextTag
            // yields -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A field seen more than once keeps its last value, because each setter
                    // overwrites.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 3) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Reads the value with its own wire encoding and stores it verbatim so it can
                    // be re-encoded.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public InviteQuit redact(InviteQuit value) {
            Builder builder = value.newBuilder();
            // No field here is changed by redaction, so the result differs from the input only in
            // dropping the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<InviteQuit, Builder> {
        public String roomId;
        public String sessionId;
        public Long uuid;

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setSessionId(String sessionId2) {
            this.sessionId = sessionId2;
            return this;
        }

        public Builder setRoomId(String roomId2) {
            this.roomId = roomId2;
            return this;
        }

        @Override
        public InviteQuit build() {
            // Merges the unknown fields added to this Builder into one ByteString for the new
            // message.
            return new InviteQuit(this.uuid, this.sessionId, this.roomId, super.buildUnknownFields());
        }
    }
}
