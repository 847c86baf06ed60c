/*
 * Describes one room as an id, two user counts and an engine string, and converts it to and from
 * protobuf bytes with the Wire library. The fields are declared in tag order 4 down to 1, but the
 * constructor, equals, hashCode, toString, encode and decode all work in tag order 1 to 4, so the
 * declaration order does not affect the bytes. toByteArray and parseFrom wrap the nested adapter.
 * That adapter's decode fills a Builder, and build() creates the message. Unset fields stay null,
 * are left out when encoding, and read back as defaults through the getters.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RoomStatus extends Message<RoomStatus, RoomStatus.Builder> {
    public static final ProtoAdapter<RoomStatus> ADAPTER = new RoomStatusAdapter();
    public static final String DEFAULT_ENGINE = "";
    /**
     * Value getRoomId returns when tag 1 was never set.
     */
    public static final Long DEFAULT_ROOMID = 0L;
    public static final Integer DEFAULT_CONNECTINGUSERCOUNT = 0;
    public static final Integer DEFAULT_CONNECTEDUSERCOUNT = 0;
    private static final long serialVersionUID = 0;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String engine;

    /**
     * Tags 2 and 3 are unsigned 32-bit varints held in signed Integers, so counts above 2147483647
     * read back as negative numbers.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer connectedUserCount;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer connectingUserCount;

    /**
     * Tag 1 is an unsigned 64-bit varint held in a signed Long, so ids at or above 2^63 read back
     * as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long roomId;

    /**
     * The parameters follow tag order, not field order. Both counts are Integer, so swapping
     * connectingUserCount and connectedUserCount still compiles but stores them in the wrong
     * fields.
     */
    public RoomStatus(Long roomId, Integer connectingUserCount, Integer connectedUserCount, String engine) {
        this(roomId, connectingUserCount, connectedUserCount, engine, ByteString.EMPTY);
    }

    public RoomStatus(Long roomId, Integer connectingUserCount, Integer connectedUserCount, String engine, ByteString unknownFields) {
        // The unknown bytes are kept so that re-encoding writes back tags this class does not
        // define.
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.connectingUserCount = connectingUserCount;
        this.connectedUserCount = connectedUserCount;
        this.engine = engine;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = this.roomId;
        builder.connectingUserCount = this.connectingUserCount;
        builder.connectedUserCount = this.connectedUserCount;
        builder.engine = this.engine;
        // Unknown fields are copied too, so rebuilding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoomStatus)) {
            return false;
        }
        RoomStatus o = (RoomStatus) other;
        // Unknown fields take part in equality, so two room states with the same four values but
        // different unrecognised bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.roomId, o.roomId) && Internal.equals(this.connectingUserCount, o.connectingUserCount) && Internal.equals(this.connectedUserCount, o.connectedUserCount) && Internal.equals(this.engine, o.engine)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that really is 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown fields, then for roomId, connectingUserCount, connectedUserCount
        // and engine in that order multiplies by 37 and adds the field's hash, with null counted
        // as 0.
        int hashCode = ((((((unknownFields().hashCode() * 37) + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37) + (this.connectingUserCount != null ? this.connectingUserCount.hashCode() : 0)) * 37) + (this.connectedUserCount != null ? this.connectedUserCount.hashCode() : 0)) * 37 + (this.engine != null ? this.engine.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }
        if (this.connectingUserCount != null) {
            builder.append(", connectingUserCount=");
            builder.append(this.connectingUserCount);
        }
        if (this.connectedUserCount != null) {
            builder.append(", connectedUserCount=");
            builder.append(this.connectedUserCount);
        }
        if (this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }
        // Dropping the first two characters removes the leading ", ": with roomId 7 and engine "x"
        // set, the result is "RoomStatus{roomId=7, engine=x}".
        return builder.replace(0, 2, "RoomStatus{").append('}').toString();
    }

    public byte[] toByteArray() {
        // A message with every field null and no unknown fields encodes to an empty array, because
        // a null field writes nothing.
        return ADAPTER.encode(this);
    }

    public static final RoomStatus parseFrom(byte[] data) throws IOException {
        // An empty array decodes to a message with every field null; bytes that cannot be parsed
        // raise IOException.
        return ADAPTER.decode(data);
    }

    public Long getRoomId() {
        return this.roomId == null ? DEFAULT_ROOMID : this.roomId;
    }

    public Integer getConnectingUserCount() {
        // Returns 0 when tag 2 is absent, which looks the same as a count that was sent as 0;
        // hasConnectingUserCount tells the two apart.
        return this.connectingUserCount == null ? DEFAULT_CONNECTINGUSERCOUNT : this.connectingUserCount;
    }

    public Integer getConnectedUserCount() {
        return this.connectedUserCount == null ? DEFAULT_CONNECTEDUSERCOUNT : this.connectedUserCount;
    }

    public String getEngine() {
        // Returns an empty string when tag 4 is absent.
        return this.engine == null ? "" : this.engine;
    }

    /**
     * The has methods test for null only, so a field set to its default value still reports true.
     */
    public boolean hasRoomId() {
        return this.roomId != null;
    }

    public boolean hasConnectingUserCount() {
        return this.connectingUserCount != null;
    }

    public boolean hasConnectedUserCount() {
        return this.connectedUserCount != null;
    }

    public boolean hasEngine() {
        return this.engine != null;
    }

    private static final class RoomStatusAdapter extends ProtoAdapter<RoomStatus> {
        public RoomStatusAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomStatus.class);
        }

        @Override
        public int encodedSize(RoomStatus value) {
            // Sum of the four tagged fields plus the unknown bytes. A null field adds 0, so this
            // must stay in step with encode, which skips the same fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.connectingUserCount) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.connectedUserCount) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.engine) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomStatus value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.connectingUserCount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.connectedUserCount);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.engine);
            // Unknown bytes are written after tag 4 whatever their original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bytes.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes are used up.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last one read
                            // wins.
                            builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setConnectingUserCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setConnectedUserCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setEngine(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags this message does not define are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // The value is read by wire type alone and stored as raw bytes for
                            // re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public RoomStatus redact(RoomStatus value) {
            // No field is redacted here; only the unknown fields are removed.
            RoomStatus.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RoomStatus, Builder> {
        /**
         * The public fields can be set directly or through the chained setters; any field left
         * null stays null in the built message.
         */
        public String engine;
        public Integer connectedUserCount;
        public Integer connectingUserCount;
        public Long roomId;

        public Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setConnectingUserCount(Integer connectingUserCount) {
            this.connectingUserCount = connectingUserCount;
            return this;
        }

        public Builder setConnectedUserCount(Integer connectedUserCount) {
            this.connectedUserCount = connectedUserCount;
            return this;
        }

        public Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        @Override
        public RoomStatus build() {
            // The builder's values go to the constructor in tag order, together with the packed
            // unknown fields.
            return new RoomStatus(this.roomId, this.connectingUserCount, this.connectedUserCount, this.engine, super.buildUnknownFields());
        }
    }
}
