/*
 * Immutable protobuf message wrapping one optional RoomInfo in tag 1 plus any unrecognised fields.
 * RoomInfo may be null: equals, hashCode, toString and redact all check for it, and getRoomInfo
 * substitutes a blank instance. Bytes enter through parseFrom or the adapter's decode, which fills
 * a Builder and builds it, and leave through toByteArray.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

@SuppressWarnings("rawtypes")
public final class UpRoom extends Message<UpRoom, UpRoom.Builder> {
    public static final ProtoAdapter<UpRoom> ADAPTER = new ProtoAdapter_UpRoom();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER"
    )
    public final RoomInfo roomInfo;

    public UpRoom(RoomInfo roomInfo) {
        this(roomInfo, ByteString.EMPTY);
    }

    public UpRoom(RoomInfo roomInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomInfo = roomInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomInfo = roomInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpRoom)) return false;
        UpRoom o = (UpRoom) other;
        // Internal.equals treats two null RoomInfo values as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(roomInfo, o.roomInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // An absent RoomInfo contributes 0, giving u*37 for unknown-field hash u.
            result = result * 37 + (roomInfo != null ? roomInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (roomInfo != null) builder.append(", roomInfo=").append(roomInfo);
        // With RoomInfo null the builder is empty; replace clamps its end to the length, so the
        // result is "UpRoom{}".
        return builder.replace(0, 2, "UpRoom{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UpRoom parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public RoomInfo getRoomInfo() {
        // When RoomInfo is absent, this builds a fresh RoomInfo from a blank builder on every
        // call, so two calls return different objects. Use hasRoomInfo to test presence.
        if (roomInfo == null) return new RoomInfo.Builder().build();
        return roomInfo;
    }

    public boolean hasRoomInfo() {
        return roomInfo != null;
    }

    public static final class Builder extends Message.Builder<UpRoom, Builder> {
        public RoomInfo roomInfo;

        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        @Override
        public UpRoom build() {
            // No check is made, so a Builder with nothing set yields an UpRoom whose roomInfo is
            // null.
            return new UpRoom(roomInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpRoom extends ProtoAdapter<UpRoom> {
        public ProtoAdapter_UpRoom() {
            super(FieldEncoding.LENGTH_DELIMITED, UpRoom.class);
        }

        @Override
        public int encodedSize(UpRoom value) {
            // A null roomInfo adds 0 bytes, so an UpRoom with nothing set and no unknown fields
            // encodes to zero bytes.
            return RoomInfo.ADAPTER.encodedSizeWithTag(1, value.roomInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpRoom value) throws IOException {
            RoomInfo.ADAPTER.encodeWithTag(writer, 1, value.roomInfo);
            // Unknown fields are appended after tag 1 as raw, already-tagged bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpRoom decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this call to endMessage, and nextTag returns -1 at the message's end.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated tag 1 keeps only the last RoomInfo.
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are read by their wire type's raw adapter and kept, so
                        // re-encoding reproduces them.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpRoom redact(UpRoom value) {
            Builder builder = value.newBuilder();
            // The null check lets redaction skip an absent RoomInfo, while the next line drops the
            // unknown fields unconditionally.
            if (builder.roomInfo != null) builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
