/*
 * Announces a game start as a list of users plus optional room details, and converts it to and
 * from protobuf bytes with the Wire runtime. Decode appends one BaseUserInfo for each tag-1 record
 * to the builder's list and keeps the last tag-2 RoomInfo. The constructor then freezes the list
 * into an immutable copy. Nested messages are sized, encoded, decoded and redacted through their
 * own adapters. getUserList and getRoomInfo never return null; they create empty values when a
 * field is absent.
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
import java.util.ArrayList;
import java.util.List;

public final class GameStart extends Message<GameStart, GameStart.Builder> {
    public static final ProtoAdapter<GameStart> ADAPTER = new ProtoAdapter_GameStart();
    private static final long serialVersionUID = 0;
    /**
     * Declared first here, but written after the user list because encoding goes by tag number.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;
    /**
     * Each user is a separate tag-1 record on the wire, written in list order.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BaseUserInfo> user;

    private static final class ProtoAdapter_GameStart extends ProtoAdapter<GameStart> {
        public ProtoAdapter_GameStart() {
            super(FieldEncoding.LENGTH_DELIMITED, GameStart.class);
        }

        public int encodedSize(GameStart gameStart) {
            // The repeated adapter sums one tagged record per list element; this must match what
            // encode writes.
            return (BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, gameStart.user) + RoomInfo.ADAPTER.encodedSizeWithTag(2, gameStart.roomInfo)) + gameStart.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GameStart gameStart) throws IOException {
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, gameStart.user);
            RoomInfo.ADAPTER.encodeWithTag(writer, 2, gameStart.roomInfo);
            writer.writeBytes(gameStart.unknownFields());
        }

        public GameStart decode(ProtoReader word) throws IOException {
            Builder builder = new Builder();
            long token = word.beginMessage();
            while (true) {
                int tag = word.nextTag();
                if (tag == -1) {
                    // At the end of input the token from beginMessage is closed before the builder
                    // is turned into the message.
                    word.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        FieldEncoding fieldEncoding = word.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(word));
                    } else {
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(word));
                    }
                } else {
                    // Appends rather than sets, so three tag-1 records yield three users in
                    // arrival order.
                    builder.user.add(BaseUserInfo.ADAPTER.decode(word));
                }
            }
        }

        public GameStart redact(GameStart gameStart) {
            Builder newBuilder = gameStart.newBuilder();
            // Each user and the room info are redacted through their own adapters; the null check
            // is needed because roomInfo is optional.
            Internal.redactElements(newBuilder.user, BaseUserInfo.ADAPTER);
            if (newBuilder.roomInfo != null) {
                newBuilder.roomInfo = RoomInfo.ADAPTER.redact(newBuilder.roomInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GameStart, Builder> {
        public RoomInfo roomInfo;
        /**
         * Starts as an empty mutable list, so decode and addAllUser can append without a null
         * check.
         */
        public List<BaseUserInfo> user = Internal.newMutableList();

        public Builder addAllUser(List<BaseUserInfo> list) {
            // The list is checked for null elements and then appended. The constructor copies
            // the builder's list later.
            Internal.checkElementsNotNull(list);
            this.user.addAll(list);
            return this;
        }

        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        public GameStart build() {
            return new GameStart(this.user, this.roomInfo, super.buildUnknownFields());
        }
    }

    public List<BaseUserInfo> getUserList() {
        // Returns the stored list, or a new empty list if none is stored.
        return this.user == null ? new ArrayList<>() : this.user;
    }

    public RoomInfo getRoomInfo() {
        // When absent, builds a new empty RoomInfo on each call, so two calls return distinct
        // instances.
        return this.roomInfo == null ? new RoomInfo.Builder().build() : this.roomInfo;
    }

    public boolean hasUserList() {
        return this.user != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    public GameStart(List<BaseUserInfo> list, RoomInfo roomInfo) {
        this(list, roomInfo, ByteString.EMPTY);
    }

    public GameStart(List<BaseUserInfo> list, RoomInfo roomInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.user = Internal.immutableCopyOf("user", list);
        this.roomInfo = roomInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own copy, so adding users to it leaves this message's list
        // unchanged.
        builder.user = Internal.copyOf("user", this.user);
        builder.roomInfo = this.roomInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GameStart)) {
            return false;
        }
        GameStart gameStart = (GameStart) obj;
        // user is compared by calling equals on it directly, so it must be non-null, as the
        // constructor's copy provides.
        if (unknownFields().equals(gameStart.unknownFields()) && this.user.equals(gameStart.user) && Internal.equals(this.roomInfo, gameStart.roomInfo)) {
            return true;
        }
        isEqual = false;
        return isEqual;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int roomInfoHash;
        // Unknown-field hash times 37 plus the list hash, times 37, then the room hash or 0 is
        // added; all parts hashing to 0 gives 0, which stays uncached.
        int hashCode = ((unknownFields().hashCode() * 37) + this.user.hashCode()) * 37;
        if (this.roomInfo != null) {
            roomInfoHash = this.roomInfo.hashCode();
        } else {
            roomInfoHash = 0;
        }
        hashCode += roomInfoHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty list and a null room are left out; with both absent the builder is empty,
        // replace clamps its end to length 0, and the result is GameStart{}.
        if (!this.user.isEmpty()) {
            stringBuilder.append(", user=");
            stringBuilder.append(this.user);
        }
        if (this.roomInfo != null) {
            stringBuilder.append(", roomInfo=");
            stringBuilder.append(this.roomInfo);
        }
        return stringBuilder.replace(0, 2, "GameStart{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GameStart parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }
}
