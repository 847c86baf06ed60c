/*
 * Defines an immutable Wire protobuf message holding an unsigned 64-bit uuid under tag 1, a
 * sessionId string under tag 2 and a repeated list of roomId strings under tag 3. The nested
 * Builder gathers those values, with room ids appended to its list, and its build() passes them
 * with any unknown fields to the full constructor. That constructor stores an immutable copy of
 * the list. The adapter encodes the tags in order followed by preserved unknown bytes, and decode
 * walks the tags into a fresh Builder until the message ends.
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
import java.util.ArrayList;
import java.util.List;

public final class InviteRefuse extends Message<InviteRefuse, InviteRefuse.Builder> {
    public static final ProtoAdapter<InviteRefuse> ADAPTER = new ProtoAdapter_InviteRefuse();
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_SESSIONID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;
    /**
     * Repeated: each string is its own tag-3 entry, and the field is a list even when it carries a
     * single id.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> roomId;

    public InviteRefuse(Long uuid2, String sessionId2, List<String> roomId2) {
        this(uuid2, sessionId2, roomId2, ByteString.EMPTY);
    }

    public InviteRefuse(Long uuid2, String sessionId2, List<String> roomId2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.sessionId = sessionId2;
        // Stored as an immutable copy, so changing the source list afterwards does not affect this
        // message.
        this.roomId = Internal.immutableCopyOf("roomId", roomId2);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.sessionId = this.sessionId;
        // The Builder gets its own mutable copy to edit, separate from this instance's list.
        builder.roomId = Internal.copyOf("roomId", this.roomId);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviteRefuse)) {
            return false;
        }
        InviteRefuse o = (InviteRefuse) other;
        // List equality depends on order, so the same room ids in a different order make the
        // messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.sessionId, o.sessionId) && this.roomId.equals(o.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fold with multiplier 37 in tag order; the list's hash also depends on element order.
        int result2 = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37) + this.roomId.hashCode();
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
        // An empty list is left out, in the same way as null scalar fields.
        if (!this.roomId.isEmpty()) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }
        // If nothing was appended, the buffer is empty and replace yields "InviteRefuse{}".
        return builder.replace(0, 2, "InviteRefuse{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final InviteRefuse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public List<String> getRoomIdList() {
        // The getters map null to 0, "" or a new empty list; the has methods report whether a
        // value was actually set.
        return this.roomId == null ? new ArrayList() : this.roomId;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    public boolean hasRoomIdList() {
        return this.roomId != null;
    }

    private static final class ProtoAdapter_InviteRefuse extends ProtoAdapter<InviteRefuse> {
        public ProtoAdapter_InviteRefuse() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, InviteRefuse.class);
        }

        @Override
        public int encodedSize(InviteRefuse value) {
            // Repeated strings are sized per element, each with its own tag; for example, two ids
            // of 3 and 5 bytes give (1+1+3)+(1+1+5)=12 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionId) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.roomId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InviteRefuse value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionId);
            // Writes one tag-3 record per room id, in list order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.roomId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InviteRefuse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage closes the message at endMessage once nextTag returns
            // -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    if (tag != 3) {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // Each tag-3 occurrence appends one id, so the ids keep their wire order.
                        builder.roomId.add(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public InviteRefuse redact(InviteRefuse value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; uuid, sessionId and the room ids pass through
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<InviteRefuse, Builder> {
        public String sessionId;
        public Long uuid;
        /**
         * Begins empty and mutable so that decode and addAllRoomId can append to it directly.
         */
        public List<String> roomId = Internal.newMutableList();

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setSessionId(String sessionId2) {
            this.sessionId = sessionId2;
            return this;
        }

        public Builder addAllRoomId(List<String> roomId2) {
            // Throws if any element is null. The given elements are appended to the list.
            Internal.checkElementsNotNull(roomId2);
            this.roomId.addAll(roomId2);
            return this;
        }

        @Override
        public InviteRefuse build() {
            // Unknown fields collected on this Builder are merged into one ByteString and attached
            // to the built message.
            return new InviteRefuse(this.uuid, this.sessionId, this.roomId, super.buildUnknownFields());
        }
    }
}
