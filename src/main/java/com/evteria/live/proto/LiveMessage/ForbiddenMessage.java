/*
 * Holds one protobuf message with three optional fields (an unsigned 64-bit user id, an unsigned
 * 32-bit operation type and a nickname string) and encodes and decodes it through the Wire
 * runtime. Instances are immutable, so a change goes through newBuilder, which copies every field
 * and the unknown-field bytes into a mutable Builder whose build creates a new instance. The
 * nested adapter is the one codec: toByteArray and parseFrom both call it, and its decode fills a
 * Builder tag by tag.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ForbiddenMessage extends Message<ForbiddenMessage, ForbiddenMessage.Builder> {
    public static final ProtoAdapter<ForbiddenMessage> ADAPTER = new ProtoAdapter_ForbiddenMessage();

    private static final long serialVersionUID = 0L;

    /**
     * The getters return these values when the matching field is null; encode never uses them, so
     * an absent field stays absent on the wire.
     */
    public static final Long DEFAULT_USERID = 0L;

    public static final Integer DEFAULT_OP_TYPE = 0;

    public static final String DEFAULT_BAN_NICKNAME = "";

    /**
     * Tags 1 to 3 must match the case labels in decode and the tags in encode and encodedSize;
     * Java has no unsigned types, so a uint64 above Long.MAX_VALUE is held as a negative Long.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long userId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer op_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ban_nickname;

    public ForbiddenMessage(final Long userId, final Integer opType, final String banNickname) {
        this(userId, opType, banNickname, ByteString.EMPTY);
    }

    public ForbiddenMessage(final Long userId, final Integer opType, final String banNickname, final ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.op_type = opType;
        this.ban_nickname = banNickname;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.userId = this.userId;
        builder.op_type = this.op_type;
        builder.ban_nickname = this.ban_nickname;
        // Copying the unknown fields lets a decode, rebuild and re-encode keep tags this class
        // does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ForbiddenMessage)) return false;
        ForbiddenMessage o = (ForbiddenMessage) other;
        // Unknown-field bytes count toward equality, so two messages with equal declared fields
        // but different unrecognised tags are unequal; Internal.equals also handles null fields.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(userId, o.userId)
                && com.squareup.wire.internal.Internal.equals(op_type, o.op_type)
                && com.squareup.wire.internal.Internal.equals(ban_nickname, o.ban_nickname);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // hashCode is the superclass's cached value, and zero means not yet computed, so a hash
        // that really is zero is recomputed on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (op_type != null ? op_type.hashCode() : 0);
            result = result * 37 + (ban_nickname != null ? ban_nickname.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (userId != null) builder.append(", userId=").append(userId);
        if (op_type != null) builder.append(", op_type=").append(op_type);
        if (ban_nickname != null) builder.append(", ban_nickname=").append(ban_nickname);
        // Each present field is prefixed with ", ", and replacing the first two characters swaps
        // that separator for the header: userId=5 alone gives ", userId=5" and then
        // ForbiddenMessage{userId=5}, while no fields give ForbiddenMessage{}.
        return builder.replace(0, 2, "ForbiddenMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ForbiddenMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<ForbiddenMessage, Builder> {
        public Long userId;

        public Integer op_type;

        public String ban_nickname;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOpType(Integer opType) {
            this.op_type = opType;
            return this;
        }

        public Builder setBanNickname(String banNickname) {
            this.ban_nickname = banNickname;
            return this;
        }

        @Override
        public ForbiddenMessage build() {
            return new ForbiddenMessage(userId, op_type, ban_nickname, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ForbiddenMessage extends ProtoAdapter<ForbiddenMessage> {
        public ProtoAdapter_ForbiddenMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, ForbiddenMessage.class);
        }

        @Override
        public int encodedSize(ForbiddenMessage value) {
            // This sum must equal the bytes that encode writes, and a null field adds zero.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.op_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ban_nickname)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForbiddenMessage value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.op_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ban_nickname);
            // The raw unknown-field bytes are appended unchanged after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ForbiddenMessage decode(ProtoReader reader) throws IOException {
            ForbiddenMessage.Builder builder = new ForbiddenMessage.Builder();
            // The token must go back to endMessage so the reader returns to the bounds of the
            // enclosing message.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
            // value through its setter, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOpType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setBanNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Unrecognised tags are read with the raw adapter for their wire type and kept
                    // rather than dropped.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ForbiddenMessage redact(ForbiddenMessage value) {
            // Only unknown fields are removed; the three declared fields are copied through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Long getUserId() {
        // The getters never return null; the has methods tell an absent field apart from an
        // explicit zero or empty string.
        return userId == null ? DEFAULT_USERID : userId;
    }

    public Integer getOpType() {
        return op_type == null ? DEFAULT_OP_TYPE : op_type;
    }

    public String getBanNickname() {
        return ban_nickname == null ? DEFAULT_BAN_NICKNAME : ban_nickname;
    }

    public boolean hasUserId() {
        return userId != null;
    }

    public boolean hasOpType() {
        return op_type != null;
    }

    public boolean hasBanNickname() {
        return ban_nickname != null;
    }
}
