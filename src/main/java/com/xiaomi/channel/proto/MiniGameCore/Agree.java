/*
 * Holds a game id, a uuid and an optional RoomInfo, and converts them to and from protobuf bytes
 * with the Wire library. Callers fill a Builder, call build(), then toByteArray(). parseFrom runs
 * the nested adapter's decode loop, which feeds the same Builder setters. encodedSize and encode
 * must walk the same fields: tags 1 to 3, then the unknown-field bytes. Accessors come in pairs:
 * has-methods test for null, and getters substitute defaults, so an absent value can be told apart
 * from zero.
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

public final class Agree extends Message<Agree, Agree.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<Agree> ADAPTER = new ProtoAdapter_Agree();
    public static final Integer DEFAULT_GAMEID = 0;
    public static final Long DEFAULT_UUID = 0L;

    private static final class ProtoAdapter_Agree extends ProtoAdapter<Agree> {
        public ProtoAdapter_Agree() {
            // LENGTH_DELIMITED lets this message be embedded in a parent message as a
            // length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, Agree.class);
        }

        @Override
        public int encodedSize(Agree value) {
            // Wire counts a null field as zero bytes, matching encode, which writes nothing for
            // it. Unknown fields add their raw byte length because encode copies them verbatim.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.roomInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Agree value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.roomInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Agree decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setter replaces the value, so if a tag repeats the last occurrence
                        // wins; for tag 3 an earlier RoomInfo is dropped, not merged.
                        builder.setGameId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() checks no fields, so input lacking tag 1 or 2 decodes with a null gameId or
            // uuid, and hasGameId or hasUuid then reports false.
            return builder.build();
        }

        @Override
        public Agree redact(Agree value) {
            Builder builder = value.newBuilder();
            if (builder.roomInfo != null) {
                builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
            }
            // gameId and uuid are kept as they are; only the nested RoomInfo is redacted, and
            // unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;

    /**
     * UINT32 writes the int's bits as an unsigned varint, so a negative Java value goes out in its
     * unsigned 32-bit form.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer gameId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public static final class Builder extends Message.Builder<Agree, Builder> {
        public RoomInfo roomInfo;
        public Integer gameId;
        public Long uuid;

        public Builder setGameId(Integer gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        @Override
        public Agree build() {
            // Unknown fields collected during decode, or copied in by newBuilder, are carried into
            // the new instance.
            return new Agree(this.gameId, this.uuid, this.roomInfo, super.buildUnknownFields());
        }
    }

    public Agree(Integer gameId, Long uuid, RoomInfo roomInfo) {
        this(gameId, uuid, roomInfo, ByteString.EMPTY);
    }

    public Agree(Integer gameId, Long uuid, RoomInfo roomInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.gameId = gameId;
        this.uuid = uuid;
        this.roomInfo = roomInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameId = this.gameId;
        builder.uuid = this.uuid;
        builder.roomInfo = this.roomInfo;
        // Copying the unknown bytes lets a modified copy re-encode tags this class does not
        // recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof Agree)) {
            return false;
        }
        Agree o = (Agree) other;
        // Unknown-field bytes take part in equality: two messages with identical known fields but
        // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.gameId, o.gameId) && Internal.equals(this.uuid, o.uuid)) {
            z = Internal.equals(this.roomInfo, o.roomInfo);
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose real hash is 0 therefore recomputes it on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        // Fields are folded in order with multiplier 37. For an unknown-field hash U, gameId 5,
        // uuid 7 and no roomInfo, the result is ((U*37+5)*37+7)*37+0 = U*50653+7104.
        int hashCode2 = (((unknownFields().hashCode() * 37) + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        hashCode2 = hashCode2 * 37;
        if (this.roomInfo != null) {
            i = this.roomInfo.hashCode();
        } else {
            i = 0;
        }
        hashCode = hashCode2 + i;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", gameId=").append(this.gameId);
        builder.append(", uuid=").append(this.uuid);
        if (this.roomInfo != null) {
            builder.append(", roomInfo=").append(this.roomInfo);
        }
        // gameId is always appended, so the buffer always starts with the ", " that replace swaps
        // for the class prefix. For example, gameId 5 and uuid 7 give Agree{gameId=5, uuid=7}.
        return builder.replace(0, 2, "Agree{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getGameId() {
        return this.gameId == null ? DEFAULT_GAMEID : this.gameId;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public RoomInfo getRoomInfo() {
        // When roomInfo is absent, a fresh empty RoomInfo is built on each call. Use hasRoomInfo
        // to detect absence.
        return this.roomInfo == null ? new RoomInfo.Builder().build() : this.roomInfo;
    }

    public boolean hasGameId() {
        return this.gameId != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    /**
     * Malformed or truncated input raises IOException from the adapter's decode.
     */
    public static final Agree parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }
}
