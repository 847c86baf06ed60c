/*
 * Defines an immutable protobuf message holding a game entry, a room entry, a session id string
 * and a repeated list of users, plus the Wire adapter that converts it to and from bytes.
 * Instances come from Builder.build or from the adapter's decode, which fills a Builder one tag at
 * a time. The adapter's encode and encodedSize walk the same four tags in order, then add any
 * unrecognised fields kept from an earlier decode. Unset singular fields stay null and are left
 * out of the output, while the user list is never null in a built message.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MatchingGame extends Message<MatchingGame, MatchingGame.Builder> {
    /**
     * Initialised before any instance can exist; every constructor passes it to Message, and
     * toByteArray and parseFrom both go through it.
     */
    public static final ProtoAdapter<MatchingGame> ADAPTER = new ProtoAdapter_MatchingGame();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SESSIONID = "";

    
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiniGameCore.GameInfo#ADAPTER")
    public final GameInfo gameInfo;

    
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;

    
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    
    /**
     * Repeated field: each list entry is written as its own tag-4 record, and an empty list writes
     * nothing.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", label = WireField.Label.REPEATED)

    public final List<BaseUserInfo> user;

    public MatchingGame(GameInfo gameInfo, RoomInfo roomInfo, String sessionId, List<BaseUserInfo> user) {
        this(gameInfo, roomInfo, sessionId, user, ByteString.EMPTY);
    }

    public MatchingGame(GameInfo gameInfo, RoomInfo roomInfo, String sessionId, List<BaseUserInfo> user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gameInfo = gameInfo;
        this.roomInfo = roomInfo;
        this.sessionId = sessionId;
        // Stores an unmodifiable copy, so later changes to the caller's list, such as a Builder's,
        // do not reach this message; a null list is rejected here.
        this.user = com.squareup.wire.internal.Internal.immutableCopyOf("user", user);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameInfo = gameInfo;
        builder.roomInfo = roomInfo;
        builder.sessionId = sessionId;
        // The builder needs a mutable copy because decode and addAllUser append to Builder.user in
        // place, which the immutable list would refuse.
        builder.user = com.squareup.wire.internal.Internal.copyOf("user", user);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchingGame)) return false;
        MatchingGame o = (MatchingGame) other;
        // Unknown fields count toward equality, so two messages with equal known fields but
        // different preserved extra bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(gameInfo, o.gameInfo)
                && com.squareup.wire.internal.Internal.equals(roomInfo, o.roomInfo)
                && com.squareup.wire.internal.Internal.equals(sessionId, o.sessionId)
                && user.equals(o.user);
    }

    public int hashCode() {
        // hashCode is the cache slot inherited from Message, where 0 means not yet computed; a
        // message whose hash really comes to 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 if the field is
            // unset: with an unknown-fields hash of 1 and a gameInfo hash of 5 the value is 1*37+5
            // = 42, and an unset roomInfo then gives 42*37+0 = 1554.
            result = result * 37 + (gameInfo != null ? gameInfo.hashCode() : 0);
            result = result * 37 + (roomInfo != null ? roomInfo.hashCode() : 0);
            result = result * 37 + (sessionId != null ? sessionId.hashCode() : 0);
            result = result * 37 + user.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (gameInfo != null) builder.append(", gameInfo=").append(gameInfo);
        if (roomInfo != null) builder.append(", roomInfo=").append(roomInfo);
        if (sessionId != null) builder.append(", sessionId=").append(sessionId);
        if (!user.isEmpty()) builder.append(", user=").append(user);
        // Every part begins with ", ", and replacing the first two characters turns that separator
        // into the class prefix; with nothing set the buffer is empty, replace clamps its end to
        // 0, and the result is MatchingGame{}.
        return builder.replace(0, 2, "MatchingGame{").append('}').toString();
    }

    public byte[] toByteArray() {
        return MatchingGame.ADAPTER.encode(this);
    }

    public static final MatchingGame parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }


    private static final class ProtoAdapter_MatchingGame extends ProtoAdapter<MatchingGame> {
        public ProtoAdapter_MatchingGame() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MatchingGame.class);
        }

        @Override
        public int encodedSize(MatchingGame value) {
            // Must count exactly the bytes encode writes, using the same fields and tags; null
            // fields and an empty list add 0, and unknownFields adds its raw byte length.
            return GameInfo.ADAPTER.encodedSizeWithTag(1, value.gameInfo)
                    + RoomInfo.ADAPTER.encodedSizeWithTag(2, value.roomInfo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sessionId)
                    + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.user)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchingGame value) throws IOException {
            GameInfo.ADAPTER.encodeWithTag(writer, 1, value.gameInfo);
            RoomInfo.ADAPTER.encodeWithTag(writer, 2, value.roomInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sessionId);
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.user);
            // Preserved unknown fields always follow the known ones, so their original position
            // among the known tags is lost.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchingGame decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds, and endMessage must receive the same token
            // once the loop has consumed them.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a singular tag appears twice, the later value overwrites the earlier
                        // one.
                        builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Appends instead of replacing, so three tag-4 records yield a three-entry
                        // list in wire order.
                        builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Any other tag is read by its wire type alone and kept, and build folds
                        // these into the message's unknownFields.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }


		@Override
		public MatchingGame redact(MatchingGame value) {
			Builder builder = value.newBuilder();
			if (builder.gameInfo != null) builder.gameInfo = GameInfo.ADAPTER.redact(builder.gameInfo);
			if (builder.roomInfo != null) builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
			// Redacts each list element in place; this works because newBuilder gave the builder
			// its own mutable copy of the list.
			com.squareup.wire.internal.Internal.redactElements(builder.user, BaseUserInfo.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

    public GameInfo getGameInfo() {
        if (gameInfo == null) {
            // Returns a new empty GameInfo on every call rather than null and does not cache it,
            // so only hasGameInfo tells an unset field from an empty one.
            return new GameInfo.Builder().build();
        }
        return gameInfo;
    }

    public RoomInfo getRoomInfo() {
        if (roomInfo == null) {
            return new RoomInfo.Builder().build();
        }
        return roomInfo;
    }

    public String getSessionId() {
        if (sessionId == null) {
            return DEFAULT_SESSIONID;
        }
        return sessionId;
    }

    public List<BaseUserInfo> getUserList() {
        if (user == null) {
            return new ArrayList<BaseUserInfo>();
        }
        return user;
    }

    public boolean hasGameInfo() {
        return gameInfo != null;
    }

    public boolean hasRoomInfo() {
        return roomInfo != null;
    }

    public boolean hasSessionId() {
        return sessionId != null;
    }

    public boolean hasUserList() {
        return user != null;
    }



    public static final class Builder extends Message.Builder<MatchingGame, Builder> {

        public GameInfo gameInfo;

        public RoomInfo roomInfo;

        public String sessionId;

        public List<BaseUserInfo> user;

        public Builder() {
            // Starting with an empty mutable list lets decode and addAllUser append without a null
            // check.
            user = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder addAllUser(List<BaseUserInfo> user) {
            // Checks the argument before its elements are appended to the builder's list.
            com.squareup.wire.internal.Internal.checkElementsNotNull(user);
            this.user.addAll(user);
            return this;
        }

        public MatchingGame build() {
            // The constructor copies the list, so appending to this builder after build leaves the
            // built message unchanged.
            return new MatchingGame(gameInfo, roomInfo, sessionId, user, super.buildUnknownFields());
        }
    }
}
