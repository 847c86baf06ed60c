/*
 * Defines an immutable Wire protobuf message that carries a game description, a room description,
 * a list of users and a session string under field tags 1 to 4. Callers assemble it through the
 * nested Builder, whose build() hands its fields and any collected unknown fields to the full
 * constructor. newBuilder() reverses that by copying an instance back into a fresh Builder. The
 * nested adapter turns instances into bytes and back: encode and encodedSize walk the four tags in
 * order and then append preserved unknown bytes, while decode fills a Builder tag by tag.
 * toByteArray and parseFrom are thin wrappers over that shared ADAPTER.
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

public final class InviteGame extends Message<InviteGame, InviteGame.Builder> {
    /**
     * Single shared codec instance; the constructor passes it to the superclass, and toByteArray
     * and parseFrom both call it.
     */
    public static final ProtoAdapter<InviteGame> ADAPTER = new ProtoAdapter_InviteGame();
    public static final String DEFAULT_SESSIONID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiniGameCore.GameInfo#ADAPTER")
    public final GameInfo gameInfo;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;
    /**
     * Repeated field: each user becomes its own tag-3 entry on the wire, in list order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BaseUserInfo> user;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    public InviteGame(GameInfo gameInfo2, RoomInfo roomInfo2, List<BaseUserInfo> user2, String sessionId2) {
        // Convenience form that starts with no preserved unknown fields.
        this(gameInfo2, roomInfo2, user2, sessionId2, ByteString.EMPTY);
    }

    public InviteGame(GameInfo gameInfo2, RoomInfo roomInfo2, List<BaseUserInfo> user2, String sessionId2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gameInfo = gameInfo2;
        this.roomInfo = roomInfo2;
        // The list is stored as an immutable copy, so later changes to the caller's list or to a
        // Builder's list do not reach this message.
        this.user = Internal.immutableCopyOf("user", user2);
        this.sessionId = sessionId2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameInfo = this.gameInfo;
        builder.roomInfo = this.roomInfo;
        // Gives the Builder a separate mutable copy, so edits made through the Builder, including
        // redaction, leave this instance's list untouched.
        builder.user = Internal.copyOf("user", this.user);
        builder.sessionId = this.sessionId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviteGame)) {
            return false;
        }
        InviteGame o = (InviteGame) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognised bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.gameInfo, o.gameInfo) && Internal.equals(this.roomInfo, o.roomInfo) && this.user.equals(o.user) && Internal.equals(this.sessionId, o.sessionId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet, and the result is cached in the inherited
        // hashCode field; a combination that truly hashes to 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields and then each field in tag order with multiplier 37, and a null
        // singular field counts as 0.
        int result2 = (((((((unknownFields().hashCode() * 37) + (this.gameInfo != null ? this.gameInfo.hashCode() : 0)) * 37) + (this.roomInfo != null ? this.roomInfo.hashCode() : 0)) * 37) + this.user.hashCode()) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is written with a leading comma and space; absent fields and an empty
        // user list are skipped.
        if (this.gameInfo != null) {
            builder.append(", gameInfo=");
            builder.append(this.gameInfo);
        }
        if (this.roomInfo != null) {
            builder.append(", roomInfo=");
            builder.append(this.roomInfo);
        }
        if (!this.user.isEmpty()) {
            builder.append(", user=");
            builder.append(this.user);
        }
        if (this.sessionId != null) {
            builder.append(", sessionId=");
            builder.append(this.sessionId);
        }
        // Replaces the first two characters, the leading ", ", with the type name; if nothing was
        // appended, replace clamps its end to the empty buffer's length and the result is
        // "InviteGame{}".
        return builder.replace(0, 2, "InviteGame{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final InviteGame parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public GameInfo getGameInfo() {
        // The getters return a freshly built empty message or an empty string instead of null; use
        // the has methods to tell a missing field from a default value.
        return this.gameInfo == null ? new GameInfo.Builder().build() : this.gameInfo;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo == null ? new RoomInfo.Builder().build() : this.roomInfo;
    }

    public List<BaseUserInfo> getUserList() {
        return this.user == null ? new ArrayList() : this.user;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public boolean hasGameInfo() {
        return this.gameInfo != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    public boolean hasUserList() {
        return this.user != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    private static final class ProtoAdapter_InviteGame extends ProtoAdapter<InviteGame> {
        public ProtoAdapter_InviteGame() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, InviteGame.class);
        }

        @Override
        public int encodedSize(InviteGame value) {
            // Must match encode exactly: a null field contributes 0 bytes, the list contributes
            // one tagged entry per element, and unknown bytes are counted at their raw size.
            return GameInfo.ADAPTER.encodedSizeWithTag(1, value.gameInfo) + RoomInfo.ADAPTER.encodedSizeWithTag(2, value.roomInfo) + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sessionId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InviteGame value) throws IOException {
            GameInfo.ADAPTER.encodeWithTag(writer, 1, value.gameInfo);
            RoomInfo.ADAPTER.encodeWithTag(writer, 2, value.roomInfo);
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sessionId);
            // Preserved unknown fields go after the known tags, so a decode and re-encode keeps
            // data this class does not recognise.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InviteGame decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage when nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier value rather than combining with
                        // it; the same holds for tags 2 and 4.
                        builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Appends straight to the Builder's list, which starts empty, so users
                        // keep their wire order.
                        builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Each unrecognised tag is read with its own wire encoding and kept
                        // verbatim so it can be re-encoded later.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public InviteGame redact(InviteGame value) {
            // newBuilder copies the list, so redacting its elements below does not alter the input
            // message.
            Builder builder = value.newBuilder();
            if (builder.gameInfo != null) {
                builder.gameInfo = GameInfo.ADAPTER.redact(builder.gameInfo);
            }
            if (builder.roomInfo != null) {
                builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
            }
            // Redacts each user in place within the Builder's copy of the list.
            Internal.redactElements(builder.user, BaseUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<InviteGame, Builder> {
        public GameInfo gameInfo;
        public RoomInfo roomInfo;
        public String sessionId;
        /**
         * Starts as an empty mutable list so decode can add elements without going through a
         * setter.
         */
        public List<BaseUserInfo> user = Internal.newMutableList();

        public Builder setGameInfo(GameInfo gameInfo2) {
            this.gameInfo = gameInfo2;
            return this;
        }

        public Builder setRoomInfo(RoomInfo roomInfo2) {
            this.roomInfo = roomInfo2;
            return this;
        }

        public Builder addAllUser(List<BaseUserInfo> user2) {
            // Rejects a list holding null before appending its elements.
            Internal.checkElementsNotNull(user2);
            this.user.addAll(user2);
            return this;
        }

        public Builder setSessionId(String sessionId2) {
            this.sessionId = sessionId2;
            return this;
        }

        @Override
        public InviteGame build() {
            // Unknown fields gathered through addUnknownField or addUnknownFields are folded into
            // one ByteString here.
            return new InviteGame(this.gameInfo, this.roomInfo, this.user, this.sessionId, super.buildUnknownFields());
        }
    }
}
