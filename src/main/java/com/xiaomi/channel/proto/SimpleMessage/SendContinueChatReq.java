/*
 * Carries, as an immutable Wire protobuf message, two unsigned 64-bit ids, fromId and toId, and an
 * unsigned 64-bit duration under tags 1 to 3. Builder setters collect the values, and build
 * attaches any unknown fields. toByteArray encodes through the shared ADAPTER, whose decode
 * reverses it by filling a Builder tag by tag. The class defines no getters, so callers read the
 * public final fields directly and must handle null for absent values.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 *开启连麦
 */
public final class SendContinueChatReq extends Message<SendContinueChatReq, SendContinueChatReq.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The shared adapter used by toByteArray and the Message base constructor, created during
     * static initialisation.
     */
    public static final ProtoAdapter<SendContinueChatReq> ADAPTER =
            new ProtoAdapter_SendContinueChatReq();

    /**
     * No code in this class reads these defaults, since it has no getters; they are not written
     * for null fields.
     */
    public static final Long DEFAULT_FROMID = 0L;

    public static final Long DEFAULT_TOID = 0L;

    public static final Long DEFAULT_DURATION = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fromId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long toId;

    /**
     *公聊的时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;

    public SendContinueChatReq(Long fromId, Long toId, Long duration) {
        this(fromId, toId, duration, ByteString.EMPTY);
    }

    /**
     * A null fromId, toId or duration marks that field as absent; unknownFields keeps raw bytes
     * from unrecognised tags so they can be written back.
     */
    public SendContinueChatReq(Long fromId, Long toId, Long duration, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromId = fromId;
        this.toId = toId;
        this.duration = duration;
    }

    /**
     * Copies the three fields and the unknown bytes into a fresh Builder, so editing it cannot
     * change this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fromId = fromId;
        builder.toId = toId;
        builder.duration = duration;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendContinueChatReq)) {
            return false;
        }
        SendContinueChatReq o = (SendContinueChatReq) other;
        // Unknown bytes are compared along with the three known fields, so the same ids and
        // duration with different extra data are unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(fromId, o.fromId)
                && com.squareup.wire.internal.Internal.equals(toId, o.toId)
                && com.squareup.wire.internal.Internal.equals(duration, o.duration);
    }

    public int hashCode() {
        // Combines the unknown fields, fromId, toId and duration with multiplier 37, a null
        // counting as 0; a zero result is recomputed on every call because zero marks an empty
        // cache.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (fromId != null ? fromId.hashCode() : 0);
            result = result * 37 + (toId != null ? toId.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (fromId != null) {
            builder.append(", fromId=");
            builder.append(fromId);
        }
        if (toId != null) {
            builder.append(", toId=");
            builder.append(toId);
        }
        if (duration != null) {
            builder.append(", duration=");
            builder.append(duration);
        }
        // The comma and space before the first field are replaced by the prefix: fromId 1 and toId
        // 2 give SendContinueChatReq{fromId=1, toId=2}.
        return builder.replace(0, 2, "SendContinueChatReq{").append('}').toString();
    }

    /**
     * Return the protobuf serialized form of this message.
     *
     * @see #ADAPTER
     */
    public byte[] toByteArray() {
        // Encodes into a new byte array sized by encodedSize; ADAPTER.decode turns such bytes back
        // into an instance.
        return SendContinueChatReq.ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SendContinueChatReq extends ProtoAdapter<SendContinueChatReq> {

        public ProtoAdapter_SendContinueChatReq() {
            super(
                    FieldEncoding.LENGTH_DELIMITED,
                    SendContinueChatReq.class);
        }

        @Override
        public int encodedSize(SendContinueChatReq value) {
            // Null fields add nothing; fromId 1 (2 bytes), toId 300 (tag plus a two-byte varint,
            // so 3) and no duration give 5, plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fromId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.toId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.duration)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendContinueChatReq value)
                throws IOException {
            // Fields are written in tag order, with null ones skipped, followed by the preserved
            // unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fromId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.toId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.duration);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendContinueChatReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag returns -1 at the end of the message; a repeated tag keeps the
            // last value read.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setFromId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setToId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setDuration(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so it survives a decode and encode round trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Pairs with beginMessage through the token so the reader exits this message's scope.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendContinueChatReq redact(SendContinueChatReq value) {
            Builder builder = value.newBuilder();
            // Drops only unknown fields; fromId, toId and duration are kept because none is marked
            // for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable, unsynchronised builder; setters return the builder for chaining, and a field
     * never set stays null.
     */
    public static final class Builder extends Message.Builder<SendContinueChatReq, Builder> {
        public Long fromId;

        public Long toId;

        public Long duration;

        public Builder() {
        }

        /**
         *邀请者的id
         */
        public Builder setFromId(Long fromId) {
            this.fromId = fromId;
            return this;
        }

        /**
         *被邀请者的id
         */
        public Builder setToId(Long toId) {
            this.toId = toId;
            return this;
        }

        /**
         *公聊的时间
         */
        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public SendContinueChatReq build() {
            // Each call creates a new immutable message from the current values and collected
            // unknown fields, so later setter calls do not affect messages already built.
            return new SendContinueChatReq(fromId, toId, duration,
                    super.buildUnknownFields());
        }
    }
}
