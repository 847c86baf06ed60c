/*
 * Defines an immutable Wire protobuf message naming two users as unsigned 64-bit ids, follower
 * under tag 1 and target under tag 2, with its adapter and Builder. parseFrom and toByteArray both
 * delegate to the shared ADAPTER. Decoding fills a Builder field by field and keeps unrecognised
 * tags as raw unknown fields, which encode writes back after the known ones. The getters return 0
 * for an absent id, and the has methods are the way to tell absence from a real 0.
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

public final class AddFriendSuccSysMessage extends Message<AddFriendSuccSysMessage, AddFriendSuccSysMessage.Builder> {
    public static final ProtoAdapter<AddFriendSuccSysMessage> ADAPTER = new ProtoAdapter_AddFriendSuccSysMessage();
    public static final Long DEFAULT_FOLLOWER = Long.valueOf(0);
    public static final Long DEFAULT_TARGET = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Stored as a signed Long, so a UINT64 id at or above 2^63 appears negative; null means
     * absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long follower;
    /**
     * Tag 2; null means absent and nothing is written for it.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long target;

    public static final class Builder extends Message.Builder<AddFriendSuccSysMessage, Builder> {
        public Long follower;
        public Long target;

        @Override
        public AddFriendSuccSysMessage build() {
            // Unknown fields collected during decode or copied by newBuilder are carried into the
            // new message here.
            return new AddFriendSuccSysMessage(this.follower, this.target, super.buildUnknownFields());
        }

        /**
         * Returns the builder itself so setters can be chained before build.
         */
        public Builder setFollower(Long follower) {
            this.follower = follower;
            return this;
        }

        public Builder setTarget(Long target) {
            this.target = target;
            return this;
        }
    }

    private static final class ProtoAdapter_AddFriendSuccSysMessage extends ProtoAdapter<AddFriendSuccSysMessage> {
        public ProtoAdapter_AddFriendSuccSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFriendSuccSysMessage.class);
        }

        @Override
        public int encodedSize(AddFriendSuccSysMessage addFriendSuccSysMessage) {
            ProtoAdapter<Long> adapter = ProtoAdapter.UINT64;
            // Must equal the byte count encode produces, since an enclosing message relies on it
            // as a length prefix; a null id adds 0.
            return (adapter.encodedSizeWithTag(1, addFriendSuccSysMessage.follower) + adapter.encodedSizeWithTag(2, addFriendSuccSysMessage.target)) + addFriendSuccSysMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddFriendSuccSysMessage addFriendSuccSysMessage) throws IOException {
            ProtoAdapter<Long> adapter = ProtoAdapter.UINT64;
            // follower is written before target, then the unknown bytes are appended as stored.
            adapter.encodeWithTag(writer, 1, addFriendSuccSysMessage.follower);
            adapter.encodeWithTag(writer, 2, addFriendSuccSysMessage.target);
            writer.writeBytes(addFriendSuccSysMessage.unknownFields());
        }

        @Override
        public AddFriendSuccSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 means this message's bytes are exhausted; endMessage(token) then closes the
                // span opened by beginMessage.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 appears twice the second value replaces the first.
                            builder.setFollower(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setTarget(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // The peeked wire type selects the raw adapter that consumes the
                            // unknown payload so it can be kept rather than lost.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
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
        public AddFriendSuccSysMessage redact(AddFriendSuccSysMessage addFriendSuccSysMessage) {
            // Only unknown fields are cleared; follower and target are kept.
            Builder newBuilder = addFriendSuccSysMessage.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Argument order is follower then target, matching the tags.
     */
    public AddFriendSuccSysMessage(Long follower, Long target) {
        this(follower, target, ByteString.EMPTY);
    }

    public AddFriendSuccSysMessage(Long follower, Long target, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.follower = follower;
        this.target = target;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.follower = this.follower;
        builder.target = this.target;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AddFriendSuccSysMessage)) {
            return false;
        }
        AddFriendSuccSysMessage addFriendSuccSysMessage = (AddFriendSuccSysMessage) obj;
        // Unknown fields are part of equality, so messages differing only in retained unknown tags
        // are unequal.
        if (!(unknownFields().equals(addFriendSuccSysMessage.unknownFields()) && Internal.equals(this.follower, addFriendSuccSysMessage.follower) && Internal.equals(this.target, addFriendSuccSysMessage.target))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result with 0 as the unset marker; a computed
        // hash of 0 is recalculated on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        int hashCode = unknownFields().hashCode() * 37;
        int followerHash = this.follower != null ? this.follower.hashCode() : 0;
        if (this.target != null) {
            result = this.target.hashCode();
        }
        // With unknown-field hash U, follower 10 and target 20 this gives (37U + 10) * 37 + 20 =
        // 1369U + 390.
        result += (hashCode + followerHash) * 37;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // When neither id is set the builder stays empty and replace clamps its end index, giving
        // AddFriendSuccSysMessage{}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.follower != null) {
            stringBuilder.append(", follower=");
            stringBuilder.append(this.follower);
        }
        if (this.target != null) {
            stringBuilder.append(", target=");
            stringBuilder.append(this.target);
        }
        // The leading ", " of the first field is replaced by the type name.
        return stringBuilder.replace(0, 2, "AddFriendSuccSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AddFriendSuccSysMessage parseFrom(byte[] bytes) throws IOException {
        // Goes through the adapter's decode loop; a failure while reading surfaces as the declared
        // IOException.
        return ADAPTER.decode(bytes);
    }

    public Long getFollower() {
        // An absent follower reads as 0, indistinguishable here from an explicit 0; use
        // hasFollower to tell them apart.
        if (this.follower == null) {
            return DEFAULT_FOLLOWER;
        }
        return this.follower;
    }

    public Long getTarget() {
        if (this.target == null) {
            return DEFAULT_TARGET;
        }
        return this.target;
    }

    public boolean hasFollower() {
        // True only when tag 1 was present in the decoded bytes or a follower was passed in.
        return this.follower != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }
}
